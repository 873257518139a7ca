/*
 * RecyclerView holder used by SelectedPreviewAdapter. It looks up the click container, the
 * thumbnail image and the disabled overlay once at construction and keeps them in public fields
 * for binding.
 */
package cn.gardelin.tools.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.gardelin.R;

public class SelectedViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout container;
    public ImageView image;
    public View unableView;

    public SelectedViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.mClickLayout);
        image = itemView.findViewById(R.id.mDraweeView);
        unableView = itemView.findViewById(R.id.mUnableView);
    }
}

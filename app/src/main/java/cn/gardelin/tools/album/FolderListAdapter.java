/*
 * Backs a list of AlbumFolder rows. Each row shows the folder name, an image count and a thumbnail
 * of its first image, loaded by Picasso from the local file path. Rows are recycled through a
 * FolderViewHolder kept in each view's tag. A tap on a row reports its position through
 * OnFolderClickListener, which may be null.
 */
package cn.gardelin.tools.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {

    private Context context;
    private List<AlbumFolder> folders;
    private LayoutInflater inflater;
    private OnFolderClickListener listener;
    /**
     * Square cover edge in pixels, converted once from 76.8dp in the constructor so every row
     * requests its cover at the same size.
     */
    private int thumbWidth, thumbHeight;

    public FolderListAdapter(Context context, List<AlbumFolder> folders, OnFolderClickListener listener) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);
        int width = DensityUtils.dpToPx(context, 76.8f);
        thumbHeight = width;
        thumbWidth = width;
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped folder.
     */
    public interface OnFolderClickListener {
        void onClick(int position);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        AlbumFolder folder = folders.get(position);
        // With no view to recycle, the row is inflated and its children are looked up once and
        // cached in the tag; later binds reuse that holder.
        if (view == null) {
            holder = new FolderViewHolder();
            view = inflater.inflate(R.layout.adapter_album_dir_list, null);
            holder.layout = view.findViewById(R.id.mClickLayout);
            holder.cover = view.findViewById(R.id.mDraweeView);
            holder.nameView = view.findViewById(R.id.mTvDirName);
            holder.countView = view.findViewById(R.id.mTvNumber);
            holder.emptyView = view.findViewById(R.id.mEmptyView1);
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        // Only the first row shows emptyView; the GONE branch matters because a recycled view may
        // previously have been row 0.
        if (position == 0) {
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }

        ArrayList<ImageItem> images = folder.getImages();
        // A null or empty image list shows the default drawable and starts no Picasso load.
        if (images == null || images.isEmpty()) {
            holder.cover.setImageResource(R.drawable.icon_alum_defualt_photo);
        } else {
            holder.countView.setText(images.size() + "张");
            Uri uri = Uri.parse("file://" + images.get(0).getPath());
            Picasso.with(context).load(uri)
                    .resize(thumbWidth, thumbHeight)
                    .placeholder(R.drawable.icon_alum_defualt_photo)
                    .error(R.drawable.icon_alum_defualt_photo)
                    .into(holder.cover);
        }

        holder.nameView.setText(folder.getName());
        // A new listener per bind captures this position, so a recycled row reports the folder it
        // now shows rather than the one it was created for.
        holder.layout.setOnClickListener(new FolderClickListener(position));

        return view;
    }

    public static class FolderViewHolder {
        RelativeLayout layout;
        ImageView cover;
        TextView nameView, countView;
        View emptyView;
    }

    private class FolderClickListener implements View.OnClickListener {

        private int position;

        public FolderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onClick(position);
        }
    }
}

/*
 * Binds ImageItem entries to small square thumbnails in a RecyclerView. Selected items get a green
 * border and, outside album mode, disabled items get an overlay. onCreateViewHolder and
 * onBindViewHolder delegate to the public inflateViewHolder and bindSelectedView. A tap on an
 * item's container reports its position through OnItemClickListener, which may be null.
 */
package cn.gardelin.tools.album;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectedPreviewAdapter extends RecyclerView.Adapter<SelectedViewHolder> {

    private Context context;
    private List<ImageItem> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * mode is compared with AlbumPreviewActivity.TYPE_ALBUM; any other value selects the branch
     * that also checks the enabled flag.
     */
    private int mode, thumbWidth, thumbHeight;

    public SelectedPreviewAdapter(Context context, List<ImageItem> items, OnItemClickListener listener, int mode) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.mode = mode;
        int width = DensityUtils.dpToPx(context, 53.76f);
        thumbHeight = width;
        thumbWidth = width;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, int i) {
        bindSelectedView(holder, i);
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void bindSelectedView(SelectedViewHolder holder, int pos) {
        final ImageItem item = items.get(pos);
        // In album mode the enabled flag is ignored: only isSelected decides the border, and the
        // overlay is always hidden.
        if (mode == AlbumPreviewActivity.TYPE_ALBUM) {
            if (item.isSelected()) {
                holder.container.setBackgroundResource(R.drawable.shape_box_rect_selected_green);
            } else {
                holder.container.setBackgroundResource(R.drawable.transparent);
            }
            // Every branch sets both the background and the overlay visibility, which recycled
            // holders need because they keep the previous item's state.
            holder.unableView.setVisibility(View.GONE);
        } else {
            // Other modes check enabled first, so a disabled item shows the overlay and a
            // transparent background even when it is selected.
            if (item.isEnabled()) {
                holder.unableView.setVisibility(View.GONE);
                if (item.isSelected()) {
                    holder.container.setBackgroundResource(R.drawable.shape_box_rect_selected_green);
                } else {
                    holder.container.setBackgroundResource(R.drawable.transparent);
                }
            } else {
                holder.unableView.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.drawable.transparent);
            }
        }

        Uri uri = Uri.parse("file://" + item.getPath());
        Picasso.with(context).load(uri).resize(thumbWidth, thumbHeight)
                .placeholder(R.drawable.icon_alum_defualt_photo)
                .error(R.drawable.icon_alum_defualt_photo)
                .into(holder.image);

        // The listener sits on the container and captures pos, the position at bind time.
        holder.container.setOnClickListener(new ItemClickListener(pos));

    }

    public SelectedViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item layout params from
        // the RecyclerView and leaves attaching the view to the RecyclerView.
        View view = inflater.inflate(R.layout.adapter_album_selected_preview, parent, false);
        SelectedViewHolder selectedViewHolder = new SelectedViewHolder(view);
        return selectedViewHolder;
    }

    private class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onItemClick(position);
        }
    }

}

/*
 * Binds a list of ImageItem to a grid of square thumbnails, each loaded by Picasso from its local
 * file at a fixed 86.88dp edge. The position arithmetic treats the grid as four columns, showing
 * spacer and divider views on the first and last rows. Each tap reports its position through
 * OnItemClickListener, which may be null.
 */
package cn.gardelin.tools.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<ImageItem> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private int thumbWidth, thumbHeight;

    public ImageGridAdapter(Context context, List<ImageItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        int width = DensityUtils.dpToPx(context, 86.88f);
        thumbWidth = width;
        thumbHeight = width;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ImageItem item = items.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_album_crop, null);
            holder.image = view.findViewById(R.id.mDraweeView);
            holder.emptyView = view.findViewById(R.id.mEmptyView1);
            holder.topLine = view.findViewById(R.id.mLineTop);
            holder.bottomLine = view.findViewById(R.id.mLineBottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three decorations are reset before deciding, because a recycled view may still carry
        // the visibility set for another row.
        holder.emptyView.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        holder.bottomLine.setVisibility(View.GONE);
        // position / 4 is the row index with four items per row. Row 0 gets the spacer and top
        // line, and the row holding the last item gets the bottom line; for 10 items that is row
        // 2, since 9 / 4 = 2. A grid with a single row takes only the first branch, so it shows no
        // bottom line.
        if (position / 4 == 0) {
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        } else if (position / 4 == (items.size() - 1) / 4) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // A new listener each bind captures the current position, so recycled cells report the
        // item they now show.
        holder.image.setOnClickListener(new ItemClickListener(position));

        // Every item is requested from Picasso; the default drawable shows while loading and again
        // if the file cannot be loaded.
        Uri uri = Uri.parse("file://" + item.getPath());
        Picasso.with(context).load(uri)
                .resize(thumbWidth, thumbHeight)
                .placeholder(R.drawable.icon_alum_defualt_photo)
                .error(R.drawable.icon_alum_defualt_photo)
                .into(holder.image);

        return view;
    }

    public static class ViewHolder {
        ImageView image;
        View emptyView, topLine, bottomLine;
    }

    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onClick(position);
        }
    }
}

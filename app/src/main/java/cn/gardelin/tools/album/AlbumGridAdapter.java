/*
 * Binds a list of ImageItem to a grid of square thumbnails, each with a check box and a number
 * badge. The grid is treated as four columns wide, so the first and last rows get extra top or
 * bottom spacing lines. getView inflates a cell or reuses a recycled one through ViewHolder, and
 * bindItem fills it in. refreshItem rebinds one visible cell without reloading the whole grid.
 * Taps go to OnItemActionListener: an image tap reports its position, and a check tap reports the
 * opposite of the item's current enabled state. The listener must apply that state itself, because
 * the adapter never changes it.
 */
package cn.gardelin.tools.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;
import cn.gardelin.view.viewgroup.TouchFrameLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<ImageItem> photos;

    private OnItemActionListener listener;

    private int itemWidth;
    private int itemHeight;

    public AlbumGridAdapter(Context context, List<ImageItem> photos, OnItemActionListener listener) {
        this.context = context;
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);

        // 66.72 dp is converted to pixels once. The height is set to the same value so that every
        // thumbnail is decoded as a square.
        itemWidth = DensityUtils.dpToPx(context, 66.72F);

        itemHeight = itemWidth;

        this.listener = listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ImageItem photo = photos.get(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The view is inflated with no parent, so the grid supplies the root's layout params
            // when it adds the cell.
            view = inflater.inflate(R.layout.adapter_album, null);
            holder.image = view.findViewById(R.id.mDraweeView);
            holder.checkLayout = view.findViewById(R.id.mCheckLayout);
            holder.checkBox = view.findViewById(R.id.mCheckBox);
            holder.numberText = view.findViewById(R.id.mTvNumber);
            holder.emptyViewTop = view.findViewById(R.id.mEmptyView1);
            holder.lineTop = view.findViewById(R.id.mLineTop);
            holder.emptyViewBottom = view.findViewById(R.id.mEmptyView2);
            holder.lineBottom = view.findViewById(R.id.mLineBottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindItem(holder, i, photo);
        return view;
    }

    /**
     * Maps an adapter position to a child of the grid. For example, if the first visible position
     * is 8, position 10 is child 2. Positions above the visible range return at once. Positions
     * below it make getChildAt return null and are skipped.
     */
    public void refreshItem(GridView gridView, int position) {
        int visiblePosition = gridView.getFirstVisiblePosition();
        int offset = position - visiblePosition;
        if (offset < 0) {
            return;
        }
        View view = gridView.getChildAt(position - visiblePosition);
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                ImageItem photo = photos.get(position);
                bindItem(holder, position, photo);
            }
        }
    }

    private void bindItem(ViewHolder holder, int i, ImageItem photo) {
        // getType is shown as the item's selection order, but only while the item is enabled.
        if (photo.isEnabled()) {
            holder.numberText.setText(photo.getType() + "");
            holder.numberText.setVisibility(View.VISIBLE);
        } else {
            holder.numberText.setVisibility(View.GONE);
        }
        holder.checkBox.setChecked(photo.isEnabled());
        // All four decorations are hidden first because a recycled cell may still show the ones
        // from its previous row.
        holder.emptyViewTop.setVisibility(View.GONE);
        holder.lineTop.setVisibility(View.GONE);
        holder.emptyViewBottom.setVisibility(View.GONE);
        holder.lineBottom.setVisibility(View.GONE);
        // i / 4 is the row number. Positions 0 to 3 are row 0 and get the top spacing. With 10
        // photos, (10 - 1) / 4 = 2, so positions 8 and 9 get the bottom spacing. When every photo
        // fits in row 0, the else-if means only the top spacing is shown.
        if (i / 4 == 0) {
            holder.emptyViewTop.setVisibility(View.VISIBLE);
            holder.lineTop.setVisibility(View.VISIBLE);
        } else if (i / 4 == (photos.size() - 1) / 4) {
            holder.emptyViewBottom.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

        // New listeners are made on each bind so that a recycled cell reports its current
        // position, not the one from its last use.
        holder.image.setOnClickListener(new ImageClickListener(i));
        holder.checkLayout.setOnClickListener(new CheckClickListener(i, holder));

        // The path is always treated as a local file. Picasso crops it to the square cell size and
        // shows the placeholder drawable while loading or on error.
        Uri uri = Uri.parse("file://" + photo.getPath());
        Picasso.with(context)
                .load(uri)
                .resize(itemHeight, itemWidth)
                .placeholder(R.drawable.icon_alum_defualt_photo)
                .error(R.drawable.icon_alum_defualt_photo)
                .centerCrop()
                .into(holder.image);
    }


    private class ImageClickListener implements View.OnClickListener {

        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(position);
            }
        }
    }

    private class CheckClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder holder;

        public CheckClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                ImageItem photo = photos.get(position);
                // Sends the state the item would switch to. The item itself is left unchanged
                // here.
                boolean enable = !photo.isEnabled();
                listener.onCheckChanged(enable, position, holder);
            }
        }
    }

    /**
     * Public so that a listener's onCheckChanged can update the cell it receives.
     */
    public static class ViewHolder {
        ImageView image;
        TouchFrameLayout checkLayout;
        CheckBox checkBox;
        TextView numberText;
        View emptyViewTop;
        View lineTop;
        View emptyViewBottom;
        View lineBottom;
    }

    public interface OnItemActionListener {
        void onClick(int position);

        void onCheckChanged(boolean check, int position, AlbumGridAdapter.ViewHolder holder);
    }

}

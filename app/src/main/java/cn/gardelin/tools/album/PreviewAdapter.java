/*
 * Shows chosen photos in a grid that can include an add tile. Each item's getType picks whether it
 * is drawn as a photo or as the add tile. Callers can pass their own layout resources, and the
 * default layouts are used when none are given. Photo tiles load from a web URL or a local path,
 * and show a close button only when the item is previewable. The add tile responds only while its
 * item is checkable. Every click goes through PreviewClickListener, which tells the views apart by
 * id and calls the matching PreviewActionListener method.
 */
package cn.gardelin.tools.album;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 预览Adapter
 */
public class PreviewAdapter extends BaseAdapter {

    /**
     * Grid of chosen photos plus an add tile. Each item's getType selects its kind and must be
     * TYPE_PHOTO or TYPE_ADD.
     */
    private Context context;

    private List<ImageItem> photos;
    private LayoutInflater inflater;
    private PreviewActionListener listener;

    /**
     * Decoded size for every photo tile, 77.28 dp square.
     */
    private int photoWidth = 0;
    private int photoHeight = 0;

    /**
     * A value of 0 means the default layout is used. The three-argument constructor leaves both
     * fields at 0.
     */
    private int itemLayoutRes;
    private int addLayoutRes;

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;

    public PreviewAdapter(Context context, List<ImageItem> photos, int itemLayoutRes, int addLayoutRes, PreviewActionListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);

        // 38.64 dp times 2 is 77.28 dp, turned into pixels once and used for both sides.
        photoWidth = photoHeight = DensityUtils.dpToPx(context, 38.64f * 2);

        this.itemLayoutRes = itemLayoutRes;
        this.addLayoutRes = addLayoutRes;
    }

    /**
     * Sets no custom layouts, so getView always falls back to the default tile layouts.
     */
    public PreviewAdapter(Context context, List<ImageItem> photos, PreviewActionListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);

        photoWidth = photoHeight = DensityUtils.dpToPx(context, 38.64f * 2);
    }

    @Override
    public int getViewTypeCount() {
        // Photo items and the add item use different layouts
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The super result is thrown away, and the item's own type is used instead.
        super.getItemViewType(position);
        // getType doubles as the view type. Any other value breaks recycling and gets no binding
        // in getView.
        return photos.get(position).getType();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageItem photo = photos.get(i);
        // A recycled view only comes back for the same view type, so the tag cast below matches
        // the holder that was made for that type.
        int type = getItemViewType(i);
        ImageViewHolder viewHolder = null;
        AddViewHolder addViewHolder = null;
        if (view == null) {
            switch (type) {
                case TYPE_PHOTO:
                    if (itemLayoutRes > 0) {
                        // The custom layout is read as an XML parser and inflated with no parent.
                        XmlResourceParser resId = context.getResources().getLayout(itemLayoutRes);
                        view = inflater.inflate(resId, null);
                    } else {
                        view = inflater.inflate(R.layout.adapter_album_image, null);
                    }
                    viewHolder = new ImageViewHolder();
                    viewHolder.closeLayout = view.findViewById(R.id.mCloseLayout);
                    viewHolder.image = view.findViewById(R.id.mDraweeView);
                    view.setTag(viewHolder);
                    break;
                case TYPE_ADD:
                    if (addLayoutRes > 0) {
                        XmlResourceParser resId = context.getResources().getLayout(addLayoutRes);
                        view = inflater.inflate(resId, null);
                    } else {
                        view = inflater.inflate(R.layout.adapter_album_image_add, null);
                    }
                    addViewHolder = new AddViewHolder();
                    addViewHolder.icon = view.findViewById(R.id.mIvIcon);
                    addViewHolder.clickView = view.findViewById(R.id.mLayoutClick);
                    view.setTag(addViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_PHOTO:
                    viewHolder = (ImageViewHolder) view.getTag();
                    break;
                case TYPE_ADD:
                    addViewHolder = (AddViewHolder) view.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_PHOTO:
                Uri uri = null;
                if (photo.getPath().startsWith("http")) {
                    uri = Uri.parse(photo.getPath());
                } else {
                    uri = Uri.parse("file://" + photo.getPath());
                }
                Picasso.with(context)
                        .load(uri)
                        .resize(photoWidth, photoHeight)
                        .placeholder(R.drawable.icon_alum_defualt_photo)
                        .error(R.drawable.icon_alum_defualt_photo)
                        .into(viewHolder.image);
                // The close button appears only on previewable items. Otherwise it is hidden, so
                // it cannot be tapped.
                if (photo.isPreviewable()) {
                    viewHolder.closeLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.closeLayout.setVisibility(View.GONE);
                }
                // The image and the close button share one listener class, which tells them apart
                // by view id.
                viewHolder.image.setOnClickListener(new PreviewClickListener(i));
                viewHolder.closeLayout.setOnClickListener(new PreviewClickListener(i));
                break;
            case TYPE_ADD:
                // Click listeners are attached only while the add tile is checkable, and cleared
                // from a recycled view otherwise.
                if (photo.isCheckable()) {
                    addViewHolder.icon.setVisibility(View.VISIBLE);
                    addViewHolder.icon.setOnClickListener(new PreviewClickListener(i));
                    addViewHolder.clickView.setOnClickListener(new PreviewClickListener(i));
                } else {
                    addViewHolder.icon.setVisibility(View.GONE);
                    addViewHolder.icon.setOnClickListener(null);
                    addViewHolder.clickView.setOnClickListener(null);
                }
                break;
        }
        return view;
    }

    private class PreviewClickListener implements View.OnClickListener {

        private int position;

        public PreviewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The close button reports its position, the add icon and its click area call
                // onAddClick with no position, and the image reports its position as a photo
                // click.
                if (view.getId() == R.id.mCloseLayout) {
                    listener.onCloseClick(position);
                } else if (view.getId() == R.id.mIvIcon || view.getId() == R.id.mLayoutClick) {
                    listener.onAddClick();
                } else if (view.getId() == R.id.mDraweeView) {
                    listener.onPhotoClick(position);
                }
            }
        }
    }

    /**
     * Holds the views of a photo tile. It is set as the view's tag when the tile is inflated.
     */
    private static class ImageViewHolder {
        ImageView image;
        FrameLayout closeLayout;
    }

    /**
     * Holds the icon and the click area of the add tile, so their listeners can be set or cleared
     * when the tile is rebound.
     */
    private static class AddViewHolder {
        ImageView icon;
        View clickView;
    }

    /**
     * The host's callbacks for a close, add or photo click.
     */
    public interface PreviewActionListener {

        void onCloseClick(int position);

        void onAddClick();

        void onPhotoClick(int position);
    }
}

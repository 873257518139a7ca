/*
 * Supplies full-screen ViewPager pages, one per ImageItem. Each page inflates a layout holding a
 * PhotoView, sized to the screen height minus the status bar, and a progress spinner. Picasso then
 * loads the local file at a size capped to 800 by 800 pixels. Live pages are kept in a SparseArray
 * keyed by position: instantiateItem adds them, destroyItem drops them, and getViews exposes the
 * map. Taps on the photo or the surrounding view are forwarded with the page position to an
 * OnPhotoActionListener, which may be null.
 */
package cn.gardelin.tools.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.gardelin.R;
import cn.gardelin.tools.album.view.ImageMoveListener;
import cn.gardelin.tools.album.view.PhotoView;
import cn.gardelin.tools.album.view.ViewMoveListener;
import cn.gardelin.util.DensityUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ImageItem> items;
    private LayoutInflater inflater;
    private OnPhotoActionListener listener;
    /**
     * An initial capacity of three fits the visible page plus one neighbour on each side, the
     * ViewPager default; the array grows if more pages are kept.
     */
    private SparseArray<View> views = new SparseArray<>(3);
    private int screenWidth = 0, screenHeight = 0;
    private final int maxWidth = 800, maxHeight = 800;

    public PreviewPagerAdapter(Context context, List<ImageItem> items, OnPhotoActionListener listener) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        screenWidth = dm.widthPixels;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        int statusBarHeight = DensityUtils.getStatusBarHeight((Activity) context);
        screenHeight = dm.heightPixels - statusBarHeight;
    }

    public interface OnPhotoActionListener {
        void onPhotoTapped(View imageView, int index);

        void onViewTapped(View view, int index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is dropped from the map as it leaves the container, so getViews reflects only
        // pages still attached.
        views.remove(position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageItem item = items.get(position);
        View view = inflater.inflate(R.layout.adapter_album_preview, null);
        PhotoView photoView = view.findViewById(R.id.mPhotoDraweeView);
        ProgressBar progressBar = view.findViewById(R.id.mProgressBar);

        Uri uri = Uri.parse("file://" + item.getPath());

        // 设置宽高
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        photoView.requestLayout();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This is a bounds-only decode: BitmapFactory fills outWidth and outHeight without
        // allocating pixels and returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), options);
        // Scale the decoded size down to fit within maxWidth x maxHeight. A file that cannot be
        // decoded (gone, moved, not an image) reports -1 and is asked for at the maximum instead.
        int dstWidth = options.outWidth > 0 ? options.outWidth : maxWidth, dstHeight = options.outHeight > 0 ? options.outHeight : maxHeight;
        // Worked cases: 1600x1200 scales the height to 600 and the width to 800. 1000x2000 first
        // gives a height of 1600, still too tall, so it becomes 400x800. 600x1200 takes the second
        // branch and becomes 400x800. Sizes of 800x800 or smaller pass through unchanged.
        if (dstWidth > maxWidth) {
            dstHeight = (int) (dstHeight * ((float) maxWidth / dstWidth));
            if (dstHeight > maxHeight) {
                dstWidth = (int) ((float) maxHeight / dstHeight * maxWidth);
                dstHeight = maxHeight;
            } else
                dstWidth = maxWidth;
        } else if (dstHeight > maxHeight) {
            dstWidth = (int) ((float) maxHeight / dstHeight * dstWidth);
            dstHeight = maxHeight;
        }

        Picasso.with(context).load(uri).resize(dstWidth, dstHeight).into(photoView, new PreviewLoadCallback(progressBar));
        // The spinner is shown after the load starts. Because the callback posts its hide to the
        // view's queue, a load that completes at once inside into(), such as a Picasso
        // memory-cache hit, still hides it afterwards.
        progressBar.setVisibility(View.VISIBLE);
        // Both listeners capture this position, so their callbacks report this page's index
        // whichever page is current.
        photoView.setOnPhotoTapListener(new PhotoTapListener(position));
        photoView.setOnViewTapListener(new ViewTapListener(position));

        container.addView(view);
        views.put(position, view);

        return view;
    }

    /**
     * Returns the live map itself, so callers see entries appear and vanish as the pager
     * instantiates and destroys pages.
     */
    public SparseArray<View> getViews() {
        return views;
    }

    private class PhotoTapListener implements ImageMoveListener {

        private int position;

        public PhotoTapListener(int position) {
            this.position = position;
        }

        @Override
        public void onImageMoved(ImageView view, float x, float y) {
            if (listener != null)
                listener.onPhotoTapped(view, position);
        }
    }

    private class ViewTapListener implements ViewMoveListener {

        private int position;

        public ViewTapListener(int position) {
            this.position = position;
        }

        @Override
        public void onViewMoved(View view, float x, float y) {
            if (listener != null)
                listener.onViewTapped(view, position);
        }
    }

    /**
     * Success and error are handled the same way: the spinner is hidden.
     */
    private class PreviewLoadCallback implements Callback {

        private ProgressBar progressBar;

        public PreviewLoadCallback(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onSuccess() {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onError() {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

}

/*
 * Inflates one page per URI string, sizes its PhotoView to the usable screen, and loads the
 * picture through Picasso at a smaller bound. The constructor works out the screen and load sizes
 * once, and every page reuses them. instantiateItem and destroyItem keep the views map in step
 * with the pages the ViewPager has attached. Taps and long presses are sent to the listener along
 * with the page position captured when the page was built.
 */
package cn.gardelin.tools.album;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.gardelin.R;
import cn.gardelin.tools.album.view.ImageMoveListener;
import cn.gardelin.tools.album.view.PhotoView;
import cn.gardelin.tools.album.view.ViewMoveListener;
import cn.gardelin.util.DensityUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of pictures given as URI strings, each loaded at two thirds of the usable screen size.
 */
public class PicturePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private LayoutInflater inflater;
    private OnPictureActionListener listener;
    /**
     * Maps each position to its attached page view. instantiateItem adds the entry and destroyItem
     * removes it. The initial capacity of 3 is only a sizing hint.
     */
    private SparseArray<View> views = new SparseArray<>(3);
    private int screenWidth, screenHeight;
    /**
     * The page view is sized to screenWidth by screenHeight, but the bitmap is loaded at the
     * smaller maxWidth by maxHeight.
     */
    private int maxWidth, maxHeight;

    public PicturePagerAdapter(Context context, ArrayList<String> urls, OnPictureActionListener listener) {
        this.context = context;
        this.urls = urls;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        screenWidth = dm.widthPixels;
        // The context must be an Activity, or this cast throws ClassCastException.
        int statusBarHeight = DensityUtils.getStatusBarHeight((Activity) context);
        // The page height leaves out the status bar, so pages fill only the space below it.
        screenHeight = dm.heightPixels - statusBarHeight;
        // For example, 1080x1920 pixels with a 72-pixel status bar leaves 1080x1848, giving a
        // 720x1232 load size. Integer division rounds down.
        maxWidth = screenWidth * 2 / 3;
        maxHeight = screenHeight * 2 / 3;
    }

    public interface OnPictureActionListener {
        void onPhotoTapped(View imageView, int index);

        void onViewTapped(View view, int index);

        void onLongPressed(View view, int index);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // all that is needed.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Keeps views limited to attached pages, matching what getViews reports.
        views.remove(position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.adapter_album_picture_pager, null);
        PhotoView photoView = view.findViewById(R.id.mPhotoDraweeView);

        Uri uri = Uri.parse(urls.get(position));

        // 设置宽高
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        photoView.requestLayout();

        // centerInside keeps the aspect ratio within the bounds. With 720x1232 bounds, a 1440x1440
        // picture loads at 720x720.
        Picasso.with(context).load(uri).resize(maxWidth, maxHeight).centerInside().into(photoView);
        // Each listener keeps the position it was built with. A page is inflated again for each
        // position it shows, so that position stays correct while the page is attached.
        photoView.setOnPhotoTapListener(new PhotoTapListener(position));
        photoView.setOnViewTapListener(new ViewTapListener(position));
        photoView.setOnLongClickListener(new LongPressListener(position));

        container.addView(view);
        views.put(position, view);

        return view;
    }

    public SparseArray<View> getViews() {
        // Returns the live map itself, so callers see pages added and removed later.
        return views;
    }

    private class PhotoTapListener implements ImageMoveListener {

        private int position;

        public PhotoTapListener(int position) {
            this.position = position;
        }

        @Override
        public void onImageMoved(ImageView view, float x, float y) {
            // The tap coordinates are ignored. Only the view and the page position reach the
            // listener.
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

    private class LongPressListener implements View.OnLongClickListener {

        private int position;

        public LongPressListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null)
                listener.onLongPressed(view, position);
            // Returning false reports the long click as not consumed.
            return false;
        }
    }

}

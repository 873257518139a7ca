/*
 * Shows a list of image URL strings full screen in a pager, starting at the index the caller
 * passes in. Tapping either the photo or the empty area around it closes the activity. Once the
 * pager settles, the pages on either side are reset to their default zoom, so each photo opens
 * unzoomed.
 */
package cn.gardelin.tools.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.gardelin.R;
import cn.gardelin.tools.album.view.PhotoView;
import cn.gardelin.tools.album.view.ScaleType;
import cn.gardelin.view.viewpager.IndexViewPager;

import java.util.ArrayList;

public class PhotoActivity extends Activity {

    private Context context = PhotoActivity.this;

    private IndexViewPager viewPager;

    private PicturePagerAdapter pagerAdapter;

    private ArrayList<String> imageUrls;
    private int startIndex;
    private int[] thumbnailSize;

    public static final String EXTRA_IMAGE_URLS = "imageUrls";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_THUMBNAIL_SIZE = "extra_photo_thumbnail_size";
    public static final String EXTRA_SHARED_ELEMENT = "shared:element:photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_preview);
        // The extra must be a serializable ArrayList of strings, because it is cast without a
        // check.
        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        // With no index given, the viewer starts at the first image.
        startIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        thumbnailSize = getIntent().getIntArrayExtra(EXTRA_THUMBNAIL_SIZE);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.mViewPager);
        pagerAdapter = new PicturePagerAdapter(context, imageUrls, new PhotoCloseListener());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener());
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the viewer without setting a result.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    private class PhotoPageChangeListener implements IndexViewPager.PageCallback {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Both offsets are zero only when the pager rests on a page. The neighbour checks stop at
         * the first and last image, because those have only one neighbour.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Once scrolling has settled, reset the zoom of the neighbouring pages
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                if (position != 0) {
                    View view = pagerAdapter.getViews().get(position - 1);
                    if (view != null) {
                        PhotoView photoView = view.findViewById(R.id.mPhotoDraweeView);
                        if (photoView != null) {
                            photoView.resetScale(ScaleType.DEFAULT, 0, 0);
                        }
                    }
                }
                if (position != imageUrls.size() - 1) {
                    View view = pagerAdapter.getViews().get(position + 1);
                    if (view != null) {
                        PhotoView photoView = view.findViewById(R.id.mPhotoDraweeView);
                        if (photoView != null) {
                            photoView.resetScale(ScaleType.DEFAULT, 0, 0);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Any tap closes the viewer, and a long press does nothing.
     */
    private class PhotoCloseListener implements PicturePagerAdapter.OnPictureActionListener {

        @Override
        public void onViewTapped(View view, int position) {
            finish();
        }

        @Override
        public void onPhotoTapped(View view, int position) {
            finish();
        }

        @Override
        public void onLongPressed(View view, int position) {
        }
    }

}

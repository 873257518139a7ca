/*
 * Shows photos full screen in a pager so the user can check or uncheck them. It has a horizontal
 * strip of the selected thumbnails and a finish button that shows the count. The lists are not
 * copies: the activity uses AlbumActivity's static photos and selectedPhotos lists directly, so
 * every change lands in them. A check click sets the photo's enabled flag, and in TYPE_ALBUM it
 * also adds the photo to or removes it from selectedPhotos. refreshSelection then renumbers the
 * photos, and showPhoto matches the check box, badge and thumbnail highlight to the current page.
 * Before the activity closes, entries that are not enabled are removed from selectedPhotos.
 */
package cn.gardelin.tools.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gardelin.R;
import cn.gardelin.tools.album.view.PhotoView;
import cn.gardelin.tools.album.view.ScaleType;
import cn.gardelin.util.DensityUtils;
import cn.gardelin.view.viewgroup.TouchFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class AlbumPreviewActivity extends Activity {

    private Context context = AlbumPreviewActivity.this;

    private FrameLayout headerView;
    private Button backButton;
    private TouchFrameLayout checkLayout;
    private CheckBox checkBox;
    private TextView numberText;
    private ViewPager viewPager;
    private RecyclerView thumbRecycler;
    private FrameLayout bottomView;
    private TextView finishButton;

    private PreviewPagerAdapter pagerAdapter;
    private SelectedPreviewAdapter thumbAdapter;

    private ArrayList<ImageItem> photos;
    private ArrayList<ImageItem> selectedPhotos;
    private int maxNumber;
    private int currentPosition;
    /**
     * TYPE_ALBUM pages through all photos and lets a check add or remove entries. TYPE_SELECTED
     * pages through the selected list and only toggles enabled flags.
     */
    private int previewType;

    public static final int TYPE_ALBUM = 0;
    public static final int TYPE_SELECTED = 1;

    public static final String EXTRA_CURRENT_POSITION = "album_current_photo_position";
    public static final String EXTRA_PREVIEW_TYPE = "album_preview_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        initViews();
    }

    private void initViews() {
        // If the caller gives no limit, only one photo may be selected.
        maxNumber = getIntent().getIntExtra("max_number_photo", 1);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        previewType = getIntent().getIntExtra(EXTRA_PREVIEW_TYPE, TYPE_ALBUM);

        headerView = findViewById(R.id.mHeaderView);
        backButton = findViewById(R.id.mBtnBack);
        checkLayout = findViewById(R.id.mCheckLayout);
        checkBox = findViewById(R.id.mCheckBox);
        numberText = findViewById(R.id.mTvNumber);
        viewPager = findViewById(R.id.mViewPager);
        viewPager.setOffscreenPageLimit(3);
        thumbRecycler = findViewById(R.id.mRecyclerView);
        bottomView = findViewById(R.id.mBottomView);
        finishButton = findViewById(R.id.mBtnFinish);

        // In TYPE_SELECTED, photos and selectedPhotos are the same list object, so pager positions
        // and thumbnail positions match.
        if (previewType == TYPE_ALBUM) {
            photos = AlbumActivity.photos;
        } else {
            photos = AlbumActivity.selectedPhotos;
        }
        selectedPhotos = AlbumActivity.selectedPhotos;

        // Both checks return before any adapter or listener is attached.
        if (photos.size() <= 0) {
            Toast.makeText(context, "数据不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (previewType == TYPE_SELECTED) {
            if (selectedPhotos.size() <= 0) {
                Toast.makeText(context, "选中图片数据不能为空", Toast.LENGTH_LONG).show();
                return;
            }
        }

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_album_back_white);
        // setCompoundDrawables uses the drawable's own bounds, so the icon is sized here to 11.52
        // by 19.2 dp.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 11.52F), DensityUtils.dpToPx(context, 19.2F));
        backButton.setCompoundDrawables(drawable, null, null, null);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbRecycler.setLayoutManager(manager);

        // The thumbnail adapter gets the shared selectedPhotos list itself, so later add and
        // remove calls show up after notifyDataSetChanged.
        thumbAdapter = new SelectedPreviewAdapter(context, selectedPhotos, new ThumbnailSelectListener(), previewType);
        thumbRecycler.setAdapter(thumbAdapter);
        thumbAdapter.notifyDataSetChanged();

        pagerAdapter = new PreviewPagerAdapter(context, photos, new ToggleBarListener());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentPosition, false);

        checkLayout.setOnClickListener(new CheckClickListener());
        backButton.setOnClickListener(new ButtonClickListener());
        finishButton.setOnClickListener(new ButtonClickListener());

        if (selectedPhotos.size() <= 0) {
            thumbRecycler.setVisibility(View.GONE);
        } else {
            thumbRecycler.setVisibility(View.VISIBLE);
        }

        // Numbers and button text are set before showPhoto, so the badge for the start photo reads
        // the new number.
        refreshSelection();
        showPhoto(currentPosition);
    }

    /**
     * Numbers the selected photos 1, 2, 3 and so on, in list order. In TYPE_SELECTED, entries that
     * are not enabled are skipped and keep their old number. For example, [A on, B off, C on]
     * gives A=1 and C=2, and the button reads 完成(2). The button's enabled state depends on the
     * list size, not on the count.
     */
    private void refreshSelection() {
        int number = 0;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            ImageItem photo = selectedPhotos.get(i);
            if (previewType == TYPE_ALBUM) {
                photo.setType(++number);
            } else if (previewType == TYPE_SELECTED) {
                if (photo.isEnabled()) {
                    photo.setType(++number);
                }
            }
        }
        if (selectedPhotos.size() > 0) {
            thumbRecycler.setVisibility(View.VISIBLE);
            finishButton.setEnabled(true);
            finishButton.setText("完成(" + number + ")");
        } else {
            thumbRecycler.setVisibility(View.GONE);
            finishButton.setEnabled(false);
            finishButton.setText("完成");
        }
    }

    /**
     * Matches the page's photo against selectedPhotos by reference. Only the enabled match is
     * marked selected, checks the box, shows its number and scrolls the strip to it. Every other
     * entry has its selected flag cleared, and the strip is then redrawn. If nothing matches, the
     * box is cleared and the badge is hidden.
     */
    private void showPhoto(int position) {
        ImageItem photo = photos.get(position);
        boolean showChecked = false;
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                ImageItem selectedPhoto = selectedPhotos.get(i);
                if (photo == selectedPhoto && selectedPhoto.isEnabled()) {
                    showChecked = true;
                    selectedPhoto.setSelected(true);
                    checkBox.setChecked(true);
                    numberText.setText(photo.getType() + "");
                    numberText.setVisibility(View.VISIBLE);

                    thumbRecycler.scrollToPosition(i);
                } else {
                    selectedPhoto.setSelected(false);
                }
            }
            thumbAdapter.notifyDataSetChanged();
        }
        if (!showChecked) {
            checkBox.setChecked(false);
            numberText.setVisibility(View.GONE);
        }
    }

    /**
     * A photo tap shows or hides the header, thumbnail strip and bottom bar together. The strip
     * only comes back if something is selected.
     */
    private class ToggleBarListener implements PreviewPagerAdapter.OnPhotoActionListener {

        @Override
        public void onViewTapped(View view, int position) {
        }

        @Override
        public void onPhotoTapped(View view, int position) {
            if (headerView.getVisibility() == View.GONE) {
                headerView.setVisibility(View.VISIBLE);
                if (selectedPhotos.size() > 0) {
                    thumbRecycler.setVisibility(View.VISIBLE);
                }
                bottomView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
                thumbRecycler.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    private class CheckClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The new state is the opposite of what the check box shows now.
            boolean check = false;
            if (checkBox.isChecked()) {
                check = false;
            } else {
                check = true;
            }
            // The limit is checked only when checking a photo in TYPE_ALBUM, never when unchecking.
            // TYPE_SELECTED only re-checks entries of the list itself, which never outgrows it.
            if (check && previewType == TYPE_ALBUM && selectedPhotos.size() >= maxNumber) {
                Toast.makeText(context, "你最多只能选择" + maxNumber + "张照片", Toast.LENGTH_LONG).show();
            } else {
                // In TYPE_SELECTED, this item belongs to selectedPhotos. Unchecking it only clears
                // its flag, so it stays in the list and can be checked again until
                // finishWithResult removes it.
                ImageItem photo = photos.get(currentPosition);
                photo.setEnabled(check);
                if (previewType == TYPE_ALBUM) {
                    if (check) {
                        // 只有TYPE_ALBUM才能选择数据
                        selectedPhotos.add(photo);
                    } else {
                        // 只有TYPE_ALBUM才能删除数据
                        selectedPhotos.remove(photo);
                    }
                }
                // Renumbering has to come before showPhoto so that the badge shows the updated
                // number.
                refreshSelection();
                showPhoto(currentPosition);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPx) {
            // Once scrolling has settled, reset the zoom of the neighbouring pages
            if (offset == 0 && offsetPx == 0) {
                if (position != 0) {
                    View view = pagerAdapter.getViews().get(position - 1);
                    if (view != null) {
                        PhotoView photoView = view.findViewById(R.id.mPhotoDraweeView);
                        if (photoView != null) {
                            photoView.resetScale(ScaleType.DEFAULT, 0, 0);
                        }
                    }
                }
                if (position != photos.size() - 1) {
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
            // Kept so that a check click acts on the page the user is looking at.
            currentPosition = position;
            showPhoto(position);
        }
    }

    private class ThumbnailSelectListener implements SelectedPreviewAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            ImageItem selectPhoto = selectedPhotos.get(position);
            // Turns a thumbnail position into a pager position by finding the same photo in the
            // list being paged. In TYPE_SELECTED both lists are the same, so the index is
            // unchanged.
            int selectPosition = photos.indexOf(selectPhoto);
            viewPager.setCurrentItem(selectPosition);
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.mBtnBack) {
                finishWithResult(RESULT_CANCELED);
            } else if (view.getId() == R.id.mBtnFinish) {
                finishWithResult(RESULT_OK);
            }
        }
    }

    /**
     * Runs on both back and finish, so the shared selectedPhotos list is pruned even when the
     * result is RESULT_CANCELED.
     */
    private void finishWithResult(int result) {
        // Drop the photos that were unchecked during the preview
        for (Iterator<ImageItem> it = selectedPhotos.iterator(); it.hasNext(); ) {
            // Entries are removed through the iterator so the loop can delete from the list it is
            // walking.
            ImageItem item = it.next();
            if (!item.isEnabled()) {
                it.remove();
            }
        }

        if (result == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and always goes through finishWithResult with RESULT_CANCELED.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(RESULT_CANCELED);
            return true;
        }
        return false;
    }
}

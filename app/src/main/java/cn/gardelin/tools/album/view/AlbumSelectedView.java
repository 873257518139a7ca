/*
 * Keeps a wrapping picker grid with imageList: the chosen photos, followed by one add item while
 * the photo count is below maxNumber, shown through PreviewAdapter. Tapping the add item checks
 * the camera permission, then opens a bottom option dialog and animates it in. Choosing camera or
 * album hides the dialog and, 300 ms later, starts an activity for result. The host activity must
 * route the result back by calling onCameraPhotoTaken or appendImages on the view that
 * OnAlbumSelectedCallback reported. The context must be an Activity, because it is cast to one for
 * the status bar height, permission requests and activity launches.
 */
package cn.gardelin.tools.album.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gardelin.R;
import cn.gardelin.tools.album.AlbumActivity;
import cn.gardelin.tools.album.ImageItem;
import cn.gardelin.tools.album.PreviewAdapter;
import cn.gardelin.util.DensityUtils;
import cn.gardelin.util.UiUtils;
import cn.gardelin.view.dialog.BaseDialog;
import cn.gardelin.view.viewgroup.WrapwordLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumSelectedView extends WrapwordLayout {
    public static final int DEFAULT_CAMERA_REQUEST_CODE = 1000;

    public static final int DEFAULT_ALBUM_REQUEST_CODE = 1001;
    private static final String CAMERA_DIR = Environment.
            getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
    /**
     * Lets the anonymous Runnables pass this view to OnAlbumSelectedCallback.
     */
    private AlbumSelectedView self = this;
    private Context context;
    private LayoutInflater inflater;
    //item type 1 is the trailing add item, type 0 an image
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    private PreviewAdapter adapter;
    //adapter 布局
    private int imageItemLayout, addItemLayout;
    //maxNumber: album_max_number, else one photo as in AlbumActivity
    private int maxNumber = 1;
    //request code
    private int requestCameraCode = -9998, requestAlbumCode = -9999;
    private boolean showAdd = true;
    //相机文件
    private File cameraFile;

    //弹出的view
    private BaseDialog optionDialog;
    private View dialogView, bottomView;
    private TextView cameraText, albumText, cancelText;
    //callback
    private OnAlbumSelectedCallback selectedCallback;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener deleteListener;
    public AlbumSelectedView(Context context) {
        super(context);
        init(context, null);
    }

    public AlbumSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlbumSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AlbumSelectedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        //attrs
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlbumSelectedView);
            // maxNumber stays 1 when the attribute or attrs is absent.
            maxNumber = array.getInteger(R.styleable.AlbumSelectedView_album_max_number, maxNumber);
            // Both layouts default to 0. The custom layouts are used only when both are set, as
            // the adapter choice below shows.
            imageItemLayout = array.getResourceId(R.styleable.AlbumSelectedView_album_adapter_image, 0);
            addItemLayout = array.getResourceId(R.styleable.AlbumSelectedView_album_adapter_image_add, 0);
            array.recycle();
        }
        //option dialog
        View menuLayout = inflater.inflate(R.layout.view_album_option, null);
        optionDialog = new BaseDialog(context, R.style.translucent_mdailog, menuLayout);
        optionDialog.getWindow().setWindowAnimations(R.style.album_menu);
        optionDialog.setGravity(Gravity.BOTTOM);
        //dialog view
        dialogView = menuLayout.findViewById(R.id.mDialogView);
        //bottom view
        bottomView = menuLayout.findViewById(R.id.mBottomView);

        cameraText = menuLayout.findViewById(R.id.mTvCamera);
        albumText = menuLayout.findViewById(R.id.mTvAlbum);
        cancelText = menuLayout.findViewById(R.id.mTvCancel);
        //手动设置大小
        FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        DisplayMetrics metrics = DensityUtils.getDisplayMetrics(context);

        // Full screen width, and height minus the status bar, so the backdrop covers everything
        // below the status bar.
        dialogParams.width = metrics.widthPixels;
        dialogParams.height = metrics.heightPixels - DensityUtils.getStatusBarHeight((Activity) context);
        dialogView.requestLayout();

        // The list starts with the add item alone and no photos.
        ImageItem imageItem = new ImageItem();
        imageItem.setType(PreviewAdapter.TYPE_ADD);
        imageItem.setCheckable(showAdd);
        imageList.add(imageItem);

        //adapter
        if (imageItemLayout > 0 && addItemLayout > 0) {
            adapter = new PreviewAdapter(context, imageList, imageItemLayout, addItemLayout, new AlbumAdapterListener());
        } else {
            adapter = new PreviewAdapter(context, imageList, new AlbumAdapterListener());
        }
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //设置监听
        dialogView.setOnClickListener(new ClickHandler());
        cameraText.setOnClickListener(new ClickHandler());
        albumText.setOnClickListener(new ClickHandler());
        cancelText.setOnClickListener(new ClickHandler());


    }

    public void setRequestCameraCode(int code) {
        this.requestCameraCode = code;
    }

    public void setRequestAlbumCode(int code) {
        this.requestAlbumCode = code;
    }

    /**
     * Only add items created after this call take the new value. The add item built during
     * construction keeps true.
     */
    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    /**
     * The last item is removed when it is the add item. The add item comes back only while the
     * count is below maxNumber. Example: maxNumber 9 with 7 images plus the add item, appending 2
     * gives 9 images and no add item. Null or empty input changes nothing.
     */
    public void appendImages(List<ImageItem> images) {

        if (images == null || images.size() <= 0) {
            return;
        }
        //移除原来的
        if (imageList.size() > 0 && imageList.get(imageList.size() - 1).getType() == PreviewAdapter.TYPE_ADD) {
            imageList.remove(imageList.size() - 1);
        }
        //append image
        for (ImageItem image : images) {
            image.setType(PreviewAdapter.TYPE_PHOTO);
            imageList.add(image);
        }
        //add image
        if (imageList.size() < maxNumber) {
            ImageItem imageItem = new ImageItem();
            imageItem.setType(PreviewAdapter.TYPE_ADD);
            imageItem.setCheckable(showAdd);
            imageList.add(imageItem);
        }
        //adapter notify
        adapter.notifyDataSetChanged();
    }

    /**
     * Existing images are kept and the new ones appended after dropping the add item, which comes
     * back while the count is below maxNumber.
     */
    public void setImages(List<ImageItem> images) {

        if (images == null || images.size() <= 0) {
            return;
        }
        //移除原来的
        if (imageList.size() > 0 && imageList.get(imageList.size() - 1).getType() == PreviewAdapter.TYPE_ADD) {
            imageList.remove(imageList.size() - 1);
        }
        //append image
        for (ImageItem image : images) {
            image.setType(PreviewAdapter.TYPE_PHOTO);
            imageList.add(image);
        }
        //add image
        if (imageList.size() < maxNumber) {
            ImageItem imageItem = new ImageItem();
            imageItem.setType(PreviewAdapter.TYPE_ADD);
            imageItem.setCheckable(showAdd);
            imageList.add(imageItem);
        }

        //adapter notify
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the first add item found and does not put it back. The grid then shows only photos
     * until appendImages, setImages or a delete adds the add item again.
     */
    public void refreshViews() {
        ImageItem addItem = null;
        for (ImageItem item : imageList) {
            if (item.getType() == PreviewAdapter.TYPE_ADD) {
                addItem = item;
                break;
            }
        }
        if (addItem != null) {
            imageList.remove(addItem);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Copy of the image list without the trailing add item.
     */
    public List<ImageItem> getImageList() {
        List<ImageItem> _imageList = new ArrayList<>();
        // Only the last entry is checked, because that is where the add item sits. The returned
        // list is new, but its ImageItem objects are the same ones this view holds.
        if (imageList.size() > 0) {
            _imageList.addAll(imageList);
            ImageItem last = _imageList.get(_imageList.size() - 1);
            if (last != null && last.getType() == PreviewAdapter.TYPE_ADD) {
                _imageList.remove(last);
            }
        }
        return _imageList;
    }

    //处理相机回调

    public void onCameraPhotoTaken() {
        // Relies on cameraFile from the last camera launch, and the camera app must actually have
        // written that file. The photo goes through appendImages, so the maxNumber rule for the
        // add item applies.
        if (cameraFile != null && cameraFile.exists()) {
            ImageItem imageItem = new ImageItem();
            imageItem.setType(PreviewAdapter.TYPE_PHOTO);
            imageItem.setPath(cameraFile.getAbsolutePath());

            List<ImageItem> imageItemList = new ArrayList<>();
            imageItemList.add(imageItem);
            //append it
            appendImages(imageItemList);
        } else {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
        }
    }


    public void setOnAlbumSelectedCallback(OnAlbumSelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    public void setOnAlbumViewDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    //判断sdcard是否存在

    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    public void showMenu() {
        // Clearing both animations first keeps a running show or hide from finishing on top of
        // this one.
        bottomView.clearAnimation();
        dialogView.clearAnimation();
        // A view that was never laid out measures 0, which would give a zero slide distance.
        // Measuring it here supplies the real height.
        if (bottomView.getMeasuredHeight() == 0) {
            UiUtils.measureView(bottomView);
        }
        // API 14 and up use property animators, and mode 0 makes the backdrop visible as they
        // start. Older versions use 300 ms view animations that keep their end state (fillAfter).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //显示dialog bottom view
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight(), 0f);
            objectAnimator.addListener(new AnimationVisibilityListener(0));


            //background like dim
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(dialogView, View.ALPHA, 0f, 1f);

            objectAnimator.start();
            alphaAnimator.start();
        } else {
            // Both views stay hidden until the slide starts, so they don't appear at their final
            // place before the animation moves them.
            dialogView.setVisibility(INVISIBLE);
            bottomView.setVisibility(INVISIBLE);
            TranslateAnimation slide = new TranslateAnimation(0, 0, bottomView.getMeasuredHeight(), 0);
            slide.setFillAfter(true);
            slide.setDuration(300);
            slide.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    dialogView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    bottomView.clearAnimation();
                    dialogView.clearAnimation();
                    dialogView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);


                }
            });

            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setFillAfter(true);
            alpha.setDuration(300);

            bottomView.startAnimation(slide);
            dialogView.startAnimation(alpha);
        }
    }

    public void hideMenu() {
        bottomView.clearAnimation();
        dialogView.clearAnimation();
        if (bottomView.getMeasuredHeight() == 0) {
            UiUtils.measureView(bottomView);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ObjectAnimator animator = ObjectAnimator.
                    ofFloat(bottomView, View.TRANSLATION_Y, 0f, bottomView.getMeasuredHeight());

            // Mode 1 hides the backdrop and dismisses the dialog when the slide ends. bottomView
            // stays translated down, and showMenu slides it back from its measured height.
            animator.addListener(new AnimationVisibilityListener(1));

            //background like dim
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(dialogView, View.ALPHA, 1f, 0f);

            animator.start();
            alphaAnimator.start();
        } else {
            //平移动画
            TranslateAnimation slide = new TranslateAnimation(0, 0, 0, bottomView.getMeasuredHeight());
            slide.setFillAfter(true);
            slide.setDuration(300);

            //渐变动画
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setFillAfter(true);
            alpha.setDuration(300);
            //设置动画监听器
            alpha.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    dialogView.setVisibility(GONE);
                    bottomView.setVisibility(GONE);
                    bottomView.clearAnimation();
                    dialogView.clearAnimation();
                    //hide optionDialog
                    optionDialog.dismiss();
                }
            });
            bottomView.startAnimation(slide);
            dialogView.startAnimation(alpha);
        }
    }

    public void setOnAlbumViewClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isMenuShowing() {
        return optionDialog.isShowing();
    }

    /**
     * showMenu passes mode 0 and hideMenu passes mode 1. Any other value does nothing.
     */
    private class AnimationVisibilityListener implements Animator.AnimatorListener {
        private int mode;
        public AnimationVisibilityListener(int mode){
            this.mode = mode;
        }

        public void onAnimationStart(Animator animation) {
            if(mode == 0){
                dialogView.setVisibility(VISIBLE);
            }
        }

        public void onAnimationCancel(Animator animation) {

        }

        public void onAnimationRepeat(Animator animation) {

        }

        public void onAnimationEnd(Animator animation) {
            if(mode == 1){
                dialogView.setVisibility(GONE);
                optionDialog.dismiss();
            }
        }
    }

    private class AlbumAdapterListener implements PreviewAdapter.PreviewActionListener {
        public void onCloseClick(int position) {
            //由于imageList有addItem，需要修改时判断类型
            ImageItem imageItem = imageList.remove(position);
            if (deleteListener != null) {
                deleteListener.delete(position, imageItem);
            }

            //check last
            int lastPos = imageList.size() - 1;
            if (lastPos < 0) {
                lastPos = 0;
            }
            imageItem = imageList.isEmpty() ? null : imageList.get(lastPos);
            if (imageItem == null || imageItem.getType() != PreviewAdapter.TYPE_ADD) {
                imageItem = new ImageItem();
                imageItem.setType(PreviewAdapter.TYPE_ADD);
                imageItem.setCheckable(showAdd);
                imageList.add(imageItem);
            }

            adapter.notifyDataSetChanged();
        }

        public void onAddClick() {
            // Only the camera permission is checked. When it is missing, permission is requested
            // with code 100 and the menu is not shown, so the user has to tap add again after
            // granting it.
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(((Activity) context), permissions.toArray(new String[permissions.size()]), 100);
            } else {
                optionDialog.show();
                showMenu();
            }
        }

        public void onPhotoClick(int position) {


            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    private class ClickHandler implements OnClickListener {
        public void onClick(View v) {
            if (v.getId() == R.id.mTvCamera) {
                // Each launch is posted 300 ms after hideMenu, the length of the view-animation
                // hide, so the menu closes before the next activity covers it.
                hideMenu();
                postDelayed(new Runnable() {
                    public void run() {
                        //camera
                        if (isSdCardMounted()) {
                            // The file name is the current time in milliseconds plus .jpg, and
                            // mkdirs creates DCIM/Camera if it is missing.
                            cameraFile = new File(CAMERA_DIR, System.currentTimeMillis() + ".jpg");
                            cameraFile.getParentFile().mkdirs();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // From API 24 the file is shared through FileProvider with the
                            // authority package name + ".fileProvider", which must match a
                            // provider declared in the manifest. Older versions pass a file Uri.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", cameraFile) :
                                    Uri.fromFile(cameraFile));
                            // Reported before the launch, so the host knows which view started the
                            // request and can route the result back to it.
                            if (selectedCallback != null) {
                                selectedCallback.onSelected(self);
                            }
                            ((Activity) context).startActivityForResult(intent, requestCameraCode == -9998 ?
                                    DEFAULT_CAMERA_REQUEST_CODE : requestCameraCode);
                        } else {
                            Toast.makeText(context, "SD卡不存在!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 300);

            } else if (v.getId() == R.id.mTvAlbum) {
                //hide menu
                hideMenu();
                postDelayed(new Runnable() {
                    public void run() {
                        //open
                        Intent intent = new Intent(context, AlbumActivity.class);
                        // Counts the remaining free slots, leaving the trailing add item out.
                        // Example: maxNumber 9 with 3 photos and the add item (size 4) gives 9 −
                        // (4 − 1) = 6. The menu opens only from the add item, so the add item is
                        // present here.
                        intent.putExtra("max_number_photo", maxNumber - (imageList.size() - 1));
                        if (selectedCallback != null) {
                            selectedCallback.onSelected(self);
                        }

                        ((Activity) context).startActivityForResult(intent, requestAlbumCode == -9999 ?
                                DEFAULT_ALBUM_REQUEST_CODE : requestAlbumCode);
                    }
                }, 300);
            } else if (v.getId() == R.id.mTvCancel) {
                hideMenu();
            } else if (v.getId() == R.id.mDialogView) {
                hideMenu();
            }
        }
    }



    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static interface OnItemDeleteListener {
        void delete(int position, ImageItem t);
    }

    public static interface OnAlbumSelectedCallback {
        void onSelected(AlbumSelectedView selectedView);
    }
}

/*
 * A bottom sheet that offers taking a photo, picking from the album, or cancelling. show() first
 * checks the camera and storage permissions. If any is missing, it requests them and notifies the
 * listener instead of appearing. Otherwise it clears picked and slides the panel up over a fading
 * backdrop. Choosing camera or album sets picked, slides the panel out, and after 300 ms either
 * starts the system camera writing to a new file (read back through getImageFile) or calls
 * onAlbumSelected. Cancel or a backdrop tap clears picked and slides out, and the dialog dismisses
 * itself when the out animation ends.
 */
package cn.gardelin.tools.album.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;
import cn.gardelin.util.UiUtils;
import cn.gardelin.view.dialog.BaseDialog;

public class AlbumOptionDialog extends BaseDialog {
    //相机请求码
    public static final int CAMERA_REQUEST_CODE = 1000;
    //相册请求码
    public static final int ALBUM_REQUEST_CODE = 1001;
    //储存拍照图片的目录
    private static final String CAMERA_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";

    private LayoutInflater inflater;

    private TextView cameraText, albumText, cancelText;
    private View dialogView, bottomView;
    private OptionListener listener;
    //拍照后写入图片的位置
    private File imageFile;
    private int index;

    /**
     * Set true by the camera and album choices, false by cancel, backdrop taps and each real show,
     * and exposed through isPicked and setPicked.
     */
    private boolean picked = false;

    public AlbumOptionDialog(Context context) {
        super(context, R.style.translucent_mdailog);
        this.init(context);
    }

    /**
     * The context is cast to Activity here, in show and in the camera launch, so passing any other
     * Context throws ClassCastException.
     */
    public void init(Context context) {
        // Stored in the inherited context field that show and the click handlers read later.
        this.context = context;

        inflater = LayoutInflater.from(context);
        View custom = inflater.inflate(R.layout.view_album_option, null);

        setContentView(custom);
        getWindow().setWindowAnimations(R.style.album_menu);
        setGravity(Gravity.BOTTOM);

        dialogView = custom.findViewById(R.id.mDialogView);
        bottomView = custom.findViewById(R.id.mBottomView);
        cameraText = custom.findViewById(R.id.mTvCamera);
        albumText = custom.findViewById(R.id.mTvAlbum);
        cancelText = custom.findViewById(R.id.mTvCancel);

        // Sizes the backdrop to the screen minus the status bar, so it catches taps outside the
        // menu; e.g. a 1080x1920 screen with a 72 px status bar gives 1080x1848. The cast requires
        // the backdrop's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        DisplayMetrics dm = DensityUtils.getScreenMetrics(context);
        params.width = dm.widthPixels;
        params.height = dm.heightPixels - DensityUtils.getStatusBarHeight((Activity) context);
        dialogView.requestLayout();

        // Each view gets its own listener instance, but they all dispatch on view id in one
        // onClick.
        dialogView.setOnClickListener(new OptionClickListener());
        cameraText.setOnClickListener(new OptionClickListener());
        albumText.setOnClickListener(new OptionClickListener());
        cancelText.setOnClickListener(new OptionClickListener());
    }

    /**
     * Either requests missing permissions or shows the sheet, never both; a caller whose
     * permissions were just granted has to call show again to see the menu.
     */
    @Override
    public void show() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The request is asynchronous with code 100, delivered to the activity's permission
        // callback. onPermissionsRequired fires right after it is issued, before the user answers.
        if (permissions.size() > 0) {
            //获得应用需要请求的权限
            ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[permissions.size()]), 100);
            if (listener != null) listener.onPermissionsRequired();
        } else {
            // Reset before showing so a choice from an earlier showing does not carry over.
            picked = false;
            super.show();
            this.animateIn();
        }
    }

    public void setCallback(OptionListener l) {
        this.listener = l;
    }

    /**
     * Returns the file made by the latest camera choice, or null if none was made; because
     * EXTRA_OUTPUT is set, the camera writes the photo there rather than returning it in the
     * result intent.
     */
    public File getImageFile() {
        return imageFile;
    }

    /**
     * The dialog never launches a gallery itself; onAlbumSelected fires 300 ms after the album
     * option is tapped and the receiver does the rest.
     */
    public interface OptionListener {
        void onAlbumSelected();

        void onPermissionsRequired();
    }

    private class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The panel starts closing before the storage check, so with no SD card the sheet
            // still closes, a toast is shown and picked keeps its earlier value.
            if (v.getId() == R.id.mTvCamera) {//拍照
                AlbumOptionDialog.this.animateOut();
                //判断是否挂载了SD卡
                if (!isSdCardMounted()) {
                    Toast.makeText(context, "SD卡不存在!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    picked = true;
                    // The 300 ms delay matches the 300 ms out animation, so the camera opens after
                    // the panel has slid away.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Named by the current time in milliseconds, so captures in different
                            // milliseconds get distinct names; mkdirs creates DCIM/Camera if it is
                            // absent and its result is not checked.
                            imageFile = new File(CAMERA_DIR, System.currentTimeMillis() + ".jpg");
                            imageFile.getParentFile().mkdirs();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", imageFile);
                            } else {
                                uri = Uri.fromFile(imageFile);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//拍取的照片保存的路径
                            ((Activity) context).startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        }
                    }, 300);
                }
            } else if (v.getId() == R.id.mTvAlbum) {//相册
                // picked is set before the delayed callback so it already reads true while the
                // panel is still closing.
                picked = true;
                AlbumOptionDialog.this.animateOut();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAlbumSelected();
                    }
                }, 300);
            } else if (v.getId() == R.id.mTvCancel) {//取消
                picked = false;
                AlbumOptionDialog.this.animateOut();
            } else if (v.getId() == R.id.mDialogView) {//取消
                picked = false;
                AlbumOptionDialog.this.animateOut();
            }
        }
    }

    /**
     * 检查是否挂载SD卡
     */
    private boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 弹出上拉菜单
     */
    private void animateIn() {
        // clearAnimation drops leftover view animations from the pre-ICS path, whose fillAfter
        // would otherwise hold their old end state; it does not stop ObjectAnimators.
        bottomView.clearAnimation();
        dialogView.clearAnimation();
        // The slide distance is the panel height, which is 0 before the first layout, so the panel
        // is measured by hand; e.g. a 480 px panel starts 480 px below its resting place and rises
        // to 0.
        if (bottomView.getMeasuredHeight() == 0) {
            UiUtils.measureView(bottomView);
        }
        // ObjectAnimator with the View.TRANSLATION_Y property needs API 14, so older devices use
        // view animations instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                    bottomView.getMeasuredHeight(), 0);
            // Phase 0 makes the backdrop visible as soon as the slide starts; the fade below has
            // no listener and runs at the default duration.
            animator.addListener(new ToggleAnimatorListener(0));
            animator.start();
            ObjectAnimator.ofFloat(dialogView, View.ALPHA, 0.0f, 1.0f).start();
        } else {
            // Both views stay hidden until the animation starts so they do not flash in their
            // final position first.
            dialogView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, bottomView.getMeasuredHeight(), 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    dialogView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // fillAfter held the end state; once the animation is cleared, visibility is
                    // set explicitly so the views stay shown.
                    bottomView.clearAnimation();
                    dialogView.clearAnimation();
                    dialogView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setFillAfter(true);
            alpha.setDuration(300);
            bottomView.startAnimation(animation);
            dialogView.startAnimation(alpha);
        }
    }

    /**
     * 收起上拉菜单
     */
    private void animateOut() {
        bottomView.clearAnimation();
        dialogView.clearAnimation();

        if (bottomView.getMeasuredHeight() == 0) {
            UiUtils.measureView(bottomView);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                    0, bottomView.getMeasuredHeight());
            // Phase 1 hides the backdrop and dismisses when the slide ends, so dismissal follows
            // the slide, not the fade.
            animator.addListener(new ToggleAnimatorListener(1));
            animator.start();
            ObjectAnimator.ofFloat(dialogView, View.ALPHA, 1.0f, 0.0f).start();
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bottomView.getMeasuredHeight());
            animation.setFillAfter(true);
            animation.setDuration(300);

            // On this path dismissal follows the fade's end; both animations run 300 ms.
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setFillAfter(true);
            alpha.setDuration(300);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Views are set GONE before their fillAfter animations are cleared so they do
                    // not snap back into view before dismiss.
                    dialogView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    bottomView.clearAnimation();
                    dialogView.clearAnimation();
                    AlbumOptionDialog.this.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomView.startAnimation(animation);
            dialogView.startAnimation(alpha);
        }
    }

    /**
     * Phase 0 shows the backdrop when an animation starts, phase 1 hides it and dismisses on end;
     * any other phase makes every callback a no-op.
     */
    private class ToggleAnimatorListener implements Animator.AnimatorListener {

        private int phase;

        public ToggleAnimatorListener(int phase) {
            this.phase = phase;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (phase == 0) {
                dialogView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (phase == 1) {
                dialogView.setVisibility(View.GONE);
                AlbumOptionDialog.this.dismiss();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }
}

/*
 * Small loading dialog showing a message, with an optional animated close. The constructor
 * inflates the layout, loads the close animation and attaches a listener to it. show and
 * showWithMessage size the window to wrap its content at the chosen gravity. dismissWithAnimation
 * plays the animation on the content view, and when it ends the listener cancels the dialog.
 */
package cn.gardelin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.gardelin.R;

/**
 * 全局快捷的提示对话框.
 */
public class LoadingDialog extends Dialog {
    private Context context;
    private LoadingDialog self =this;
    private TextView messageView;
    private Animation animation;
    private View view;
    private int gravity;  // refers to Gravity.Center etc.

    public LoadingDialog(Context context) {
        super(context, R.style.mdialog_loading);
        this.context=context;
        this.view = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        messageView = view.findViewById(R.id.mTvLoadMessage);
        this.setContentView(view);
        // Loaded once here and reused by every dismissWithAnimation call.
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_uidialog_close);
        animation.setAnimationListener(new AnimationEndListener());
    }

    /**
     * 设置对话框的显示位置.
     * @param gravity  refers to Gravity.Center etc.
     */
    public void setGravity(int gravity){
        this.gravity=gravity;
    }

    public void setMessage(String message){
        if(messageView!=null) messageView.setText(message);
    }

    public View getView(){
        return this.view;
    }

    public void show(){
        Window window = self.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width= WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero counts as unset and is replaced by centre, which is then kept for later shows.
        if(gravity==0){
            gravity = Gravity.CENTER;  // directly center it.
        }
        window.setGravity(gravity);
        window.setAttributes(lp);
        super.show();
    }

    public void showWithMessage(String message){
        // The text is set before the window is configured and shown, so the dialog appears with
        // the new message already in place.
        messageView.setText(message);
        Window window = self.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        if(gravity==0){
            gravity= Gravity.CENTER;  // directly center it.
        }
        window.setGravity(gravity);
        window.setAttributes(lp);
        super.show();
    }

    /**
     * 自定义动画消失.
     */
    public void dismissWithAnimation(){
        view.startAnimation(animation);
    }

    private class AnimationEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // cancel() is posted to the view's queue rather than called directly, so it runs after
            // this animation callback returns; Dialog.cancel notifies any cancel listener and then
            // dismisses.
            view.post(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }
}

/*
 * Dialog base that holds a content view plus free-form tag, payload, kind and priority fields, and
 * sets its window's size and placement just before showing. Width and height of 0 mean wrap
 * content. A gravity of 0 becomes centre on the first show and is kept. show, showAt and
 * showWithAnimation each apply these window attributes, set showing to true and then call
 * Dialog.show, so size and gravity must be set before calling them.
 */
package cn.gardelin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.gardelin.R;

public class BaseDialog extends Dialog {
    public View contentView;  // 完整视图
    public Object tag;
    public Object payload;
    public int kind;
    public int priority;

    protected View childView;  // contentView的子视图
    protected BaseDialog self = this;
    protected Context context;
    protected int gravity;
    protected Bundle arguments;

    public int width = 0;
    public int height = 0;
    public boolean showing = false;

    public BaseDialog(Context context, View contentView) {
        super(context, R.style.mdailog);
        this.context = context;
        this.contentView = contentView;
        // For a container its first child becomes childView; getChildAt(0) returns null for an
        // empty container.
        if (contentView instanceof ViewGroup) {
            childView = ((ViewGroup) contentView).getChildAt(0);
        } else {
            childView = contentView;
        }
        this.setContentView(contentView);
    }

    public BaseDialog(Context context, int resourceId, View contentView) {
        super(context, resourceId);
        this.context = context;
        this.contentView = contentView;
        if (contentView instanceof ViewGroup) {
            childView = ((ViewGroup) contentView).getChildAt(0);
        } else {
            childView = contentView;
        }
        this.setContentView(contentView);
    }

    /**
     * 构造基础对话框，弹框样式为cn.gardelin.R.style.mdailog.
     *
     * @param context an activity object.
     */
    public BaseDialog(Context context) {
        // Unlike the view-taking constructors, this one sets no content view, leaving that to the
        // caller or a subclass.
        super(context, R.style.mdailog);
        this.context = context;
    }

    /**
     * 构造基础对话框，弹框样式为自定义style.
     *
     * @param context an activity object.
     * @param style   a dialog style resource id.
     */
    protected BaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    /**
     * 设置弹出框的显示位置.
     */
    public void setGravity(int gravity){
        this.gravity=gravity;
    }

    /**
     * 获取对话框中的内容视图.
     */
    public View getChildView(){
        return childView;
    }

    /**
     * 设置对话框的参数.
     */
    public void setArguments(Bundle arguments){
        this.arguments=arguments;
    }

    /**
     * 获取对话框的参数.
     */
    public Bundle getArguments(){
        return this.arguments;
    }

    public void show(){
        Window window = self.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero means no explicit size, so the window wraps its content.
        lp.width=width!=0?width:WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height=height!=0?height:WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero counts as unset; the centre gravity is stored back into the field and reused by
        // later shows.
        if(gravity==0){
            gravity = Gravity.CENTER;  // directly center it.
        }
        window.setGravity(gravity);
        window.setAttributes(lp);
        showing=true;
        super.show();
    }

    public void showAt(int offsetX,int offsetY){
        Window window = self.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width=width!=0?width:WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height=height!=0?height:WindowManager.LayoutParams.WRAP_CONTENT;
        if(gravity==0){
            gravity = Gravity.CENTER;  // directly center it.
        }
        lp.x = offsetX;      // 新位置X坐标
        lp.y = offsetY;      // 新位置Y坐标
        // Anchors the window at the top-left so lp.x and lp.y act as pixel offsets from that
        // corner; the gravity field does not affect this placement even though it is defaulted
        // above.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setAttributes(lp);
        showing=true;
        super.show();
    }

    /**
     * 显示对话框，并指定显示/隐藏的切换方式.
     */
    public void showWithAnimation(int animId){
        Window window = self.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width=width!=0?width:WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height=height!=0?height:WindowManager.LayoutParams.WRAP_CONTENT;
        if(gravity==0){
            gravity = Gravity.CENTER;  // directly center it.
        }
        // Style resource for the window's enter and exit animations, applied before the window is
        // shown.
        window.setWindowAnimations(animId);
        window.setGravity(gravity);
        window.setAttributes(lp);
        showing=true;
        super.show();
    }
}

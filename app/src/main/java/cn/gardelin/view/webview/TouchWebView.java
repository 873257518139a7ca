/*
 * WebView whose only added behaviour is on touch: at each press it scrolls one pixel down and back
 * to the saved offset, leaving the position unchanged, then lets WebView handle the event. The
 * constructors pass their arguments straight to WebView.
 */
package cn.gardelin.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebView extends WebView{

	public TouchWebView(Context context) {
		super(context);
	}

	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	@SuppressLint("NewApi")
	public TouchWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
         if(event.getAction()== MotionEvent.ACTION_DOWN){  
             //直接保存当前滚动
             int scrollY=this.getScrollY();  
             this.scrollTo(this.getScrollX(), this.getScrollY()+1);   
             this.scrollTo(this.getScrollX(),scrollY);   
         } 
         // The nudge does not consume the press; the superclass result is returned.
         return super.onTouchEvent(event); 
    }
}

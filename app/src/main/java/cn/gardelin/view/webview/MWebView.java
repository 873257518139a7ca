/*
 * WebView that reports its vertical scroll offset to an OnScrollListener and classifies each
 * finished touch gesture as an upward or downward swipe for a TouchScrollListener. computeScroll
 * feeds the first listener. dispatchTouchEvent records the press height and compares it with the
 * release height before normal dispatch continues.
 */
package cn.gardelin.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import cn.gardelin.io.DebugLog;
import cn.gardelin.util.DensityUtils;

/**
 * 可监听滚动与上提/下拉手势的WebView
 */
@SuppressLint("NewApi")
public class MWebView extends WebView {
	private Context context;
	private OnScrollListener scrollListener;
	private TouchScrollListener touchScrollListener;
	private int scrollY;
	/**
	 * Y of the last press in view coordinates, kept until the matching release.
	 */
	private float touchDownY;
	
	public MWebView(Context context) {
		super(context);
	}

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	public MWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	
	public MWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context,attrs);
	}
	
	private void init(Context context,AttributeSet attrs){
		this.context = context;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
         if(event.getAction()== MotionEvent.ACTION_DOWN){  
             //直接保存当前滚动
             int scrollY=this.getScrollY();  
             this.scrollTo(this.getScrollX(), this.getScrollY()+1);   
             this.scrollTo(this.getScrollX(),scrollY);   
         } 
         return super.onTouchEvent(event); 
    }
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// computeScroll is called during drawing, so the listener may receive the same offset
		// repeatedly, not only when it changes.
		scrollY = this.getScrollY();
		DebugLog.logTagged("TAG", "scrollY-->"+scrollY);
		if(scrollListener != null){
			scrollListener.onScrollChanged(scrollY);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			float upY = ev.getY();
			// Reports only moves longer than 30dp. Example: if dipToPx gives 60px, a press at
			// y=500 released at y=420 moves 80px, and since 500 > 420 the finger went up and
			// onScrollUp fires.
			if(touchScrollListener != null && Math.abs(upY-touchDownY) > DensityUtils.dipToPx(context, 30f)){
				if(touchDownY > upY){
					DebugLog.logTagged("TAG", "上提");
					touchScrollListener.onScrollUp();
				}else {
					DebugLog.logTagged("TAG", "下拉");
					touchScrollListener.onScrollDown();
				}
			}
			// Cleared after each gesture, so a release without a recorded press measures from
			// zero.
			touchDownY = 0;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void setOnCustomTouchScrollListener(TouchScrollListener listener){
		this.touchScrollListener = listener;
	}
	
	public void setOnScrollListener(OnScrollListener listener){
		this.scrollListener = listener;
	}
	
	public interface OnScrollListener{
		public void onScrollChanged(int scrollY);
	}
	
	public interface TouchScrollListener{
		public void onScrollUp();
		public void onScrollDown();
	}

}

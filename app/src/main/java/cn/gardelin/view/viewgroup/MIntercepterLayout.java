/*
 * Lets its owner switch at runtime whether this frame layout takes touch events away from its
 * children; by default it does not.
 */
package cn.gardelin.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MIntercepterLayout extends FrameLayout {

	public MIntercepterLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public MIntercepterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MIntercepterLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture from the children and sends later events to this
		// layout's own onTouchEvent.
		return interceptFlag;
	}
	
	/**
	 * 设置是否拦截
	 */
	public void setIntercept(boolean interceptFlag){
		this.interceptFlag = interceptFlag;
	}

	private boolean interceptFlag = false;
}

/*
 * A linear layout that logs its layout, inflation and measure callbacks through DebugLog under the
 * tag "TAG", without changing how it measures or places children.
 */
package cn.gardelin.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.gardelin.io.DebugLog;

/**
 * 用于测试线性布局测量过程
 */
public class MessureLinearLayout extends LinearLayout {

	public MessureLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public MessureLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MessureLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessureLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs after the children are positioned; l, t, r and b are this layout's edges
		// relative to its parent.
		DebugLog.logTagged("TAG", "MessureLinearLayout-->" + changed + " l-->" + l + " t-->" + t + " r-->" + r + " b-->" + b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		DebugLog.logTagged("TAG", "onFinishInflate");
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is settled by this super call. The values computed below are only
        // stored and logged, and they are never passed to setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthSize = 0;
        int heightSize = 0;

        // The width keeps the spec size for EXACTLY and AT_MOST and becomes 0 for UNSPECIFIED.
        if (modeWidth == MeasureSpec.EXACTLY  || modeWidth == MeasureSpec.AT_MOST ) {
            widthSize = sizeWidth;
        }else if( modeWidth == MeasureSpec.UNSPECIFIED ){
			widthSize = 0;
		}

        // The height keeps the spec size only for EXACTLY, so an AT_MOST spec of 800 records a
        // height of 0.
        if (modeHeight == MeasureSpec.EXACTLY ) {
            heightSize = sizeHeight;
        }else if( modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED ){
            heightSize = 0;
        }

        mWidth = widthSize;
        mHeight = heightSize;

        DebugLog.logTagged("TAG", "height-->" + mHeight);
	}

	private int mWidth = 0;
	private int mHeight = 0;
}

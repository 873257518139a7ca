/*
 * Swaps ViewPager's private mScroller, by reflection, for a FactorScroller that multiplies each
 * given scroll duration by scrollFactor. A factor above 1 slows page changes, and one below 1
 * speeds them up. The factor is read at every startScroll, so setScrollFactor changes the next
 * scroll.
 */
package cn.gardelin.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 支持动态设置滚动速度因子{@link #setScrollFactor(double)}。<br />
 *
 * 当设置的因子大于一个时表现为缓慢滑动<br />
 *
 * 当设置的因子小于一个大于0时表现为快速滑动<br />
 *
 */
public class MViewPager extends ViewPager {

	private double scrollFactor = 1;

	private FactorScroller scroller;
	
	public MViewPager(Context context) {
		super(context);
		init(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化反射
	 * 
	 * @param context
	 */
	private void init(Context context) {
		attachScroller(context, this);
	}

	/**
	 * 设置滚动因子
	 * 
	 * @param factor
	 */
	public void setScrollFactor(double factor) {
		scrollFactor = factor;
	}
   
	/**
	 * 反射设置自定义Scroller
	 * 
	 * @param viewPager
	 */
	private void attachScroller(Context context, ViewPager viewPager) {
		// If the field is missing or cannot be set, the error is only printed, the pager keeps its
		// own Scroller, and the factor has no effect.
		try {
			Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
			mScrollerField.setAccessible(true);

			// AccelerateInterpolator makes each scroll start slowly and speed up.
			scroller = new FactorScroller(context, new AccelerateInterpolator());
			mScrollerField.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}	
	
	@Override
	public void computeScroll() {
		super.computeScroll();
	}
   
   /**  
    * 通过修改计算的滚动时间来控制ViewPager的滚动快慢
    */  
   public class FactorScroller extends Scroller {
   	
	   public FactorScroller(Context context) {
	 		super(context);
	   }
	
	   public FactorScroller(Context context, Interpolator interpolator) {
	 		super(context, interpolator);
	   }
	
	   @Override
	   public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	 		// A 600 ms scroll becomes 1200 ms with factor 2 and 300 ms with factor 0.5; the int
	 		// cast drops any fraction.
	 		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	   }
	
	   @Override
	   public void startScroll(int startX, int startY, int dx, int dy) {
	 		// The form without a duration passes through unscaled, using Scroller's default
	 		// duration.
	 		super.startScroll(startX, startY, dx, dy);
	   }
	}
}

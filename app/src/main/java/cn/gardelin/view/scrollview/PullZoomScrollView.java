/*
 * A ScrollView that can be dragged past its ends and springs back on release. computeScroll sets
 * atTop and atBottom from the scroll position while no drag or rebound is active. onTouchEvent
 * passes move events to handleDrag, which moves this view's own top or bottom edge by half the
 * finger travel through layout(). On release, a ValueAnimator, or on older APIs one of three
 * runnables, brings the edge back. notAnimating blocks new drags until that rebound ends, and
 * contentRect and originalRect hold the current and rest bounds in the parent.
 */
package cn.gardelin.view.scrollview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

/**
 * 滚动范围可调整，弹性回弹ScrollView
 *
 */
@SuppressLint("NewApi")
public class PullZoomScrollView extends ScrollView {

	/**
	 * Finger travel is divided by this. For example, a 30 px move shifts an edge by 15 px.
	 */
	private static final float PULL_RATIO = 2.f;
	/**是否拉到顶部*/
	private boolean atTop = true;

	/**是否拉到底部*/
	private boolean atBottom = false;

	/**向下拉动滚动高度的状态*/
	private boolean pullingDown = false;

	/**向上拉动滚动高度的状态*/
	private boolean pullingUp = false;

	/** 
	 * onTouch拉动调整大小时是否处于非动画状态，true则为非动画，false时证明正处于动画中不可进行手势识别
	 * */
	private boolean notAnimating = true;
	/**当前的X坐标*/
	private float lastX;
	/**当前按压的Y坐标*/
	private float lastY;
	/** 
	 * 调整总高度
	 * 向下为正，向上为负
	 * */
	private float totalOffset;
	/**某次拖动初始的Y坐标*/
	private float dragStartY;

	/**是否允许向下拉动的标志，false不允许*/
	private boolean pullDownEnabled = true;
	/**是否允许向上拉动的标志，false不允许*/
	private boolean pullUpEnabled = true;
	/**
	 * Linear, so the rebound runnables move the edge at constant speed.
	 */
	private  LinearInterpolator interpolator = new LinearInterpolator(); 

	public PullZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Construct a new PullZoomScrollView with the given context
	 *
	 * @param context Context to create view with
	 */
	public PullZoomScrollView(Context context) {
		super(context);
	}


	public PullZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public PullZoomScrollView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}



	/**
	 * Flags are recomputed only while no drag or rebound is running. For example, a child of 1800
	 * in a view of 1000 at scrollY 800 gives atBottom.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();

		if(!pullingUp && !pullingDown && notAnimating) {
			//已经停止进行onTouch事件
			int fullHeight = getMeasuredHeight();
			int scrollHeight = getChildAt(0).getMeasuredHeight();

			if(scrollHeight <= fullHeight) {
				//子布局总高度没有超过ScrollView可视区域的高度，可认为既在最顶端也在最底端
				atTop = true;
				atBottom = true;
			} else {
				//子布局总高度超过ScrollView可视区域的高度
				if(getScrollY() == 0) {
					//ScrollY为0，在最顶端
					atTop = true;
					atBottom = false;
				} else if(getScrollY() == (scrollHeight - fullHeight)) {
					//ScrollY到最底端
					atTop = false;
					atBottom = true;
				} else {
					atTop = false;
					atBottom = false;
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * The view's bounds in its parent at the first touch, which every rebound returns to.
	 */
	Rect originalRect = new Rect();
	Rect contentRect =null;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean skipped = false;
		// Captured on the first touch, when layout has already given the view its bounds.
		if(contentRect == null){
			int left = getLeft();
			int top = getTop();
			int right = getRight();
			int bottom = getBottom(); 
			contentRect = new Rect(left, top, right, bottom);
			originalRect.set(contentRect);
		}
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//手指按压时记录起始的X坐标和Y坐标
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: 
			int top = contentRect.top;
			int bottom = contentRect.bottom;
			// The top counts as at rest only at its rest position. A moved top or a raised bottom
			// triggers a rebound unless one is already running.
			if ((top > originalRect.top || bottom < originalRect.bottom || top < originalRect.top) && notAnimating) { 
				// Blocks handleDrag until the animator's end listener or a runnable sets this
				// back.
				notAnimating = false; 

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The value runs from 1 to 0. For example, with the top 80 px below rest, a
					// value of 0.5 places it at rest + 40.
					ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
					valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {

							if(atTop && atBottom) {
								//Top和Bottom状态都为true，恢复原状
								int currentTop = originalRect.top + (int) ((Float)animation.getAnimatedValue() * (contentRect.top - originalRect.top));
								layout(contentRect.left, currentTop, contentRect.right, contentRect.bottom);
							} else if(atTop) {
								//只有Top为true，恢复Top的偏移量
								int currentTop = originalRect.top + (int) ((Float)animation.getAnimatedValue() * (contentRect.top - originalRect.top));
								layout(contentRect.left, currentTop, contentRect.right, contentRect.bottom);
							} else if(atBottom) {
								//只有Bottom为true，恢复Bottom的偏移量
								int currentBottom = (int)((1.0f - (Float)animation.getAnimatedValue()) * (originalRect.bottom - contentRect.bottom));
								layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom + currentBottom);
							}
						}
					});
					valueAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							//动画结束后恢复notAnimating为true
							notAnimating = true;
							// Re-enables dragging and resets contentRect to the rest bounds for
							// the next gesture.
							contentRect.set(originalRect);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});
					valueAnimator.start();
				} else {
					// Chooses a runnable from the same atTop and atBottom flags as the animator
					// branches.
					if ( atTop && atBottom) {
						//Top和Bottom状态都为true，恢复原状
						new TopReboundRunnable().start(100);
					} else if (atTop) {
						//只有Top为true，恢复Top的偏移量
						new ClampedTopReboundRunnable().start(100);
					}else if (!atTop && atBottom) {
						//只有Bottom为true，恢复Bottom的偏移量
						new BottomReboundRunnable().start(100);
					} 
				}
			}
			//每次停止手势后，一些参数要归零
			totalOffset = 0;
			dragStartY = 0;

			// A release that ends a stretch is not passed to ScrollView, so no fling follows it.
			if(pullingDown || pullingUp) {
				pullingDown = false;
				pullingUp = false;
				return skipped;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			lastX = event.getX();
			lastY = event.getY();

			// While a rebound runs, or when handleDrag returns false, ScrollView does not scroll
			// for this move.
			if (notAnimating && handleDrag())
				skipped = super.onTouchEvent(event);

			return skipped;
		default: 
			break;
		}

		skipped = super.onTouchEvent(event); 
		return skipped;
	}

	/**
	 * Returns whether ScrollView should also scroll for this move. Each call halves the travel
	 * since dragStartY, adds it to totalOffset and places the edge at the rest position plus that
	 * total. For example, dragStartY 400 and lastY 440 give deltaY 20 and a top at rest + 20.
	 */
	private boolean handleDrag() {
		boolean skipped;

		// A dragStartY of 0 means no start point yet, so the current point becomes the start.
		if (dragStartY == 0) dragStartY = lastY;

		float deltaY = lastY - dragStartY;
		deltaY = Math.round(deltaY / PULL_RATIO);
		totalOffset += deltaY;

		// Content fits the view, so both directions move the top edge. pullingDown and pullingUp
		// lock the first direction for the rest of the gesture.
		if(atTop && atBottom) {
			//Top和Bottom都为true时既可上拉也可下拉
			if ((deltaY > 0 || pullingDown) && !pullingUp) {
				pullingDown = true;

				if (pullDownEnabled) {
					contentRect.top = originalRect.top + (int) totalOffset;
					layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
					invalidate();
					dragStartY = lastY;

					if(deltaY > 0)
						skipped = true;
					else
						skipped = false;
				} else
					skipped = false; 
			}else if ((deltaY < 0 || pullingUp) && !pullingDown) {
				pullingUp = true;

				if (pullUpEnabled) {
					contentRect.top = originalRect.top + (int) totalOffset;
					layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
					invalidate();
					dragStartY = lastY;

					if(deltaY < 0)
						skipped = true;
					else
						skipped = false;
				} else
					skipped = false; 

			} else {
				pullingDown = false;
				pullingUp = false;
				totalOffset = 0;
				dragStartY = 0;
				dragStartY = lastY;
				skipped = false;
			}
		}else if (atTop && (deltaY > 0 || pullingDown) && !pullingUp) {//之允许下拉
			pullingDown = true;

			if (pullDownEnabled) {
				contentRect.top = originalRect.top + (int) totalOffset;

				// The top may not go above its rest position.
				if (contentRect.top < originalRect.top) contentRect.top = originalRect.top;
				layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
				invalidate();
				dragStartY = lastY;

				if(deltaY > 0)
					skipped = true;
				else
					skipped = false;
			} else 
				skipped = false; 
		} else if (atBottom && (deltaY < 0 || (pullingUp && !pullingDown)) ) {//只允许上拉状态
			pullingUp = true;

			if (pullUpEnabled) {
				contentRect.bottom = originalRect.bottom + (int) totalOffset;
				// The bottom may not go below its rest position.
				if (contentRect.bottom > originalRect.bottom) contentRect.bottom = originalRect.bottom;
				layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
				invalidate();
				dragStartY = lastY;

				if(deltaY < 0)
					skipped = true;
				else
					skipped = false;
			} else 
				skipped = false; 
		} else {
			//上下拉都不可动或不可拉动状态也初始化参数
			pullingDown = false;
			pullingUp = false;
			totalOffset = 0;
			dragStartY = 0;

			dragStartY = lastY;
			skipped = true;
		}

		return skipped;
	}

	/**
	 * Moves the top from its release value toward 0 in proportion to elapsed time, then sets the
	 * top to 0 once finished.
	 */
	private class TopReboundRunnable implements Runnable {

		private long duration;
		private long startTime;
		private boolean finished;
		private int startTop = 0;

		public void start(long duration) {
			this.duration = duration;
			startTime = SystemClock.currentThreadTimeMillis();
			finished = false;
			startTop = contentRect.top;
			post(this);
		}

		@Override
		public void run() {
			if (!finished) {
				float d = ((float) SystemClock.currentThreadTimeMillis() - startTime) / duration;
				float time = interpolator.getInterpolation(d);

				if (time < 1.0f) {
					// For example, startTop 80 at time 0.25 gives a top of 60.
					int cTop = (int) (startTop * (1 - time));
					layout(contentRect.left, cTop, contentRect.right, contentRect.bottom);
					invalidate();
					post(this);
				} else {
					notAnimating = true;
					contentRect.set(originalRect);
					finished = true;
				}
			}

			if (finished) {
				if (getTop() != 0) {
					layout(contentRect.left, 0, contentRect.right, contentRect.bottom);
					invalidate();
				}
			}
		}
	}

	/**
	 * Same as TopReboundRunnable, except that d is capped at 1 before it is interpolated.
	 */
	private class ClampedTopReboundRunnable implements Runnable {

		private long duration;
		private long startTime;
		private boolean finished;
		private int startTop = 0;

		public void start(long duration) {
			this.duration = duration;
			startTime = SystemClock.currentThreadTimeMillis();
			finished = false;
			startTop = contentRect.top;
			post(this);
		}

		@Override
		public void run() {
			if (!finished) {

				float d = ((float) SystemClock.currentThreadTimeMillis() - startTime) / duration;
				float time = interpolator.getInterpolation(d < 1.0f ? d : 1.0f);

				if (time < 1.0f) {
					int cTop = (int) (startTop * (1 - time));
					layout(contentRect.left, cTop, contentRect.right, contentRect.bottom);
					invalidate();
					post(this);
				} else {
					notAnimating = true;
					contentRect.set(originalRect);
					finished = true;
				}
			}

			if (finished) {
				if (getTop() != 0) {
					layout(contentRect.left, 0, contentRect.right, contentRect.bottom);
					invalidate();
				}
			}
		}
	}

	/**
	 * Lowers the raised bottom by a growing share of its gap to the rest bottom, then places it at
	 * the rest bottom. For example, a gap of 60 at time 0.5 gives a bottom of contentRect.bottom +
	 * 30.
	 */
	private class BottomReboundRunnable implements Runnable {

		private long duration;
		private long startTime;
		private boolean finished;
		private int startBottomDelta = 0;

		public void start(long duration) {
			this.duration = duration;
			startTime = SystemClock.currentThreadTimeMillis();
			finished = false;
			startBottomDelta = originalRect.bottom - contentRect.bottom;
			post(this);
		}

		@Override
		public void run() {
			if (!finished) {

				float d = ((float) SystemClock.currentThreadTimeMillis() - startTime) / duration;
				float time = interpolator.getInterpolation(d < 1.0f ? d : 1.0f);

				if (time < 1.0f ) {
					int cBottom = (int) (startBottomDelta * (time));
					layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom + cBottom);
					invalidate();
					post(this);
				} else {
					notAnimating = true;
					contentRect.set(originalRect);
					finished = true;
				}
			}

			if (finished) {
				if (getBottom() != originalRect.bottom) {
					layout(contentRect.left, contentRect.top, contentRect.right, originalRect.bottom);
					invalidate();
				}
			}
		}
	}

	/**
	 * 设置是否可向下拉到,允许则true，不允许则false
	 * @param pullDownEnable
	 */
	public void setPullDownEnable(boolean pullDownEnable) { 
		// Read by handleDrag. When off, a downward drag still locks the direction but does not
		// move the view, and ScrollView gets no scroll for it.
		this.pullDownEnabled = pullDownEnable;
	}

	/**
	 * 设置是否可向上拉动,允许则true，不允许则false
	 * @param pullUpEnable
	 */
	public void setPullUpEnable(boolean pullUpEnable) { 
		this.pullUpEnabled = pullUpEnable;
	}
}

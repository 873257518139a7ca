/*
 * Extends ListView so that dragging past either end stretches the view and releasing springs it
 * back. While no pull or animation runs, computeScroll records whether the list rests at its top,
 * its bottom or both. onTouchEvent snapshots the starting padding and layout bounds on the first
 * touch, feeds each move to handleMove, and on release animates back to that snapshot. When all
 * rows fit on one screen a pull changes the top padding; otherwise a pull at the top moves the top
 * edge and a pull at the bottom moves the bottom edge. The flags pullingDown, pullingUp and
 * notAnimating are shared by all of these paths.
 */
package cn.gardelin.view.listview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;

@SuppressLint ( { "NewApi" })
public class PullZoomListView extends ListView {
	// The ratio at which the pull is dragged, a higher value means that it will
	// be harder to drag
	private final static float DRAG_RATIO = 2.0f;

	// The current y of the touch event
	private float downY;

	// The current x of the touch event
	private float downX;

	// The last y touch coordinate
	private float lastTouchY;

	// Keeps track of the total delta that has been scrolled
	private float totalDelta;

	// The flag for whether the list view is scrolled to the top.
	private boolean atTop = true;

	// The flag for whether the list view is scrolled to the bottom.
	private boolean atBottom = false;

	// Are we pulling up or down?
	private boolean pullingDown = false;
	// pullingDown and pullingUp lock a gesture to one direction: once one is set, the other branch
	// is refused until the release clears both.
	private boolean pullingUp = false;

	// A disabled direction still sets its pulling flag but moves nothing.
	private boolean pullDownEnabled = true;
	private boolean pullUpEnabled = true;

	// False from the moment a spring-back starts until it ends. While it is false, moves are
	// dropped and computeScroll leaves atTop and atBottom as they were.
	private boolean notAnimating = true;

	// Null until the first touch, when it and initialBounds are filled from the view's current
	// edges. After that, layoutBounds tracks the stretched edges and initialBounds keeps the
	// resting ones from that first touch.
	Rect layoutBounds = null;
	Rect initialBounds = new Rect();
	// currentPadding holds the padding applied during a one-page pull; initialPadding is the
	// resting padding it returns to.
	Rect currentPadding = new Rect();
	Rect initialPadding = new Rect();

	// Linear, so in the restorers progress equals elapsed time divided by duration.
	private LinearInterpolator interpolator = new LinearInterpolator();

	public PullZoomListView(Context context) {
		super(context);
	}

	public PullZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint ( "NewApi")
	public PullZoomListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Skipping the update during a pull or animation keeps the flags that chose the current
		// pull mode fixed until it ends.
		if (pullingUp || pullingDown || !notAnimating) {
			return;
		}

		int firstVisible = getFirstVisiblePosition();
		int lastVisible = getLastVisiblePosition();
		int itemCount = getAdapter().getCount();
		final int mHeight = getMeasuredHeight(); // Alternatively: getHeight()

		// First 0 and last itemCount-1 means
		// all items are on screen, and the last child's index is last minus first.
		if (firstVisible == 0 && lastVisible == (itemCount - 1)) {
			//ListView items fit on one page
			View top = getChildAt(0);
			// Child indices count from the first visible row, so the last visible row is child
			// lastVisible - firstVisible.
			View bottom = getChildAt(lastVisible - firstVisible);

			if (top != null && bottom != null) {
				// Both flags set means every row fits and the last child ends within the view;
				// handleMove then stretches the padding instead of moving an edge.
				if ((top.getTop() == 0) && (bottom.getBottom() <= mHeight)) {
					atTop = true;
					atBottom = true;
				} else {
					atTop = false;
					atBottom = false;
					if (top.getTop() == 0) {
						atTop = true;
					}
					// This is an exact comparison: a last child that ends past the view's height
					// leaves atBottom false.
					if (mHeight == bottom.getBottom()) {
						atBottom = true;
					}
				}
			}
		} else if (firstVisible == 0) {
			//At the top
			View child = getChildAt(0);
			// If the first row is visible but scrolled partly off, neither flag changes and each
			// keeps its previous value.
			if (child != null && child.getTop() == 0) {
				atTop = true;
				atBottom = false;
			}
		} else if (lastVisible == (itemCount - 1)) {
			//At the bottom
			View child = getChildAt(lastVisible - firstVisible);
			if (child != null && mHeight == child.getBottom()) {
				atTop = false;
				atBottom = true;
			}
		} else {
			//Inside listview items
			atTop = false;
			atBottom = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception is left entirely to ListView.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;

		// The padding snapshot must come before the bounds block below, because that block makes
		// layoutBounds non-null and this test would then fail.
		if (null == layoutBounds) {
			currentPadding.left = getPaddingLeft();
			currentPadding.top = getPaddingTop();
			currentPadding.right = getPaddingRight();
			currentPadding.bottom = getPaddingBottom();

			initialPadding.set(currentPadding);
		}

		if (null == layoutBounds) {
			int left = getLeft();
			int top = getTop();
			int right = getRight();
			int bottom = getBottom();

			layoutBounds = new Rect(left, top, right, bottom);
			initialBounds.set(layoutBounds);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down only records the point and passes the event to ListView; no pull begins here.
			downX = ev.getX();
			downY = ev.getY();
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: { //当手指松开，实现回弹
			// These are the current stretched edges, compared with the resting ones to decide
			// whether anything needs restoring.
			int top = layoutBounds.top;
			int bottom = layoutBounds.bottom;
			// Springs back only when the top edge is off its starting position, the bottom is above
			// its starting position or the top padding is off its starting value, and never while an
			// animation is already running.
			if ((top > initialBounds.top || bottom < initialBounds.bottom || top < initialBounds.top
					|| currentPadding.top != initialPadding.top)
					&& notAnimating) {
				notAnimating = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The animated value falls from 1 to 0, so each update applies a shrinking
					// share of the displacement held at release.
					ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.0f);
					va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {

							// The edge to restore is chosen from the flags at each update;
							// computeScroll leaves them unchanged while notAnimating is false.
							if (atTop && atBottom) {
								// Example: top padding pulled 60 px past its start with a value of
								// 0.25 gives 15, so the top padding becomes initialPadding.top +
								// 15.
								int padding = (int) (((Float) animation.getAnimatedValue()).floatValue() * (currentPadding.top - initialPadding.top));
								setPadding(currentPadding.left, initialPadding.top + padding, currentPadding.right, currentPadding.bottom);
							} else if (atTop) {
								// layoutBounds still holds the release position, so the top edge
								// moves from there toward initialBounds.top.
								int top = (int) (((Float) animation.getAnimatedValue()).floatValue() * (layoutBounds.top - initialBounds.top));
								layout(layoutBounds.left, initialBounds.top + top, layoutBounds.right, layoutBounds.bottom);
							} else if (atBottom) {
								// This share grows from 0 to the full gap as the value falls.
								// Example: a bottom pulled up 40 px with a value of 0.25 gives 30,
								// leaving the edge 10 px above its start.
								int bottom = (int) ((1 - ((Float) animation.getAnimatedValue()).floatValue()) * (initialBounds.bottom - layoutBounds.bottom));
								layout(layoutBounds.left, layoutBounds.top, layoutBounds.right, layoutBounds.bottom + bottom);
							}
						}

					});

					va.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// Restoring both snapshots here makes the next pull start from rest,
							// and resetting notAnimating lets computeScroll and handleMove run
							// again.
							notAnimating = true;
							layoutBounds.set(initialBounds);
							currentPadding.set(initialPadding);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});

					va.start();
				} else {
					// Below Honeycomb the same spring-back runs as a Runnable posted to the view,
					// lasting 200 ms.
					if (atTop && atBottom) {
						PaddingRestorer pr = new PaddingRestorer();
						pr.start(200);
					} else if (atTop) {
						TopRestorer tr = new TopRestorer();
						tr.start(200);
					} else if (!atTop && atBottom) {
						BottomRestorer br = new BottomRestorer();
						br.start(200);
					}
				}
			}


			// Clearing these makes the next gesture start a fresh delta, since handleMove treats a
			// lastTouchY of 0 as unset.
			totalDelta = 0;
			lastTouchY = 0;
			// A release that ended a pull is returned as false without being passed to ListView.
			if (pullingDown || pullingUp) {
				pullingDown = false;
				pullingUp = false;
				break;
			}
			result = super.onTouchEvent(ev);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// The newest finger position is stored for handleMove, which compares it with
			// lastTouchY.
			downX = ev.getX();
			downY = ev.getY();
			// During a spring-back, moves are dropped; otherwise ListView receives a move only
			// when handleMove returns true.
			if (notAnimating && handleMove())
				result = super.onTouchEvent(ev);
			break;
		default:
			result = super.onTouchEvent(ev);
			break;
		}

		return result;
	}

	/**
	 * 处理移动事件，主要是判断移动方向，默认不反况保存之前位置，但当从上滑到下，从下拉到上
	 * @return boolean 如果返回true，由父类处理事件，否则自己处理
	 */
	private boolean handleMove() {
		boolean parentHandle = false;

		// 0 marks that this gesture has no previous point, so the first move adopts its own y and
		// yields a delta of 0.
		if (lastTouchY == 0) {
			lastTouchY = downY;
		}

		// Example: a finger at 430 after 400 gives round(30 / 2.0) = 15; a move back up gives a
		// negative delta.
		float delta = Math.round((downY - lastTouchY) / DRAG_RATIO);

		//当在手指按下滑动中，向上或向下位移会抵消
		totalDelta += delta;

		if (atTop && atBottom) {//为容器设置的页边距
			// Starts or continues a downward pull unless an upward pull already owns the gesture.
			// pullingDown keeps this branch active even when the delta turns negative.
			if ((delta > 0 || pullingDown) && (!pullingUp)) {
				pullingDown = true;
				if (pullDownEnabled) {
					// totalDelta is the net pull, so reversing direction shrinks the extra
					// padding. Example: an initial top padding of 0 and a total of 40 gives a
					// padding of 40.
					currentPadding.top = initialPadding.top + (int) totalDelta;

					setPadding(currentPadding.left, currentPadding.top, currentPadding.right, currentPadding.bottom);
					invalidate();

					// Advancing lastTouchY makes the next delta cover only the new movement.
					lastTouchY = downY;

					if (delta > 0) {
						parentHandle = true;
					} else {
						parentHandle = false;
					}
				}
			} else if ((delta < 0 || pullingUp) && (!pullingDown)) {
				pullingUp = true;
				if (pullUpEnabled) {
					// An upward pull on a one-page list lowers the top padding below its start by
					// the negative total.
					currentPadding.top = initialPadding.top + (int) totalDelta;

					setPadding(currentPadding.left, currentPadding.top, currentPadding.right, currentPadding.bottom);
					invalidate();

					lastTouchY = downY;

					if (delta >= 0) {
						parentHandle = false;
					} else {
						parentHandle = true;
					}
				}
			} else {
				// No direction applies yet (a delta of 0 with no lock), so the pull state is reset
				// and this point becomes the reference.
				pullingDown = false;
				pullingUp = false;
				lastTouchY = 0;
				totalDelta = 0;
				lastTouchY = downY;
			}
		} else if (atTop && (delta > 0 || pullingDown)) { //整个容器向下移动
			pullingDown = true;
			if (pullDownEnabled) {
				layoutBounds.top = initialBounds.top + (int) totalDelta;
				// Reversing the pull can at most bring the top edge back to its start.
				if (layoutBounds.top < initialBounds.top) {
					layoutBounds.top = initialBounds.top;
				}

				// layout() moves the view's own top edge inside its parent while the bottom stays
				// fixed.
				layout(layoutBounds.left, layoutBounds.top, layoutBounds.right, layoutBounds.bottom);
				invalidate();

				lastTouchY = downY;

				// The return value decides whether ListView also receives this move: yes while the
				// finger keeps going down, no once it reverses.
				if (delta > 0) {
					parentHandle = true;
				} else {
					parentHandle = false;
				}
			}
		} else if (atBottom && (delta < 0 || pullingUp)) {
			pullingUp = true;
			if (pullUpEnabled) {
				// Upward pulls make totalDelta negative, raising the bottom edge. Example: a total
				// of -25 puts it 25 px above its start.
				layoutBounds.bottom = initialBounds.bottom + (int) totalDelta;
				// Reversing an upward pull can at most bring the bottom edge back to its starting
				// position.
				if (layoutBounds.bottom > initialBounds.bottom) {
					layoutBounds.bottom = initialBounds.bottom;
				}

				layout(layoutBounds.left, layoutBounds.top, layoutBounds.right, layoutBounds.bottom);
				invalidate();

				lastTouchY = downY;

				if (delta >= 0) {
					parentHandle = false;
				} else {
					parentHandle = true;
				}
			}
		} else {
			// The list is not at an end that applies, so the pull state is cleared and ListView
			// handles the move.
			pullingDown = false;
			pullingUp = false;
			lastTouchY = 0;
			totalDelta = 0;
			lastTouchY = downY;
			parentHandle = true;
		}

		return parentHandle;
	}

	/**
	 * 设置是否对下拉刷新
	 * @param enable
	 */
	public void setPullDownEnable(boolean enable) {
		pullDownEnabled = enable;
	}

	/**
	 * 设置是否对上推刷新
	 * @param enable
	 */
	public void setPullUpEnable(boolean enable) {
		pullUpEnabled = enable;
	}

	// Spring-back for padding: start records the pulled distance and posts itself, and each run
	// sets the padding to the remaining share until the elapsed time reaches the duration.
	private class PaddingRestorer implements Runnable {
		private long startTime;
		private long duration;
		private boolean finished;

		private int distance = 0;

		public PaddingRestorer() {
		}

		public void start(long duration) {
			this.duration = duration;
			this.startTime = SystemClock.currentThreadTimeMillis();
			this.finished = false;

			// Measured once at start; each frame applies (1 - progress) of it above
			// initialPadding.top.
			distance = currentPadding.top - initialPadding.top;

			post(this);
		}

		@Override
		public void run() {
			if (!finished) {
				// Fraction of the duration elapsed. Example: 50 ms into 200 ms gives 0.25 and a
				// padding of 0.75 * distance.
				float now = ((float) SystemClock.currentThreadTimeMillis() - (float) startTime) / (float) duration;
				float progress = interpolator.getInterpolation(now);

				if (progress < 1.0f) {
					int padding = (int) ((1.0f - progress) * distance);

					setPadding(currentPadding.left, initialPadding.top + padding, currentPadding.right, currentPadding.bottom);
					invalidate();

					post(this);
				} else {
					// Resetting notAnimating here is what lets handleMove and computeScroll
					// resume.
					notAnimating = true;
					currentPadding.set(initialPadding);
					finished = true;
				}
			}

			if (finished) {
				if (getPaddingTop() != 0) {
					setPadding(currentPadding.left, initialPadding.top, currentPadding.right, initialPadding.bottom);
					invalidate();
				}
			}
		}
	}

	// Runs the same timed loop as PaddingRestorer, but moves the top layout edge back to
	// initialBounds.top.
	private class TopRestorer implements Runnable {
		private long startTime;
		private long duration;
		private boolean finished;

		private int distance = 0;

		public TopRestorer() {
		}

		public void start(long duration) {
			this.duration = duration;
			this.startTime = SystemClock.currentThreadTimeMillis();
			this.finished = false;

			distance = layoutBounds.top - initialBounds.top;

			post(this);
		}

		@Override
		public void run() {
			if (!finished) {
				float now = ((float) SystemClock.currentThreadTimeMillis() - (float) startTime) / (float) duration;
				// Capping the input at 1 makes the final step land exactly on completion.
				float progress = interpolator.getInterpolation(now < 1.0f ? now : 1.0f);

				if (progress < 1.0f) {
					int top = (int) ((1.0f - progress) * distance);

					layout(layoutBounds.left, initialBounds.top + top, layoutBounds.right, layoutBounds.bottom);
					invalidate();

					post(this);
				} else {
					notAnimating = true;
					// layoutBounds returns to the resting edges, so the next pull measures from
					// them.
					layoutBounds.set(initialBounds);
					finished = true;
				}
			}

			if (finished) {
				if (getTop() != 0) {
					layout(layoutBounds.left, initialBounds.top, layoutBounds.right, layoutBounds.bottom);
					invalidate();
				}
			}
		}
	}

	// Runs the same timed loop for the bottom edge, which was pulled up above
	// initialBounds.bottom.
	private class BottomRestorer implements Runnable {
		private long startTime;
		private long duration;
		private boolean finished;

		private int distance = 0;

		public BottomRestorer() {
		}

		public void start(long duration) {
			this.duration = duration;
			this.startTime = SystemClock.currentThreadTimeMillis();
			this.finished = false;

			// The positive gap between the resting bottom edge and the pulled bottom edge.
			distance = initialBounds.bottom - layoutBounds.bottom;

			post(this);
		}

		@Override
		public void run() {
			if (!finished) {
				float now = ((float) SystemClock.currentThreadTimeMillis() - (float) startTime) / (float) duration;
				float progress = interpolator.getInterpolation(now < 1.0f ? now : 1.0f);

				if (progress < 1.0f) {
					// Here the share grows with progress because it is added to the pulled
					// position. Example: progress 0.5 with a 40 px gap puts the edge 20 px above
					// its start.
					int bottom = (int) ((progress) * distance);

					layout(layoutBounds.left, layoutBounds.top, layoutBounds.right, layoutBounds.bottom + bottom);
					invalidate();

					post(this);
				} else {
					notAnimating = true;
					layoutBounds.set(initialBounds);
					finished = true;
				}
			}

			if (finished) {
				// A final layout puts the bottom edge exactly at its start in case the last frame
				// stopped short.
				if (getBottom() != initialBounds.bottom) {
					layout(layoutBounds.left, layoutBounds.top, layoutBounds.right, initialBounds.bottom);
					invalidate();
				}
			}
		}
	}
}

/*
 * Gives a ListView an elastic overscroll: a zero-height header and footer are stretched while the
 * finger drags past the top or bottom edge, and spring back when it lifts. Touch events pass
 * through dispatchTouchEvent and onTouchEvent into handleMove, which grows pullOffset and picks a
 * state. On release, onTouchEvent starts an ElasticPanel animation; its end listener resets the
 * state and clears the animating flag that blocks touches meanwhile. computeScroll keeps atTop and
 * atBottom current and, after a fast fling, plays a bounce at whichever edge the list reaches.
 * When all rows fit on screen, an upward drag shifts the whole list against the bounds saved in
 * onLayout instead of stretching the footer.
 */
package cn.gardelin.view.listview;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

@SuppressLint("NewApi")
public class ElasticityListView extends ListView {

	private final String TAG = ElasticityListView.class.getName();
	
	private Context context;
	
	/**
	 * 全局安全距离阀值  在滑动事件中处理. 
	 * 
	 * 具体为:
	 * 当上拉或者下拉偏移量大于该值时才触发拉长ListView和回弹
	 */
	private int touchSlop;
	
	/**
	 * 全局在滚动事件中记录当前列表是否在头部
	 */
	private boolean atTop=true;
	
	/**
	 * 全局在滚动事件中记录当前列表是否在底部
	 */
	private boolean atBottom=false;
	
	/**
	 * 全局状态
	 * */
	private static final int STATE_IDLE = 0;
	/**
	 * The pulling states mark an active stretch that onTouchEvent animates back on release; the
	 * releasing states mark a bounce started by computeScroll.
	 */
	private static final int STATE_PULLING_HEADER = 1;
	private static final int STATE_PULLING_FOOTER = 2;
	/**
	 * Set only by a release with a fling faster than 5000 px/s while away from both edges;
	 * computeScroll turns it into a releasing state once an edge is reached.
	 */
	private static final int STATE_READY = 3;
	private static final int STATE_RELEASING_HEADER = 4;
	private static final int STATE_RELEASING_FOOTER = 5;
	
	private int state = STATE_IDLE;
	
	private float startY;
	/**
	 * Finger travel divided by DRAG_RATIO: positive while stretching the header, held at zero or
	 * below while stretching the footer or shifting the list. It is reset to 0 on release and when
	 * the release animation ends.
	 */
	private float pullOffset = 0;
	/**
	 * Y of the last move step that passed touchSlop. Smaller steps do not update it, so they add
	 * up until one step exceeds the slop.
	 */
	private float lastY;
	
	private VelocityTracker velocityTracker;
	/**
	 * Upper bound passed to computeCurrentVelocity, so a velocity reading never exceeds the
	 * platform maximum.
	 */
	private int maxFlingVelocity;
	
	private View headerView;
	private View footerView;
	private ElasticPanel headerPanel;
	private ElasticPanel footerPanel;
	ViewGroup.LayoutParams headerParams;
	ViewGroup.LayoutParams footerParams;
	/**
	 * listLayoutParams is the list's own live LayoutParams object, edited in place to pin the
	 * height while the list is shifted.
	 */
	ViewGroup.LayoutParams listLayoutParams;
	ViewGroup.LayoutParams savedLayoutParams;
	/**
	 * Bounds from the first layout that reported a change. The whole-list shift moves the list
	 * relative to them and animates it back to them.
	 */
	private Rect originalBounds;

	/**
	 * True from a release until BounceEndListener clears it; while it is set, every touch event is
	 * dropped and returns false.
	 */
	private boolean animating = false;
	/**
	 * Drag resistance: 30 px of finger travel stretches the edge view by 10 px.
	 */
	private static final float DRAG_RATIO = 3.0f;

	public ElasticityListView(Context context) {
		super(context);
		init(context);
	}

	public ElasticityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ElasticityListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The header and footer start at height 0 and are added during construction, so they take
		// the first and last adapter positions and only show once their height is raised.
		headerView = new View(context);
		headerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);

		headerView.setLayoutParams(headerParams);
		
		footerView = new View(context);
		footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		footerView.setLayoutParams(footerParams);

		this.addHeaderView(headerView);
		this.addFooterView(footerView);
		
		// Each panel owns the animators that change its view's height.
		headerPanel = new ElasticPanel(headerView, headerParams);
		footerPanel = new ElasticPanel(footerView, footerParams);

		touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();//计算touchSlop值即只有手指滑过touchSlop距离才被认为是move
		maxFlingVelocity = ViewConfiguration.get(this.context).getScaledMaximumFlingVelocity();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		
		//获得可视元素的位置
		int firstVisiblePosition = getFirstVisiblePosition();
		int lastVisiblePosition = getLastVisiblePosition();
		// getCount() includes the header and footer added in init. With 5 rows it is 7, so the
		// first branch matches a last visible position of 5 (last row) or 6 (footer) while
		// position 0 is also visible.
		if(getAdapter()!=null) {
			//获得列表数据的长度
			int count = getAdapter().getCount();
			
			//获得列表的高度
			int height = getMeasuredHeight();
			
			//顶位置
			if(firstVisiblePosition==0&&lastVisiblePosition==count-getFooterViewsCount()-getHeaderViewsCount()
					||firstVisiblePosition==0&&lastVisiblePosition==count-getHeaderViewsCount()) {
				//屏幕上第一个元素
				View topChild = getChildAt(0);
				//屏幕上最后一个元素
				View bottomChild = getChildAt(lastVisiblePosition-firstVisiblePosition);
				// If the first child starts at 0 and the last ends inside the view, all rows fit
				// and both flags are set, which makes handleMove shift the whole list on upward
				// drags.
				if(topChild!=null&&bottomChild!=null) {
					//当第一个元素的顶位置为0并且列表位置放得了下ListView 则标识定位位于顶层和底部
					if(topChild.getTop()==0&&bottomChild.getBottom()<=height) {
						atTop = true;
						atBottom = true;
					//否则定位位于顶部或者底部或者不在顶部也不在底部
					}else {
						// Otherwise each flag is recomputed from scratch; the bottom flag needs
						// the last child to end exactly at the view height.
						atTop = false;
						atBottom = false;
						
						if(topChild.getTop()==0) {
							atTop = true;
						}
						
						if(height==bottomChild.getBottom()) {
							atBottom = true;
						}
						

						if(atTop&&!atBottom||atTop&&atBottom) {//处于头部，或者头尾重合，此时可以拉长头部
							
						}else if(!atTop&&atBottom) {//否则如处于底部，拉长底部
							
						}
						
						//如果处于头部
						if(atTop&&!atBottom) {
							// A fling released mid-list has reached the top: the header jumps to
							// 360 px and shrinks back over 600 ms.
							if(state==STATE_READY) {
								state = STATE_RELEASING_HEADER;
								headerPanel.animateBounce(0, 360, 0, 600);
							}
						//如果处于底部
						}else if(!atTop&&atBottom) {
							if(state==STATE_READY) {
								state = STATE_RELEASING_FOOTER;
								footerPanel.animateBounce(0, 360, 0, 600);
							}
						}
					}
				}
			//只处于顶位置
			}else if(firstVisiblePosition==0) {
				//顶层元素
				View topChild = getChildAt(firstVisiblePosition);
				if(topChild!=null&&topChild.getTop()==0) {
					atTop = true;
					atBottom = false;
					if(state==STATE_READY) {
						state = STATE_RELEASING_HEADER;
						headerPanel.animateBounce(0, 360, 0, 600);
					}
				}
			//只处于底位置
			}else if(lastVisiblePosition==--count) {
				//底层元素
				View bottomChild = getChildAt(lastVisiblePosition-firstVisiblePosition);
				// count was decremented in the test above, so this branch is the last adapter
				// position, the footer. A pending fling bounces the footer here even when the last
				// child does not end exactly at the view height.
				if(bottomChild!=null) {
					if(height==bottomChild.getBottom()) {
						atTop = false;
						atBottom = true;
					}
					if(state==STATE_READY) {
						state = STATE_RELEASING_FOOTER;
						footerPanel.animateBounce(0, 360, 0, 600);
					}
				}
				
			}else {
				// Mid-list, or no adapter: neither edge can be stretched.
				atTop = false;
				atBottom = false;
			}
			
		}else {
			atTop = false;
			atBottom = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recorded once, so later shifts made with layout() in handleMove, which also reach
		// onLayout, do not overwrite the anchor.
		if (changed && originalBounds == null) {
			originalBounds = new Rect(l, t, r, b);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean got = false;
		// While a release animation runs, the event is neither tracked nor passed on to ListView,
		// so the list cannot scroll under the animation.
		if (animating) {
			got = false;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastY = startY = ev.getY();
				// A fresh tracker for each gesture; onTouchEvent reads its velocity and recycles
				// it on up or cancel.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
					// Units of 1000 give pixels per second, the scale of the 5000 threshold in
					// onTouchEvent.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				}
				// handleMove runs here and again from onTouchEvent for the same event. If this
				// call passes the slop it sets lastY to this y, so the second call sees a zero
				// step; otherwise the second call sees the same sub-slop step, so it changes
				// nothing in either case.
				handleMove(ev);			
				break;
			}
			default:
				break;
			}
			
			got = super.dispatchTouchEvent(ev);
		}
		return got;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean got = false;
		if (animating) {
			got = false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastY = startY = event.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {

				handleMove(event);

				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: 
			case MotionEvent.ACTION_OUTSIDE: {
				//最后的速度
				float velocity = velocityTracker != null ? velocityTracker.getYVelocity() : 0;
				
				// Velocity is 0 when no tracker was obtained; the tracker is released before the
				// stretch is resolved.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				//如果在头部拉长View
				if (state == STATE_PULLING_HEADER) {
					// Touches stay blocked until BounceEndListener clears this flag.
					animating = true;
					float offset = Math.abs(pullOffset);
					// Return time scales with the stretch: 180 px takes 600*180/360 = 300 ms; 360
					// px or more takes the full 600 ms.
					long duration = offset < 360 ? (long) (600 * offset / 360) : 600;
					//top--> 0
					headerPanel.animateRelease((int) offset, 0, duration);
					
					//如果在底部拉长View
				} else if (state == STATE_PULLING_FOOTER) {
					animating = true;
					
					//1. 如果在底部同时又在头部，则原地弹回
					if (atTop && atBottom) {
						float offset = Math.abs(pullOffset);
						long duration = offset < 360 ? (long) (600 * offset / 360) : 600;

						// pullOffset is negative here, so with a top of 0 and pullOffset -20 the
						// list's top animates from -20 back to 0 through HeightUpdateListener's
						// layout branch.
						footerPanel.animateRelease(originalBounds.top + (int) pullOffset, originalBounds.top, duration);
					//2. 否则收回底部View
					} else {
						float offset = Math.abs(pullOffset);
						// The footer height animates from the size of the stretch down to 0.
						long duration = offset < 360 ? (long) (600 * offset / 360) : 600;
						//bottom--> 最底部
						footerPanel.animateRelease((int) offset, 0, duration);
					}
				//当非处于顶和底部时，快速滑动则进入待回弹状态
				} else if (!atTop && !atBottom) {
					// A fling faster than 5000 px/s in either direction arms the edge bounce that
					// computeScroll plays.
					if (Math.abs(velocity) > 5000) {
						state = STATE_READY;
					}
				}
				// Clearing the drag fields on every release makes the next drag start from zero;
				// the state is left for the end listener, or stays as it was when nothing was
				// stretched.
				lastY = 0;

				pullOffset = 0;
				break;
			}
			default:
				break;
			}
			// ListView still receives the event, so ordinary scrolling and flinging continue.
			got = super.onTouchEvent(event);
		}
		return got;
	}

	/**
	 * Turns one move event into a stretch. The step since lastY must exceed touchSlop; a third of
	 * it is then added to pullOffset, and atTop, atBottom and the current state choose the target:
	 * whole-list shift, header height or footer height. Once pulling, the same target is kept even
	 * if the finger reverses, and pullOffset is clamped at 0, so reversing shrinks the stretch to
	 * nothing instead of switching sides. Example: with touchSlop 8, a 30 px downward step at the
	 * top adds 10 and sets the header to 10 px.
	 */
	private void handleMove(MotionEvent ev) {
		float y = ev.getY();
		float offset = ev.getY() - lastY;//<0 结果 手指向上滑动 位于屏幕上方 >0结果 手指向下滑动 位于屏幕下方
		    
		if (Math.abs(offset) > touchSlop) {
			pullOffset += offset / DRAG_RATIO;
			lastY = y;
			
			//------------------------------------------------------------------------------------------------------------
			//1. 移动至顶部和底部重合(列表高度小于ListView高度)
			if (atTop && atBottom) {
				// 非向下拖动头部，或者正在拖动底部
				if ((!(offset > 0) && state != STATE_PULLING_HEADER) || state == STATE_PULLING_FOOTER) {
					// 向上移动或者正在拖动底部时，整体上移ListView
					if ((offset < 0 || state == STATE_PULLING_FOOTER) && state != STATE_PULLING_HEADER) {
						// 首次拖动时保存原LayoutParams并固定高度
						if (savedLayoutParams == null) {
							// Pinned to the measured height so shifting the list with layout()
							// does not resize it. savedLayoutParams keeps the original size until
							// the release restores it and clears it.
							savedLayoutParams = new ViewGroup.LayoutParams(getLayoutParams());
							// This is the same object as getLayoutParams(), so setting its height
							// fixes the list at its measured size.
							listLayoutParams = getLayoutParams();
							listLayoutParams.height = getMeasuredHeight();
							requestLayout();
							invalidate();
						}
						//最高底位置为0(最小top位置)
						if (pullOffset > 0) {
							// The list can only move up from its saved top; a downward reversal
							// that takes pullOffset to +5 is held at 0.
							pullOffset = 0;
						}
						
						// With a saved top of 0 and pullOffset -20, the list is laid out from -20
						// while keeping the saved bottom, so its content moves up 20 px.
						int top = originalBounds.top + (int) pullOffset;
										
						//layout当前ListViewGroup相对父元素位置
						layout(originalBounds.left, top, originalBounds.right, originalBounds.bottom);
						invalidate();
						// Marks the shift, so the release animates the top and the end listener
						// restores the height.
						state = STATE_PULLING_FOOTER;
					}
				//向下移动，开始拉伸顶部
				} else {
					//最小顶部为0(最大bottom即最底部)
					if (pullOffset < 0) {
						// Never below 0 here, so an upward reversal collapses the header to 0 and
						// stops there.
						pullOffset = 0;
					}
					
					//滚动元素为Header
					headerParams.height = (int) pullOffset;
					headerView.requestLayout();
					// Keeps position 0 scrolled into view, so the growing header stays visible.
					setSelection(0);
					state = STATE_PULLING_HEADER;
				}
			} 
			
			//-------------------------------------------------------------------------------------------------------------           
			//2. 且处于顶部 向下滚动
			else if (atTop) {
				// 要么是处于顶部向下滚动，要么是向下移动拉伸
				if (offset > 0 || state == STATE_PULLING_HEADER) {
					//最小top位置为0(最大bottom位置即最底部)
					if (pullOffset < 0) {
						pullOffset = 0;
					}
					//滚动元素为Header
					headerParams.height = (int) pullOffset;
					headerView.requestLayout();
					//将选中范围重置在头部
					setSelection(0);
					state = STATE_PULLING_HEADER;
				}
			//--------------------------------------------------------------------------------------------------------------               
			//3. 且处于底部 向上滚动
			} 
			else if (atBottom) {
				// 要么是处于底部向上滚动，要么是向上移动拉伸
				if (offset < 0 || state == STATE_PULLING_FOOTER) {
					//最高bottom位置为0(最小top位置)
					if (pullOffset > 0) {
						// Held at 0 or below; the footer height set next is its magnitude, so -12
						// gives 12 px.
						pullOffset = 0;
					}
					//滚动元素为Footer
					footerParams.height = Math.abs((int) pullOffset);
					footerView.requestLayout();
					//将选中范围重置在底部
					setSelection(getAdapter().getCount());
					state = STATE_PULLING_FOOTER;
				}
			}
		}
	}

	/**
	 * Animates one edge view. animateRelease eases a height, or the list top for the whole-list
	 * shift, to a target; animateBounce jumps out and collapses. All animators share
	 * HeightUpdateListener, which reads the outer list's state to decide what the value means.
	 */
	private class ElasticPanel {

		private View panelView;
		private ViewGroup.LayoutParams panelParams;

		/**
		 * Built on the first bounce and reused, so later calls keep the first call's values and
		 * durations; every call here passes 0, 360, 0 and 600.
		 */
		private ValueAnimator expandAnimator;
		private ValueAnimator collapseAnimator;
		/**
		 * Rebuilt on each release, since its endpoints differ each time.
		 */
		private ValueAnimator releaseAnimator;

		public ElasticPanel(View view, ViewGroup.LayoutParams params) {
			this.panelView = view;
			this.panelParams = params;
		}

		public void animateBounce(final int from, final int expandTo, final long expandSpeed, final long collapseSpeed) {
			//expandAnimator -> (from-->expandTo-->from)
			if (expandAnimator == null) {
				expandAnimator = ValueAnimator.ofObject(new IntegerEvaluator(), from, expandTo);
				expandAnimator.setDuration(expandSpeed);
				expandAnimator.addUpdateListener(new HeightUpdateListener());
				expandAnimator.addListener(new ExpandEndListener());
			}

			if (collapseAnimator == null) {
				collapseAnimator = ValueAnimator.ofObject(new IntegerEvaluator(), expandTo, from);
				collapseAnimator.setDuration(collapseSpeed);
				collapseAnimator.addUpdateListener(new HeightUpdateListener());
				collapseAnimator.addListener(new ResetEndListener());
			}
			// Only expand is started; ExpandEndListener chains the collapse. With a zero expand
			// duration, the edge jumps to 360 px at once.
			expandAnimator.start();
		}

		public void animateRelease(final int animateFrom, final int animateTo, final long speed) {
			releaseAnimator = ValueAnimator.ofObject(new IntegerEvaluator(), animateFrom, animateTo);
			releaseAnimator.setDuration(speed);
			releaseAnimator.addUpdateListener(new HeightUpdateListener());
			releaseAnimator.addListener(new BounceEndListener());
			releaseAnimator.start();
		}

		private class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// In the whole-list shift the value is a top coordinate; otherwise it is a height
				// for this panel's view.
				int value = (Integer) animation.getAnimatedValue();
				//当置于头部和底部合体的时候
				if (atTop && atBottom && state == STATE_PULLING_FOOTER) {
					// 直接设置位置
					layout(originalBounds.left, value, originalBounds.right, originalBounds.bottom);
					invalidate();
				} else {
					//如果正在拖动头部或底部
					if (state == STATE_PULLING_HEADER || state == STATE_PULLING_FOOTER) {
						// Re-selecting the matching end on each frame keeps the resizing edge view
						// on screen.
						int position = state == STATE_PULLING_HEADER ? 0 : getAdapter().getCount();
						//实时重置选中聚焦层，便于在动画过程中操作可视区域
						setSelection(position);
					//如果真正在释放头部或底部
					} else if (state == STATE_RELEASING_HEADER || state == STATE_RELEASING_FOOTER) {
						int position = state == STATE_RELEASING_HEADER ? 0 : getAdapter().getCount();
						//实时重置选中聚焦层，便于在动画过程中操作可视区域，并不断的重置contentView的高度
						setSelection(position);
					}
					//设置放大(宽度不变嘛)
					panelParams.height = value;
					panelView.requestLayout();
				}
			}
		}

		/**
		 * Chains the collapse after the expand, giving the out-and-back bounce.
		 */
		private class ExpandEndListener implements Animator.AnimatorListener {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			//扩展动画结束
			@Override
			public void onAnimationEnd(Animator animation) {
				//设置收缩
				collapseAnimator.start();
				expandAnimator.cancel();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}

		/**
		 * End of a bounce: unlike a release, it leaves lastY, pullOffset and the list's layout
		 * params untouched.
		 */
		private class ResetEndListener implements Animator.AnimatorListener {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				collapseAnimator.cancel();
				animating = false;//重置动画中
				state = STATE_IDLE;//重置为空闲状态
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}

		/**
		 * End of a release: restores the list height pinned by handleMove when the shift was used,
		 * then clears every drag field so the next gesture starts idle.
		 */
		private class BounceEndListener implements Animator.AnimatorListener {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (atTop && atBottom && state == STATE_PULLING_FOOTER) {
					// Copies the saved height back into the live params and drops the copy, so the
					// next shift pins the height again.
					listLayoutParams.height = savedLayoutParams.height;
					savedLayoutParams = null;

					//恢复最初LayoutParams
					setLayoutParams(listLayoutParams);
					requestLayout();
					invalidate();
				}
				releaseAnimator.cancel();
				animating = false;//重置动画中
				lastY = 0;
				pullOffset = 0;
				state = STATE_IDLE;//重置为空闲状态
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}

		/**
		 * Linear integer interpolation with truncation: halfway from 0 to 360 gives 180, and
		 * fraction 0.999 from 360 to 0 gives 0.
		 */
		private class IntegerEvaluator implements TypeEvaluator {

			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				return interpolate(fraction, (Integer) startValue, (Integer) endValue);
			}

			public Integer interpolate(float fraction, Integer startValue, Integer endValue) {
				//当fraction为零--> startValue
				//当fraction为1--> endValue
				//中间结果趋向于endValue
				return (int) (startValue * (1 - fraction) + endValue * fraction);
			}
		}
	}
}

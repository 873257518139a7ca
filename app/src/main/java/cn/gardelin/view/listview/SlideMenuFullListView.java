/*
 * Adds swipe-to-reveal menus to the rows of a list: a horizontal drag on a row that is a
 * SlideMenuLayout scrolls that row sideways to expose a menu menuDistance wide, and the release
 * snaps it fully open or shut. dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent route
 * events into a GestureDetector. Its onDown picks the row and closes any open menu, and its
 * onScroll first settles the direction and then moves the row. openedMenu, touchedPosition,
 * dragState and slideOffset carry a gesture's state between these callbacks. Taps reach
 * ItemClickListener through a Handler message that carries the row position.
 */
package cn.gardelin.view.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import cn.gardelin.util.DensityUtils;

/**
 * 滑动菜单的ListView
 */
public class SlideMenuFullListView extends FullListView implements GestureDetector.OnGestureListener {
	//表示拉动的方向
	private static final int STATE_IDLE = 0; //非拉动状态
	/**
	 * onDown also sets dragState to -1 after closing a menu. That value matches none of these
	 * states, so onScroll ignores the rest of that gesture.
	 */
	private static final int STATE_SLIDING = 1;//横向拉动状态
	private static final int STATE_SCROLLING = 2;//纵向拉动状态
	private static final int NO_POSITION = -1;

	//上下文
	private Context context;
	//手势监听器
	private GestureDetector gestureDetector;

	//当前拉动状态
	private int dragState = STATE_IDLE;
	//按下时的x，y坐标
	private int downX = 0, downY = 0;
	//当前拉动的x，y坐标
	private int moveX = 0, moveY = 0;
	//上一次选择的Item的位置和当前选中的Item的位置
	//如果是同一个ItemView，就监听菜单事件
	//否则，关闭已经打开的菜单
	private int previousPosition = NO_POSITION, touchedPosition = NO_POSITION;
	//拉动的距离
	private float slideOffset = 0.0f;
	//最小滑动距离
	private int touchSlop = 0;
	//当前选中的ItemView
	private SlideMenuLayout openedMenu;
	//菜单总距离
	private int menuDistance;
	//屏幕宽度
	private int screenWidth = 0;
	//是否按下了菜单 
	private boolean menuClicked = false;
	//是否允许拦截onTouch事件 
	protected boolean interceptEnabled = true;
	//是否处理Item点击事件
	private boolean clickEnabled = true;
	//事件处理handler
	private ClickHandler handler = new ClickHandler();

	/**
	 * Receives row taps; when it is null, onSingleTapUp sends nothing.
	 */
	private ItemClickListener itemClickListener;

	//ListView是否可滑动 
	private boolean scrollEnabled = true;

	public SlideMenuFullListView(Context context) {
		super(context);
		init(context);
	}

	public SlideMenuFullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideMenuFullListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Screen width, not view width, is what onInterceptTouchEvent uses to locate the menu
		// strip.
		screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
		gestureDetector = new GestureDetector(context, this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置滑动菜单离左侧位置，一般就是菜单的宽度
	 * @param dist 离左侧的长度
	 */
	public void setDistance(int dist) {
		this.menuDistance = dist;
	}

	/**
	 * 当前菜单是否打开
	 * @return 
	 */
	public boolean isMenuOpen() {
		if (openedMenu != null)
			return openedMenu.isOpen();
		return false;
	}

	/**
	 * 设置是否可拦截Move事件
	 * @param intercepter
	 */
	public void setIntercepterMove(boolean intercepter) {
		interceptEnabled = intercepter;
	}

	/**
	 * 设置ListView中Item的点击回调接口
	 * @param listener
	 */
	public void setOnListItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 设置ListView是否可以滑动
	 * @param scroll
	 */
	public void setEnableScroll(boolean scroll) {
		this.scrollEnabled = scroll;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// With scrolling disabled, all custom handling is bypassed and ListView behaves normally.
		if (!scrollEnabled) {
			return super.dispatchTouchEvent(ev);
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// While interceptEnabled is set, moves go straight to onTouchEvent and its result is
			// returned, so they are not dispatched to the list's children.
			if (interceptEnabled) {
				return onTouchEvent(ev);
			} else {
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				// With interception off, the list handles only moves whose vertical travel is at
				// least their horizontal travel; other moves go through normal dispatch.
				if (Math.abs(moveX - downX) <= Math.abs(moveY - downY)) {
					interceptEnabled = false;
					return onTouchEvent(ev);
				}
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			//不拦截事件的情况下，这里针对较灵敏的滑动进行最后一步处理事件
			onTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (!scrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		boolean intercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//对处于open状态的菜单进行操作
			int sx = (int) ev.getX();
			// touchedPosition keeps the open row until onDown takes this down's position.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());

			// With a menu open, a down inside the menu strip of the same row is left to the row's
			// children. Example: a screen width of 1080 and a menuDistance of 200 means x above
			// 880.
			if (openedMenu != null && openedMenu.isOpen()) {
				if (position == touchedPosition && sx > (screenWidth - menuDistance)) {
					menuClicked = true;
					// don't intercept the event, let the child to handle it.
					// 不允许拦截事件，既免得影响菜单点击事件
					onTouchEvent(ev);
					return false;
				} else {
					// otherwise,intercept it
					// 否则拦截事件，免得触发ListView的Item点击事件
					return true;
				}
			}
			//让OnGestureDetector触发onDown方法，保证事件的灵敏度
			//以及只有以BUTTON_ACTION_DOWN为触发事件，才能保证第二次以后是否拦截事件
			//调用的正确性
			else
				onTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// A release after a slide or scroll is taken from the children so that onTouchEvent
			// can settle the gesture.
			if (dragState == STATE_SLIDING || dragState == STATE_SCROLLING) {
				return true;
			}
			break;
		}

		if (!intercept)
			intercept = super.onInterceptTouchEvent(ev);

		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (!scrollEnabled) {
			return super.onTouchEvent(ev);
		}

		// ListView always sees the event first; the release logic and the gesture detector run
		// after it.
		super.onTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			interceptEnabled = true;
			// A tap on the open menu keeps it open and clears touchedPosition, so the next down
			// counts as a different row.
			if (menuClicked) {
				touchedPosition = NO_POSITION;
				openedMenu.setOpen(true);
				menuClicked = false;
				return false;
			} else if (dragState != STATE_IDLE) {
				if (dragState == STATE_SLIDING) {
					dragState = STATE_IDLE;
					if (openedMenu != null) {
						int scrollX = openedMenu.getScrollX();
						// The snap threshold is half the menu width, using integer division.
						// Example: with menuDistance 200, an offset of 120 opens the menu and 90
						// closes it.
						if (this.slideOffset >= menuDistance / 2) {
							// The second argument is a delta, so from a scroll of 120 it adds 80
							// and lands on menuDistance.
							openedMenu.smoothScrollBy(scrollX, menuDistance - scrollX);
							this.slideOffset = menuDistance;
							openedMenu.setOpen(true);
						} else {
							openedMenu.smoothScrollBy(scrollX, -scrollX);
							this.slideOffset = 0;
							openedMenu.setOpen(false);
						}
					}

					// A closed menu is forgotten, so the next down selects its row afresh.
					if (openedMenu != null && !openedMenu.isOpen()) {
						touchedPosition = NO_POSITION;
						openedMenu = null;
					}
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);//这一步会导致ListView停留在长按选中的状态，固取消选中状态。
					this.slideOffset = 0;
					return true;
				}
			}

			if (openedMenu != null && !openedMenu.isOpen()) {
				touchedPosition = NO_POSITION;
				openedMenu = null;
			}
			break;
		}
		default:
			break;
		}

		// Every event reaching this point goes to the detector, which is what drives onDown,
		// onScroll and onSingleTapUp.
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// A down already claimed as a menu click in onInterceptTouchEvent leaves the row state
		// unchanged.
		if (menuClicked)
			return true;

		previousPosition = this.touchedPosition;
		dragState = STATE_IDLE;

		touchedPosition = pointToPosition((int) e.getX(), (int) e.getY());

		View child = getChildAt(touchedPosition - getFirstVisiblePosition());

		// While a menu is open, a down on any row closes it from fully open over 350 ms. A down on
		// a different row also drops openedMenu and cancels ListView's touch state.
		if (touchedPosition == previousPosition && openedMenu != null && openedMenu.isOpen()) {
			dragState = -1;
			openedMenu.smoothCloseFrom(menuDistance);
			openedMenu.setOpen(false);
			return false;
		} else if (openedMenu != null && openedMenu.isOpen()) {
			dragState = -1;
			openedMenu.smoothCloseFrom(menuDistance);
			openedMenu.setOpen(false);
			openedMenu = null;
			//导致Listview停止状态，免得Scroll后，再次点击无效
			MotionEvent ev = MotionEvent.obtain(e);
			ev.setAction(MotionEvent.ACTION_CANCEL);
			onTouchEvent(ev);
			return false;
		} else {
			// Only rows built as SlideMenuLayout can slide; other rows leave openedMenu null, so
			// onScroll does nothing for them.
			if (child instanceof SlideMenuLayout) {
				openedMenu = (SlideMenuLayout) child;
			} else
				openedMenu = null;
			return true;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		if (openedMenu != null) {
			if (dragState == STATE_SLIDING) {
				// distanceX is positive when the finger moves left, so leftward drags grow the
				// offset, which is clamped to 0..menuDistance. Example: an offset of 150 plus 80
				// is capped at 200.
				this.slideOffset += distanceX;
				if (this.slideOffset > menuDistance) {
					slideOffset = menuDistance;
				}

				if (this.slideOffset < 0) {
					slideOffset = 0;
				}

				// A positive scroll x shifts the row's content left, uncovering the menu at its
				// right edge.
				openedMenu.scrollTo((int) this.slideOffset, 0);
				openedMenu.invalidate();
				getSelector().setState(new int[] { 0 });
				e1.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(e1);
			} else if (dragState == STATE_IDLE) {
				// The first scroll step only decides the axis; the row starts moving on the next
				// step.
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					dragState = STATE_SCROLLING;
				} else {
					dragState = STATE_SLIDING;
				}
			}
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		//目前嘛都不做，处理事件，但不表明一定需要做
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The tap reaches the detector again through dispatchTouchEvent, so the gate lets one
		// message through until the handler has passed it on.
		if (itemClickListener != null && clickEnabled) {
			clickEnabled = false;
			// arg1 carries the row position, which ClickHandler passes to the listener when the
			// message is handled.
			handler.sendMessage(handler.obtainMessage(0, pointToPosition((int) e.getX(), (int) e.getY()), 0));
		}
		return false;
	}

	/**
	 * @function 事件监听handler，用于处理Listview的Item点击事件
	 */
	private class ClickHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (itemClickListener != null) {
				int position = msg.arg1;
				itemClickListener.onClick(position);
				// The click gate reopens only after the listener has run.
				clickEnabled = true;
			}
		}
	};

	/**
	 * @interface 回调接口，ListView中的item的点击事件
	 */
	public static interface ItemClickListener {
		void onClick(int position);
	}

}

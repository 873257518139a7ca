/*
 * Adds swipe-to-reveal menus to list rows whose views are SlideMenuLayout, while plain vertical
 * list scrolling keeps working. A down goes through onInterceptTouchEvent, which either passes it
 * to the row or takes the gesture, and it reaches the GestureDetector through onTouchEvent. onDown
 * picks or closes the row, onScroll picks the drag axis on its first call and then drags the row,
 * and the release in onTouchEvent snaps the row fully open or shut. openedMenu, touchPosition,
 * touchState and scrollOffset carry the gesture from one event to the next. Taps are posted
 * through MenuHandler to the listener as adapter positions.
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
import android.widget.ListView;

import cn.gardelin.util.DensityUtils;

public class SlideMenuListView extends ListView implements android.view.GestureDetector.OnGestureListener {
	
	private GestureDetector gestureDetector;
	private Context context;
	private OnItemClickListener onItemClickListener;
	/**
	 * Row picked by onDown; it is kept while its menu is open and set to null once a release or a
	 * down on another row finds it closed.
	 */
	private SlideMenuLayout openedMenu;
	
	//滑动状态枚举
	private static final int STATE_NONE = 0;
	private static final int STATE_HORIZONTAL = 1;
	private static final int STATE_VERTICAL = 2;
	/**
	 * Stays NONE until the first onScroll picks an axis; onDown also sets VERTICAL when a down
	 * closes a menu, so the rest of that gesture cannot drag a row.
	 */
	private int touchState = STATE_NONE;
	
	private static final int INVALID_POSITION = -1;
	private int previousPosition = INVALID_POSITION;
	/**
	 * Position of the last down, kept after release so the next down can tell whether the same
	 * open row was touched again.
	 */
	private int touchPosition = INVALID_POSITION;
	/**
	 * Current horizontal scroll of openedMenu in pixels, held between 0 and distance during a
	 * drag.
	 */
	private float scrollOffset = 0.0f;
	private int touchSlop = 0;
	private int screenWidth = 0;
	/**
	 * Set when a down lands on the open menu area, so that onDown leaves the row alone and the
	 * release keeps it open.
	 */
	private boolean menuTapPending = false;
	private int downX = 0;
	private int downY = 0;
	private int moveX = 0;
	private int moveY = 0;
	/**
	 * While true, moves are sent straight to onTouchEvent and never reach super, so row children
	 * see no moves; each release sets it back to true.
	 */
	protected boolean intercepterMove = true;
	
	private boolean clickEnabled = true;
	// 菜单项宽度
	private int distance;
	
	private MenuHandler menuHandler = new MenuHandler();
	private boolean enableScroll = true;


	public SlideMenuListView(Context context) {
		super(context);
		init(context);
	}
	
	public SlideMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SlideMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		// The menu-area test in onInterceptTouchEvent measures from this width, which matches the
		// row only when the list spans the screen.
		screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
		gestureDetector = new GestureDetector(context, this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	/**
	 * 判断菜单是否打开
	 */
	public boolean isMenuOpen() {
		return openedMenu != null ? openedMenu.isOpen() : false;
	}
	
	public void setIntercepterMove(boolean intercepterMove) {
		this.intercepterMove = intercepterMove;
	}
	
	public void setOnListItemClickListener(OnItemClickListener l) {
		onItemClickListener = l;
	}
	
	public void setEnableScroll(boolean enableScroll) {
		this.enableScroll = enableScroll;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!enableScroll) {
			return super.dispatchTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取down时坐标
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (intercepterMove) {
				return onTouchEvent(ev);
			}
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			
			// 竖直方向移动不小于水平方向时交由onTouchEvent处理
			if (Math.abs(moveX - downX) <= Math.abs(moveY - downY)) {
				intercepterMove = false;
				return onTouchEvent(ev);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A release reaches onTouchEvent here and again through super, so the detector can see
			// the same release twice.
			onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enableScroll) {
			return super.onInterceptTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				int x = (int) event.getX();
				// touchPosition keeps the open row until onDown takes this down's position.
				int position = pointToPosition((int) event.getX(), (int) event.getY());
				if (openedMenu != null && openedMenu.isOpen()) {
					// A down within the rightmost distance pixels of the open row goes on to the
					// child so the menu can take the tap; any other down is taken so onDown closes
					// the menu.
					if (position == touchPosition && x > screenWidth - distance) {
						menuTapPending = true;
						onTouchEvent(event);
						return false;
					} else {
						return true;
					}
				} else {
					onTouchEvent(event);
					return false;
				}
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_OUTSIDE :
				// Once a drag has picked an axis, the release is taken from the row child so it
				// does not count as a click.
				if (touchState == STATE_HORIZONTAL || touchState == STATE_VERTICAL) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableScroll) {
			return super.onTouchEvent(event);
		}
		// Calling super first keeps ListView's own scrolling and press handling for every event.
		super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_OUTSIDE :
				intercepterMove = true;
				// The row stays open after a menu tap, and touchPosition is cleared so the next
				// down is not treated as a touch on the same open row.
				if (menuTapPending) {
					touchPosition = INVALID_POSITION;
					openedMenu.setOpen(true);
					menuTapPending = false;
					return false;
				}
				
				if (touchState != STATE_NONE) {
					if (touchState == STATE_HORIZONTAL) {
						touchState = STATE_NONE;
						if (openedMenu != null) {
							int scrollXDistance = openedMenu.getScrollX();
							// Snaps at the halfway point: with distance 200 and a release at
							// offset 120, 120 >= 100, so the row scrolls the remaining 200 minus
							// scrollX and opens; at offset 80 it scrolls back to 0 and closes.
							if(scrollOffset >= distance / 2){
								openedMenu.smoothScrollBy(scrollXDistance, distance
										- scrollXDistance);
								scrollOffset = distance;
								openedMenu.setOpen(true);
							}else{
								openedMenu.smoothScrollBy(scrollXDistance,
										-scrollXDistance);
								scrollOffset = 0;
								openedMenu.setOpen(false);
							}
						}
						if (openedMenu != null && openedMenu.isOpen() == false) {
							touchPosition = INVALID_POSITION;
							openedMenu = null;
						}
						// Sending a cancel to ListView clears the row's pressed state, so the end
						// of a drag does not click the row.
						event.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(event);
						scrollOffset = 0;
						return true;
					}
				}
				if (openedMenu != null && !openedMenu.isOpen()) {
					touchPosition = INVALID_POSITION;
					openedMenu = null;
				}
				break;
		}
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		View leftView;
		// The open row must not be closed under a tap on its own menu.
		if(menuTapPending){
			return true;
		}
		previousPosition = touchPosition;
		touchState = STATE_NONE;
		touchPosition = pointToPosition((int) event.getX(), (int) event.getY());
		leftView = getChildAt(touchPosition - getFirstVisiblePosition());
		// A second down on the open row only closes it; the reference is kept, and returning false
		// ends detector handling for this down.
		if (touchPosition == previousPosition && openedMenu != null && openedMenu.isOpen()) {
			touchState = STATE_VERTICAL;
			openedMenu.smoothCloseFrom(distance);
			openedMenu.setOpen(false);
			return false;
		}else if (openedMenu != null && openedMenu.isOpen()) {
			touchState = STATE_VERTICAL;
			openedMenu.smoothCloseFrom(distance);
			openedMenu.setOpen(false);
			openedMenu = null;
			MotionEvent cancelEvent = MotionEvent.obtain(event);
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
			onTouchEvent(cancelEvent);
			return false;
		} else {
			// Only rows that are SlideMenuLayout can be dragged; other rows leave openedMenu null,
			// and onScroll then does nothing.
			if (leftView instanceof SlideMenuLayout) {
				openedMenu = (SlideMenuLayout) leftView;
			} else {
				openedMenu = null;
			}
			return true;
		}
	}
	
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent event) {
		
	}
	
	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent e2, float distanceX, float distanceY) {
		if (openedMenu != null) {
			if (touchState == STATE_HORIZONTAL) {
				// distanceX is the last x minus the new x, so a leftward swipe is positive and
				// reveals the menu; with distance 200, an offset of 190 plus 30 is held at 200.
				scrollOffset += distanceX;
				if(scrollOffset > distance){
					scrollOffset = distance;
				}
				if(scrollOffset < 0){
					scrollOffset = 0;
				}
				openedMenu.scrollTo((int) scrollOffset, 0);
				openedMenu.invalidate();
				// Clearing the selector state and cancelling the first event stops ListView from
				// showing a press or firing a long press during the drag.
				getSelector().setState(new int[] {0});
				
				event1.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(event1);
				
			} else if (touchState == STATE_NONE) {
				// The first scroll only picks the axis; the row starts moving on the next scroll.
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					touchState = STATE_VERTICAL;
				} else {
					touchState = STATE_HORIZONTAL;
				}
			}
		}
		
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
		
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// The tap reaches the detector again through dispatchTouchEvent, so the gate lets one
		// message through until the handler has passed it on.
		if (onItemClickListener != null && clickEnabled) {
			clickEnabled = false;
			// arg1 is pointToPosition's result, which is -1 when no row is under the tap.
			menuHandler.sendMessage(menuHandler.obtainMessage(0, pointToPosition((int) event.getX(), (int) event.getY()), 0));
		}
		return false;
	}
	
	/**
	 * The listener runs on a later pass of the message queue on the thread that created the view;
	 * clickEnabled opens again only after the listener has run.
	 */
	private class MenuHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (onItemClickListener != null) {
				int index = msg.arg1;
				onItemClickListener.onClick(index);
				clickEnabled = true;
			}
		}
	}
	
	public interface OnItemClickListener {
		void onClick(int index);
	}
}

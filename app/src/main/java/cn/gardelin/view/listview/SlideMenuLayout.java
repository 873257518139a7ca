/*
 * Wraps a list row so that a Scroller can scroll its content sideways to reveal a menu. Callers
 * start an animation with smoothScrollBy, smoothCloseFrom or smoothOpenBy, and computeScroll
 * applies the Scroller's current position on each frame. open is a flag kept by callers and is not
 * derived from the scroll position.
 */
package cn.gardelin.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SlideMenuLayout extends FrameLayout {
	/**
	 * 是否打开
	 */
	private boolean open;

	/**
	 * 菜单滚动
	 */
	private Scroller scroller;

	public SlideMenuLayout(Context context) {
		super(context);
		initScroller(context);
	}

	public SlideMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public SlideMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}

	public void initScroller(Context context) {
		scroller = new Scroller(context);
	}

	/**
	 * ============================================<p>
	 * @function 检查当前菜单是否开启
	 * @return 是否开启了菜单
	 * =============================================
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * ============================================<p>
	 * @function 设置当前菜单开关状态
	 * @param open      true表示打开菜单，false表示关闭菜单
	 * =============================================
	 */
	public void setOpen(boolean open) {
		this.open = open;
	}

	public void reset() {
		this.scrollTo(0, 0);
	}

	/**
	 * ============================================<p>
	 * @function 滚动菜单到一个长度
	 * @param toX 
	 * =============================================
	 */
	public void smoothScrollBy(int fromX, int toX) {
		// Both arguments go to startScroll as start x and distance, so the row ends at fromX + toX
		// after the Scroller's default duration.
		scroller.startScroll(fromX, 0, toX, 0);
		invalidate();
	}

	/**
	 * ============================================<p>
	 * @function 滚动菜单到指定位置之中
	 * @param startX
	 * =============================================
	 */
	public void smoothCloseFrom(int startX) {
		//设置滑动时间为350ms
		scroller.startScroll(startX, 0, -startX, 0, 350);
		invalidate();
	}

	/**
	 * ============================================<p>
	 * @function 通过滑动打开菜单
	 * @param byLength
	 * =============================================
	 */
	public void smoothOpenBy(int byLength) {
		scroller.startScroll(0, 0, byLength, 0, 350);
		invalidate();
	}

	/**
	 * Unlike the smooth methods, this jumps straight to 0 and also clears open.
	 */
	public void close() {
		open = false;
		scrollTo(0, 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// postInvalidate requests another frame, so this repeats until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

}

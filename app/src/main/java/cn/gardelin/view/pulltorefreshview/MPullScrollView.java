/*
 * A ScrollView that sets top and bottom flags from its scroll offset on each computeScroll and
 * exposes them as isAtTop and isAtBottom. It calls startLoad when scrolled fully down and reports
 * the offset and flags to the RefreshLoadListener. It reads its first child's height, so it must
 * have a child.
 */
package cn.gardelin.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MPullScrollView extends ScrollView implements PullContentView {

	private PullLoadable contentScrollListener;

	private RefreshLoadListener refreshLoadListener;

	private boolean canPullDown = true;

	private boolean canPullUp = false;

	//固定方式写法开始
	public MPullScrollView(Context context) {
		super(context);
	}

	public MPullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MPullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	//固定方式写法结束

	@Override
	public void computeScroll() {
		super.computeScroll();
		float scrollY = getScrollY();
		float mBottom = getMeasuredHeight();
		float measure = getChildAt(0).getMeasuredHeight();
		if (scrollY == 0) {
			canPullDown = true;
			canPullUp = false;
		} else if (scrollY == measure - mBottom) {
			canPullDown = false;
			canPullUp = true;
			if (contentScrollListener != null) {
				/**
				 * 一屏数据显示不完，自动加载更多
				 */
				contentScrollListener.startLoad();
			}
		} else {
			canPullDown = false;
			canPullUp = false;
		}
		if (refreshLoadListener != null) {
			refreshLoadListener.onContentScroll(scrollY, canPullDown, canPullUp);
		}
	}

	@Override
	public boolean isAtTop() {
		return canPullDown;
	}

	@Override
	public boolean isAtBottom() {
		return canPullUp;
	}

	@Override
	public void scrollToBottom() {
		// Uses the same target as computeScroll, so the next frame sees the bottom.
		scrollTo(0, getChildAt(0).getMeasuredHeight() - getMeasuredHeight());
		invalidate();
	}

	@Override
	public void setOnContentViewScrollListener(PullLoadable pullLoadable) {
		this.contentScrollListener = pullLoadable;
	}

	@Override
	public void setOnRefreshLoadListener(RefreshLoadListener refreshLoadListener) {
		this.refreshLoadListener = refreshLoadListener;
	}

}

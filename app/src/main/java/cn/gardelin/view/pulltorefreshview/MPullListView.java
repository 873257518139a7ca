/*
 * A ListView that recomputes on each computeScroll whether it shows its very top (canPullDown) and
 * its very bottom (canPullUp), and exposes them as isAtTop and isAtBottom for
 * BasePullToRefreshView's touch logic. When the last item's bottom meets the list's bottom, it
 * calls startLoad on the registered PullLoadable. It reports each frame's flags to the
 * RefreshLoadListener, and two optional listeners also receive the visible range for item
 * animations.
 */
package cn.gardelin.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MPullListView extends ListView implements PullContentView {
    /**
     * These apply until the first computeScroll: the top is assumed reachable and the bottom not.
     */
    private boolean canPullDown = true;
    private boolean canPullUp = false;

    private PullLoadable contentScrollListener;
    private RefreshLoadListener refreshLoadListener;
    private AnimLoadListener animLoadListener;
    private ListViewItemScrollListener itemScrollListener;

    //固定方式写法开始
    public MPullListView(Context context) {
        super(context);
    }

    public MPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //固定方式写法结束

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Positions include the header and footer views added by BasePullToRefreshView, because
        // after addHeaderView getAdapter returns a wrapping adapter whose count includes them.
        // Child indices are relative to the first visible position, hence lastVisibleItem -
        // firstVisibleItem.
        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();
        if (getAdapter() != null) {
            int maxCount = this.getAdapter().getCount();
            int mBottom = getMeasuredHeight();
            View childView = getChildAt(lastVisibleItem - firstVisibleItem);

            if (animLoadListener != null && childView != null) {
                // Example: a list height of 1000 and a last visible child top of 850 give a
                // correction of 150; with 2 headers, position 12 is reported as index 10.
                int index = lastVisibleItem - getHeaderViewsCount();
                int top = mBottom - childView.getTop();
                animLoadListener.onAnimScroll(index, childView, top);
            }

            if (itemScrollListener != null) {
                View firstView = getChildAt(0);
                itemScrollListener.onItemScroll(firstVisibleItem, lastVisibleItem, getHeaderViewsCount(), getFooterViewsCount(), firstView, childView);
            }


            // With the counts above, this matches when the last visible position is at least 13 - 1
            // - 1 = 11, the last row, whether or not the footer below it is laid out.
            if (firstVisibleItem == 0 && lastVisibleItem >= maxCount - 1 - getFooterViewsCount()) {
                View firstChildView = getChildAt(0);
                View lastChildView = getChildAt(lastVisibleItem - firstVisibleItem);
                // A missing child ends this frame early, which also skips the onContentScroll
                // report below.
                if (firstChildView == null || lastChildView == null) {
                    return;
                }
                if (firstChildView.getTop() == 0 && lastChildView.getBottom() <= mBottom) {
                    // 刚开始或者 数据项没有超过屏幕的情况
                    canPullDown = true;
                    canPullUp = true;
                } else {
                    canPullDown = false;
                    canPullUp = false;
                    if (firstChildView.getTop() == 0) {
                        canPullDown = true;
                    }
                    if (mBottom == lastChildView.getBottom()) {
                        canPullUp = true;
                    }
                }

            } else if (firstVisibleItem == 0) { // 最上面一条
                View firstVisibileChild = getChildAt(firstVisibleItem);
                if (firstVisibileChild == null) {
                    return;
                }
                if (firstVisibileChild.getTop() == 0) {
                    canPullDown = true;
                    canPullUp = false;
                } else {
                    canPullDown = false;
                    canPullUp = false;
                }
            } else if (lastVisibleItem == maxCount - 1) { // 最后一条

                View lastVisibileChild = getChildAt(lastVisibleItem - firstVisibleItem);
                if (lastVisibileChild == null) {
                    return;
                }
                // Only an exact match of bottoms counts, and startLoad is called on every frame
                // spent resting there; BasePullToRefreshView.startLoad ignores those calls while a
                // load is running.
                if (mBottom == lastVisibileChild.getBottom()) {
                    canPullDown = false;
                    canPullUp = true;
                    if (contentScrollListener != null) {
                        /**
                         * 一屏数据显示不完，自动加载更多
                         */
                        contentScrollListener.startLoad();
                    }
                }
            } else {
                canPullDown = false;
                canPullUp = false;
            }
            if (refreshLoadListener != null) {
                // childTop stays 0 when there is no child at that index.
                int childTop = 0;
                View firstVisibleChild = getChildAt(firstVisibleItem);
                if (firstVisibleChild != null) {
                    childTop = firstVisibleChild.getTop();
                }
                refreshLoadListener.onContentScroll(childTop, canPullDown, canPullUp);
            }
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
        setSelection(getBottom());
    }

    @Override
    public void setOnContentViewScrollListener(PullLoadable pullLoadable) {
        contentScrollListener = pullLoadable;
    }

    @Override
    public void setOnRefreshLoadListener(RefreshLoadListener refreshLoadListener) {
        this.refreshLoadListener = refreshLoadListener;
    }

    public void setOnAnimLoadListener(AnimLoadListener animLoadListener) {
        this.animLoadListener = animLoadListener;
    }

    public void setOnListViewItemScrollListener(ListViewItemScrollListener ItemScroller) {
        this.itemScrollListener = ItemScroller;
    }

    public interface AnimLoadListener {
        /**
         * @param position   最后一个可见View的索引（已减去Header总数）
         * @param childView  最后一个可见View
         * @param correction 列表底部到该View顶部的距离
         */
        void onAnimScroll(int position, View childView, int correction);
    }

    public interface ListViewItemScrollListener {
        /**
         * @param minViewPosition    第一个View的索引
         * @param maxViewPosition    最后一个View的索引
         * @param headerCount        添加的Header总数（索引小于）
         * @param footerCount        添加的footer总数（索引大于）
         * @param minView            第一个View
         * @param maxView            最后一个View
         */
        void onItemScroll(int minViewPosition, int maxViewPosition, int headerCount, int footerCount, View minView, View maxView);
    }
}

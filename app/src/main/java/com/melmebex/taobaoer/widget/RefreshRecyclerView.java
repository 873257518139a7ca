/*
 * Adds paging and refresh state to a RecyclerView. A scroll listener calls beginLoadMore when the
 * user scrolls down onto the last item, and beginLoadMore sets loadingMore and calls the listener.
 * The screen must then end the load with loadMoreComplete or one of its aliases, or with setNoMore
 * or refreshComplete, or no further page is asked for. The footer and empty visibilities are only
 * stored values for the screen to read, because this class draws neither. Refreshing is driven
 * through the nearest SwipeRefreshLayout ancestor.
 */
package com.melmebex.taobaoer.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;

import com.melmebex.taobaoer.widget.listener.ListScrollTopListener;

/**
 * A RecyclerView that asks its OnLoadMoreListener for the next page when it is scrolled to its last item
 * (while load more is enabled, no load is running and there is more), and ends a pull to refresh on the
 * SwipeRefreshLayout around it. The screens name the same steps differently; each name is kept.
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable = true;
    private boolean loadingMore;
    private boolean noMore;
    private int footerVisibility = View.GONE;
    private int emptyVisibility = View.GONE;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and the call that follows a layout reports dy as 0.
                // So reaching the last item by scrolling up or by a first layout never asks for a
                // page.
                if (dy > 0 && isAtLastItem()) beginLoadMore();
            }
        });
    }

    private boolean isAtLastItem() {
        LayoutManager manager = getLayoutManager();
        // No layout manager, no adapter or an empty list counts as not at the end, so an empty
        // list never triggers loading more.
        if (manager == null || getAdapter() == null || getAdapter().getItemCount() == 0) return false;
        int last;
        if (manager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest is kept. For
            // example, spans ending at 17 and 19 with 20 items give 19, which is the end.
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : positions) last = Math.max(last, p);
        } else if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so plain grids take this branch too.
            // findLastVisibleItemPosition also counts an item that is only partly on screen.
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            return false;
        }
        return last >= getAdapter().getItemCount() - 1;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void enablePushRefresh() {
        setLoadMoreEnable(true);
    }

    public void disablePushRefresh() {
        setLoadMoreEnable(false);
    }

    /** The to-top button: shown while scrolling up, a tap scrolls to the first item. */
    public void setToTopButton(View button) {
        if (button instanceof ImageButton) {
            addOnScrollListener(new ListScrollTopListener((ImageButton) button, this));
        } else if (button != null) {
            button.setOnClickListener(v -> scrollToPosition(0));
        }
    }

    /** Asks the listener for the next page, unless disabled, already loading or at the end. */
    public void beginLoadMore() {
        // Each scroll step at the end calls this again, and loadingMore lets only the first call
        // through until the load is ended.
        if (!loadMoreEnable || loadingMore || noMore || onLoadMoreListener == null) return;
        loadingMore = true;
        footerVisibility = View.VISIBLE;
        onLoadMoreListener.onLoadMore();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isLoading() {
        return loadingMore;
    }

    public void loadMoreComplete() {
        // Clearing the loading flag lets the next scroll to the end ask again. noMore is left as
        // it is.
        loadingMore = false;
        footerVisibility = View.GONE;
    }

    public void stopLoadMore() {
        loadMoreComplete();
    }

    public void endLoadMore() {
        loadMoreComplete();
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void hideLoadMore() {
        loadMoreComplete();
    }

    public void hideLoadMoreFooter() {
        loadMoreComplete();
    }

    public void hideFooter() {
        // Unlike loadMoreComplete, this leaves loadingMore set, so paging stays blocked.
        footerVisibility = View.GONE;
    }

    public void setFooterVisibility(int visibility) {
        footerVisibility = visibility;
    }

    public int getFooterVisibility() {
        return footerVisibility;
    }

    /** The "nothing here" view's visibility (View.VISIBLE / GONE). */
    public void showEmptyView(int visibility) {
        emptyVisibility = visibility;
    }

    public int getEmptyVisibility() {
        return emptyVisibility;
    }

    /** A failed page may be asked for again. */
    public void loadMoreFailed() {
        loadMoreComplete();
    }

    /** No more pages: load more stops asking. */
    public void setNoMore() {
        // The footer value is left as it was.
        loadingMore = false;
        noMore = true;
    }

    public void setNoMoreData() {
        setNoMore();
    }

    public void showNoMore() {
        setNoMore();
    }

    public void resetNoMore() {
        // Until this method or resetLoadState runs, beginLoadMore returns without asking, however
        // often the list is scrolled.
        noMore = false;
    }

    public boolean isNoMore() {
        return noMore;
    }

    /** Back to the start state: load more on, not loading, more pages expected. */
    public void resetLoadState() {
        // The footer value is left unchanged, while resetView also sets it to GONE.
        loadMoreEnable = true;
        loadingMore = false;
        noMore = false;
    }

    public void resetView() {
        resetLoadState();
        footerVisibility = View.GONE;
    }

    private SwipeRefreshLayout swipeParent() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof SwipeRefreshLayout)) parent = parent.getParent();
        return (SwipeRefreshLayout) parent;
    }

    /** Ends the request: the pull to refresh of the SwipeRefreshLayout around this list, and any load more. */
    public void refreshComplete() {
        // This clears loadingMore but leaves noMore and the footer value as they were.
        loadingMore = false;
        SwipeRefreshLayout swipe = swipeParent();
        if (swipe != null) swipe.setRefreshing(false);
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void hideRefresh() {
        refreshComplete();
    }

    public void startRefresh() {
        SwipeRefreshLayout swipe = swipeParent();
        // Calling setRefreshing(true) only shows the spinner. SwipeRefreshLayout does not call its
        // refresh listener for it, so the screen must start the request itself.
        if (swipe != null) swipe.setRefreshing(true);
    }

    public void notifyDataSetChanged() {
        // Does nothing while no adapter is set.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }
}

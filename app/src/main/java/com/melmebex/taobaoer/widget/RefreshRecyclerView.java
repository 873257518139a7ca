package com.melmebex.taobaoer.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its listener for the next page once the last row comes into view.
 * One request at a time: after onLoadMore it waits until a finish/complete/stop/hide call.
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable = true;
    private boolean loadingMore = false;
    private int footerVisibility = GONE;

    public RefreshRecyclerView(Context context) {
        super(context);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        if (loadMoreEnable) loadingMore = false;
    }

    /** The "loading more" footer's visibility (View.VISIBLE / GONE). */
    public void setFooterVisibility(int visibility) {
        footerVisibility = visibility;
    }

    public void finishRefresh() {
        loadingMore = false;
    }

    public void refreshComplete() {
        loadingMore = false;
    }

    public void stopRefresh() {
        loadingMore = false;
    }

    public void hideRefresh() {
        loadingMore = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void hideLoadMore() {
        loadingMore = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!loadMoreEnable || loadingMore || onLoadMoreListener == null || getAdapter() == null) return;
        int count = getAdapter().getItemCount();
        if (count > 0 && lastVisiblePosition() >= count - 1) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }
}

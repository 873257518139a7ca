/*
 * The scrolling content in a pull layout: on top of its edge queries it takes the loader to call
 * and the listener for refresh and load events.
 */
package cn.gardelin.view.pulltorefreshview;

public interface PullContentView extends PullScrollState {
    void setOnContentViewScrollListener(PullLoadable pullLoadable);

    void setOnRefreshLoadListener(RefreshLoadListener refreshLoadListener);
}

/*
 * The single callback a content view calls to start a load, as given to
 * setOnContentViewScrollListener.
 */
package cn.gardelin.view.pulltorefreshview;

public interface PullLoadable {
    void startLoad();
}

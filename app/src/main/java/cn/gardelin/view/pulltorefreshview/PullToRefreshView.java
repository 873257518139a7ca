package cn.gardelin.view.pulltorefreshview;

/**
 * The controls a pull container exposes: end a refresh, turn each pull direction on or off, and
 * read both int states. T appears in no method here.
 */
public interface PullToRefreshView<T> {
    void refreshComplete();

    void setEnableRefresh(boolean enableRefresh);

    void setEnableLoad(boolean enableLoad);

    int getRefreshState();

    int getLoadState();
}

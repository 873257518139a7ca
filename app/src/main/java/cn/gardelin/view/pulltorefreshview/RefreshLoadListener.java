/*
 * Events from a pull layout to its host: pull progress as offset, rate and state; the refresh and
 * load triggers; header size changes; and content scrolls with whether each direction can pull.
 */
package cn.gardelin.view.pulltorefreshview;

public interface RefreshLoadListener {
    void onPullStateChanged(float offset, float rate, int state);

    void onRefresh();

    void onLoad();

    void onHeaderWidthChanged(int width);

    void onHeaderHeightChanged(int height);

    void onContentScroll(float scroll, boolean canPullDown, boolean canPullUp);
}

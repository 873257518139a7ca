/*
 * Defines two calls: one takes the header view, the other an offset, rate and state.
 */
package cn.gardelin.view.pulltorefreshview;

public interface PullHeaderCallback {
    void bindHeader(PullHeaderView headerView);

    void onStateChanged(float offset, float rate, int state);
}

/*
 * What a footer offers its host: a footer view to bind, and an int load state to show.
 */
package cn.gardelin.view.pulltorefreshview;

public interface PullFooterCallback {
    void bindFooter(PullFooterView footerView);

    void setState(int loadState);
}

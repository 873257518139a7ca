package cn.gardelin.view.pulltorefreshview;

/**
 * Lets a pull layout ask whether the content is at its top or bottom edge, and scroll it to the
 * bottom.
 */
public interface PullScrollState {
    boolean isAtTop();

    boolean isAtBottom();

    void scrollToBottom();
}

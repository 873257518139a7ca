package cn.gardelin.tools.album.view;

/**
 * 被滑动监听接口
 */
public interface PanListener {
    /**
     * 被滑动
     */
    void onPan(float dx, float dy);
}

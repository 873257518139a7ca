package cn.gardelin.tools.album.view;

/**
 * 尺寸被缩放监听接口
 */
public interface ScaleListener {
    /**
     * 尺寸被缩放
     */
    void onScaled(float scaleFactor, float focusX, float focusY);
}

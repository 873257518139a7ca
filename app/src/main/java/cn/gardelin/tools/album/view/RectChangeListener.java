package cn.gardelin.tools.album.view;

import android.graphics.RectF;

/**
 * 图像剪切框发生改变
 */
public interface RectChangeListener {
    /**
     * 图像剪切框发生改变
     */
    void onRectChanged(RectF cropRect);
}

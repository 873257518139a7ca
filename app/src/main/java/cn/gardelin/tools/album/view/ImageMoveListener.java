package cn.gardelin.tools.album.view;

import android.widget.ImageView;

/**
 * 图像被移动监听接口
 */
public interface ImageMoveListener {
    /**
     * 图像被移动
     */
    void onImageMoved(ImageView view, float dx, float dy);
}

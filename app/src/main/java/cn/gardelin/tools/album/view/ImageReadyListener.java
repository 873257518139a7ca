package cn.gardelin.tools.album.view;

import android.widget.ImageView;

/**
 * 图像就绪
 */
public interface ImageReadyListener {
    /**
     * 图像就绪
     */
    void onImageReady(ImageView view);
}

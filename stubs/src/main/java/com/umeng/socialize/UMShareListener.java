/*
 * Stand-in for the Umeng share SDK's UMShareListener (com.umeng.socialize); no registry serves the
 * Umeng share SDK. The result of one share, told for the platform it went to.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

/*
 * Umeng share listener that ShareHelper.shareHbImg uses, so the user sees the outcome as a short
 * toast.
 */
package com.melmebex.taobaoer.utils

import android.app.Activity
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 分享结果的监听
 */
class ToastShareListener(private val activity: Activity?) : UMShareListener {

    override fun onStart(share_media: SHARE_MEDIA?) {

    }

    /**
     * A toast is shown on success and on error, while start and cancel do nothing. activity must
     * be non-null here.
     */
    override fun onResult(share_media: SHARE_MEDIA) {
        ViewUtils.toast(activity!!, "分享成功啦！")
    }

    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        // The throwable is neither shown nor logged, and only the fixed failure text appears.
        ViewUtils.toast(activity!!, "分享失败！")
    }

    override fun onCancel(share_media: SHARE_MEDIA) {

    }
}

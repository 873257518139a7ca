/*
 * Reacts to share callbacks by toasting on the context held in ShareHelper.mContext; cancel and
 * start are ignored.
 */
package com.melmebex.taobaoer.utils

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.melmebex.taobaoer.ui.activity.GoodsShareActivity

class UmShareListener : UMShareListener {
    override fun onCancel(platform: SHARE_MEDIA?) {}

    override fun onResult(platform: SHARE_MEDIA?) {
        ViewUtils.toast(ShareHelper.mContext, "分享成功啦！")
        // Only a GoodsShareActivity set as that shared context is told of success; any other
        // context just gets the toast.
        if (ShareHelper.mContext != null && ShareHelper.mContext is GoodsShareActivity) {
            (ShareHelper.mContext as GoodsShareActivity).onShareSuccess()
        }
    }

    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
        ViewUtils.toast(ShareHelper.mContext, "分享失败！")
    }

    override fun onStart(platform: SHARE_MEDIA?) {}

}

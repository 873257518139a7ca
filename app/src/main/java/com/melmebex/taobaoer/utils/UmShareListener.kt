package com.melmebex.taobaoer.utils

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.melmebex.taobaoer.ui.activity.GoodsShareActivity

class UmShareListener : UMShareListener {
    override fun onCancel(p0: SHARE_MEDIA?) {}

    override fun onResult(p0: SHARE_MEDIA?) {
        ViewUtils.toast(ShareHelper.mContext, "分享成功啦！")
        // Only a GoodsShareActivity is told about a successful share; any other context gets just
        // the toast.
        if (ShareHelper.mContext != null && ShareHelper.mContext is GoodsShareActivity) {
            val mGoodsShareActivity=ShareHelper.mContext as GoodsShareActivity
            mGoodsShareActivity.onShareSuccess()
        }
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ViewUtils.toast(ShareHelper.mContext, "分享失败！")
    }

    override fun onStart(p0: SHARE_MEDIA?) {}

}

/*
 * Binds the top banner of a xianshi section. It loads the banner image and sizes the image and its
 * container from the screen width. A tap on share always sends an analytics event. After that it
 * sends a logged-out user to the login screen, or opens a SpecialDialog when the entity has an id
 * and plate data.
 */
package com.calsatro.mall.view.viewholder

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talmetec.Analytics
import com.talmetec.model.AnalyticsEvent
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.calsatro.mall.device.ChannelUtils
import com.calsatro.mall.model.entity.XianshiEntity
import com.melmebex.taobaoer.ui.dialog.SpecialDialog
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.TrackEventUtil
import com.melmebex.taobaoer.utils.ViewUtils
import cn.gardelin.util.CommonUtils
import cn.gardelin.util.DensityUtils

class MallXianshiTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var layoutContent: RelativeLayout? = null
    private var imageView: ImageView? = null
    private var shareView: View? = null

    init {
        initView()
    }

    fun initView() {
        layoutContent = itemView.findViewById(R.id.mLayoutContent)
        imageView = itemView.findViewById(R.id.imageView)
        shareView = itemView.findViewById<TextView>(R.id.mTvShare)
    }

    fun setData(data: XianshiEntity?) {
        val imgUrl = data?.special_banner_mobile
        // The load is skipped when the banner URL is null or empty, which leaves imageView
        // unchanged.
        if (!TextUtils.isEmpty(imgUrl)) {
            val url = "$imgUrl!j600w"
            Picasso.with(itemView.context).load(url).centerCrop().resize(547, 350).into(imageView)
        }
        val mWidth = ViewUtils.getDisplayMetrics(itemView.context).widthPixels
        // The image height is 0.64 of the screen width, for example 1080 × 0.64 = 691.2, which
        // toInt cuts to 691.
        val mHeight = mWidth * 0.64f
        // RelativeLayout params mean this code expects the image's parent to be a RelativeLayout.
        val params = RelativeLayout.LayoutParams(mWidth, mHeight.toInt())
        imageView?.layoutParams = params

        // The container adds 51dp, converted to pixels, below the image. It starts from the
        // unrounded height and truncates only once, at toInt.
        val layoutHeight = (mHeight + DensityUtils.dp2px(itemView.context, 51f))
        // ConstraintLayout params mean this code expects the container's parent to be a
        // ConstraintLayout.
        val layoutParams = ConstraintLayout.LayoutParams(mWidth, layoutHeight.toInt())
        layoutContent?.layoutParams = layoutParams

        shareView?.setOnClickListener {
            // Report the share click before checking login
            val mId = SharePrenerceUtil.getStrData(itemView.context, "m_id")
            val analyticsEvent = AnalyticsEvent()
            analyticsEvent.apply {
                setEvent("UDE_1W62I24HB")
                setExternalId(TrackEventUtil.getExternalId(itemView.context))
                setAttr1(mId)
                setAttr2(data?.xianshi_name)
                setAttr6(TrackEventUtil.sDeviceId)
                setAttr7(TrackEventUtil.sIMEI)
                setAttr9(TrackEventUtil.sIMSI)
                setAttr10(ChannelUtils.getChannelName(itemView.context))
                // Attribute 11 holds the local time of the tap, formatted as year-month-day
                // hours:minutes:seconds.
                setAttr11(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"))
                setAttr13(TrackEventUtil.sPlatform)

            }
            Analytics.getInstance().track(analyticsEvent)
            val isLogin = SharePrenerceUtil.getBolData(itemView.context, "isLogin")
            if (!isLogin) {
                // The cast needs the holder's views to be inflated with an Activity context, or it
                // throws ClassCastException.
                Common.toLogin(itemView.context as Activity, 100)
                return@setOnClickListener
            }
            // When any of these three is missing, a logged-in tap only sends the analytics event.
            if (data != null && !CommonUtils.isEmptyString(data.xianshi_id) && data.specialPlate != null) {
                val dialog = SpecialDialog(itemView.context, data.xianshi_id)
                dialog.setData(data.specialPlate!!)
                dialog.show()
            }
        }
    }
}

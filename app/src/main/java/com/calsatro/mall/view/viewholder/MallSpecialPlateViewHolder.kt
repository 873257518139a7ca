/*
 * Binds one special-sale row in a RecyclerView: a banner, a countdown, a customer-service entry,
 * two action buttons and up to three goods tiles. The constructor runs initView once to find every
 * child view and size the banner from the screen width. setData then fills those views from a
 * SpecialPlateResultBean and attaches click listeners on each bind. The banner, goods tiles and
 * forward-purchase button all lead to startTopPictureActivity, which logs an analytics event and
 * opens TopPictrueActivity. The service entry opens a web page directly from the bean's KF_URL, or
 * fetches that URL through getKeFu first and caches it on the bean.
 */
package com.calsatro.mall.view.viewholder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.gardelin.util.CommonUtils
import cn.gardelin.view.framelayout.TimeView2
import cn.gardelin.view.textview.UITextView
import cn.gardelin.view.viewgroup.UILinearLayout
import com.talmetec.Analytics
import com.talmetec.model.AnalyticsEvent
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.calsatro.mall.controller.activity.TopPictrueActivity
import com.calsatro.mall.device.ChannelUtils
import com.calsatro.mall.model.entity.HomeDataEntity
import com.calsatro.mall.model.entity.KeFuEntity
import com.calsatro.mall.model.entity.homedata.SpecialPlateResultBean
import com.calsatro.mall.net.ApiClient
import com.calsatro.mall.net.BaseDsCallback
import com.melmebex.taobaoer.ui.activity.WebActivity
import com.melmebex.taobaoer.ui.dialog.SpecialDialog
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.CornerTransformation
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.TrackEventUtil
import com.melmebex.taobaoer.utils.ViewUtils
import java.util.Date
import java.util.HashMap

/**
 * 专场 ViewHolder
 */
class MallSpecialPlateViewHolder(itemView: View, onTimeExtListener: TimeView2.OnTimeExtListener?) : RecyclerView.ViewHolder(itemView) {

    private var actImageView: ImageView? = null//活动图片大图
    private var timeView: TimeView2? = null
    private var timeHintView: TextView? = null//时间文字  "后开始" OR "后结束"


    private var serviceLayout: View? = null//咨询客服

    private var forwardPurchaseView: TextView? = null//前瞻购
    private var wholeForwardView: TextView? = null//整点提醒

    /**
     * Both values are computed once in initView and serve as the banner's layout size and as the
     * CornerTransformation target size, so the rounded bitmap matches the view.
     */
    private var imgWidth = 0 // 图片宽度
    private var imgHeight = 0 // 图片高度

    /**
     * Recomputed inside setViewData for every goods tile on every bind; for a given screen width
     * it always comes out the same value.
     */
    private var goodsImgSize: Int = 0// 商品列表图片大小

    private var goodsImageView1: ImageView? = null//第一个商品图片
    private var goodsImageView2: ImageView? = null//第二个商品图片
    private var goodsImageView3: ImageView? = null//第三个商品图片

    private var goodsName1: TextView? = null//第一个商品名称
    private var goodsName2: TextView? = null//第二个商品名称
    private var goodsName3: TextView? = null//第三个商品名称

    private var goodsPrice1: TextView? = null//第一个商品价格
    private var goodsPrice2: TextView? = null//第二个商品价格
    private var goodsPrice3: TextView? = null//第三个商品价格

    private var marketPrice1: TextView? = null//第一个商品市场价格
    private var marketPrice2: TextView? = null//第二个商品市场价格
    private var marketPrice3: TextView? = null//第三个商品市场价格

    /**
     * Tile containers that act as click targets; setData toggles visibility only on tiles 2 and 3,
     * never on tile 1.
     */
    private var goodsLayout1: View? = null
    private var goodsLayout2: View? = null
    private var goodsLayout3: View? = null

    /**
     * Optional; setData passes it to timeView only when it is non-null.
     */
    var onTimeExtListener: TimeView2.OnTimeExtListener? = onTimeExtListener

    init {
        // Running initView from init means the findViewById lookups happen once per holder rather
        // than on every bind.
        initView()
    }

    /**
     * Caches child views and fixes the banner size; setData and setViewData depend on these fields
     * being set first.
     */
    fun initView() {
        actImageView = itemView.findViewById<ImageView>(R.id.ivActImage)
        timeView = itemView.findViewById<TimeView2>(R.id.mTvTimeView)
        timeHintView = itemView.findViewById<TextView>(R.id.mTimeHint)
        serviceLayout = itemView.findViewById<UILinearLayout>(R.id.mServieView)
        forwardPurchaseView = itemView.findViewById<UITextView>(R.id.tvForwardPurchase)
        wholeForwardView = itemView.findViewById<UITextView>(R.id.tvWholeForward)

        goodsLayout1 = itemView.findViewById<RelativeLayout>(R.id.rlGoodsLayout1)
        goodsLayout2 = itemView.findViewById<RelativeLayout>(R.id.rlGoodsLayout2)
        goodsLayout3 = itemView.findViewById<RelativeLayout>(R.id.rlGoodsLayout3)

        goodsImageView1 = itemView.findViewById<ImageView>(R.id.imageView)
        goodsImageView2 = itemView.findViewById<ImageView>(R.id.imageView2)
        goodsImageView3 = itemView.findViewById<ImageView>(R.id.imageView3)

        goodsName1 = itemView.findViewById<TextView>(R.id.tvGoodsName)
        goodsName2 = itemView.findViewById<TextView>(R.id.tvGoodsName2)
        goodsName3 = itemView.findViewById<TextView>(R.id.tvGoodsName3)

        goodsPrice1 = itemView.findViewById<TextView>(R.id.tvGoodsPrice)
        goodsPrice2 = itemView.findViewById<TextView>(R.id.tvGoodsPrice2)
        goodsPrice3 = itemView.findViewById<TextView>(R.id.tvGoodsPrice3)

        marketPrice1 = itemView.findViewById<TextView>(R.id.tvMarketPrice)
        marketPrice2 = itemView.findViewById<TextView>(R.id.tvMarketPrice2)
        marketPrice3 = itemView.findViewById<TextView>(R.id.tvMarketPrice3)


        val widthPixels = ViewUtils.getDisplayMetrics(itemView.context).widthPixels
        // The banner spans the screen width minus a 20dp margin; if 20dp converts to 60px, a
        // 1080px-wide screen gives imgWidth 1020.
        imgWidth = widthPixels - ViewUtils.dip2px(itemView.context, 20f)
        // Height is 40% of the width, so 1020 becomes 408.
        imgHeight = (imgWidth * 0.4f).toInt()

        // Builds RelativeLayout params, which replace whatever size the layout XML gave the
        // banner.
        val params = RelativeLayout.LayoutParams(imgWidth, imgHeight)
        actImageView?.layoutParams = params
    }

    /**
     * 设置数据
     *
     * @param bean
     */
    fun setData(homeItem:HomeDataEntity, bean: SpecialPlateResultBean?) {
        // Everything below depends on bean; when bean is null nothing is rebound and the views
        // keep whatever an earlier bind left in them.
        run {
            if (bean != null) {
                var special_banner_mobile:String? = ""
                // 专题图片
                if(TextUtils.isEmpty(bean!!.special_banner_index)){
                    special_banner_mobile = bean?.special_banner_mobile
                }else {
                    special_banner_mobile = bean?.special_banner_index
                }
                if (!TextUtils.isEmpty(special_banner_mobile)) {
                    // Appends a fixed suffix to the chosen URL; with no URL no load starts, and a
                    // failed load shows the transparent drawable.
                    val replaceUrl = special_banner_mobile + "!j" + 600 + "w"
                    val corner = ViewUtils.dip2px(itemView.context, 5f).toFloat()
                    Picasso.with(itemView.context).load(replaceUrl).error(R.drawable.transparent).transform(CornerTransformation(corner, imgWidth, imgHeight)).into(actImageView)
                }

                // The customer-service tap opens WebActivity with KF_URL when the bean already
                // holds one; otherwise it calls getKeFu with isJump true, which fetches the URL,
                // caches it on the bean and then navigates.
                serviceLayout?.setOnClickListener({
                    v ->
                    if (v != null) {
                        // Each tap disables the view and re-enables it 500 ms later, so a quick
                        // double tap cannot launch the same screen twice.
                        v.isEnabled = false
                    }
                    v?.postDelayed(Runnable { v.isEnabled = true }, 500)

                    // getKeFu writes KF_URL back into this same bean, so after one successful
                    // fetch later taps take the direct branch.
                    val url = bean?.KF_URL
                    if (!CommonUtils.isEmptyString(url)) {
                        val intent = Intent(itemView.context, WebActivity::class.java)
                        intent.putExtra("url", bean?.KF_URL)
                        intent.putExtra("useCache", false)
                        intent.putExtra("title", "客服")
                        itemView.context?.startActivity(intent)
                    } else {
                        /*----- 咨询客服*/
                        getKeFu(itemView.context, true, bean)
                    }
                })

                // A banner tap goes straight to the same detail screen as the goods tiles.
                actImageView?.setOnClickListener({
                    v ->
                    if (v != null) {
                        v.isEnabled = false
                    }
                    v?.postDelayed(Runnable { v.isEnabled = true }, 500)

                    startTopPictureActivity(itemView.context, bean)
                })

                // The forward-purchase tap logs its own analytics event and then opens the same
                // screen as the banner.
                forwardPurchaseView?.setOnClickListener({
                    v ->
                    if (v != null) {
                        v.isEnabled = false
                    }
                    v?.postDelayed(Runnable { v.isEnabled = true }, 500)

                    val user = SharePrenerceUtil.getStrData(itemView.context, "m_id")
                    val event = AnalyticsEvent()
                    //自定义事件名称
                    event.event = "UDE_19RAQBTSY"
                    //设置标准属性
                    event.externalId = TrackEventUtil.getExternalId(itemView.context)
                    // Attribute slots are assigned per event; the whole-hour and detail-screen
                    // events place the same values in different slots, so any edit must follow
                    // this block's own mapping.
                    event.attr1 = user
                    event.attr2 = bean?.xianshi_name
                    event.attr5 = TrackEventUtil.sDeviceId
                    event.attr6 = TrackEventUtil.sIMEI
                    event.attr8 = TrackEventUtil.sIMSI
                    event.attr9 = ChannelUtils.getChannelName(itemView.context)
                    // The event time is sent as a formatted current-time string rather than a
                    // number.
                    event.attr10 = CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss")
                    event.attr11 = TrackEventUtil.sPlatform
                    event.attr12 = bean?.special_position
                    event.attr13 = bean?.special_channel_id
                    event.attr14 = bean?.special_channel_name
                    //提交自定义事件
                    Analytics.getInstance().track(event)
                    /*----- 前瞻购*/
                    startTopPictureActivity(itemView.context, bean)
                })
                // The whole-hour reminder tap logs an event, then shows SpecialDialog for a
                // logged-in user or sends the user to login.
                wholeForwardView?.setOnClickListener({
                    v ->
                    if (v != null) {
                        v.isEnabled = false
                    }
                    v?.postDelayed(Runnable { v.isEnabled = true }, 500)

                    val user = SharePrenerceUtil.getStrData(itemView.context, "m_id")
                    val event = AnalyticsEvent()
                    //自定义事件名称
                    event.event = "UDE_1W62I24HB"
                    //设置标准属性
                    event.externalId = TrackEventUtil.getExternalId(itemView.context)
                    event.attr1 = user
                    event.attr2 = bean?.xianshi_name
                    event.attr6 = TrackEventUtil.sDeviceId
                    event.attr7 = TrackEventUtil.sIMEI
                    event.attr9 = TrackEventUtil.sIMSI
                    event.attr10 = ChannelUtils.getChannelName(itemView.context)
                    event.attr11 = CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss")
                    event.attr12 = bean?.special_position
                    event.attr13 = TrackEventUtil.sPlatform
                    event.attr14 = bean?.special_channel_id
                    event.attr15 = bean?.special_channel_name
                    //提交自定义事件
                    Analytics.getInstance().track(event)
                    // Login state comes from the stored "isLogin" flag.
                    if (SharePrenerceUtil.getBolData(itemView.context, "isLogin")) {
                        val dialog = SpecialDialog(itemView.context, bean!!.xianshi_id)
                        dialog.setData(bean)
                        dialog.show()
                    } else {
                        // The cast requires the holder's context to be an Activity; any other
                        // context throws ClassCastException.
                        Common.toLogin(itemView.context as Activity, 100)
                    }
                })

                // start_time and end_time must convert with toLong; a value that cannot be
                // converted throws here, outside any try block.
                var startTime = bean.start_time.toLong()
                var endTime = bean.end_time.toLong()

                // special_type 1 labels the countdown "后开始"; any other value, including 0, labels
                // it "后结束".
                if(bean.special_type == 1){
                    timeHintView?.text = "后开始"
                }else{
                    timeHintView?.text = "后结束"
                }
                // Bean times are multiplied by 1000 and passed with Date().time in milliseconds; a
                // start_time of 1,600,000,000 becomes 1,600,000,000,000.
                timeView?.setTimeMillis(startTime * 1000, endTime * 1000, Date().time)

                // The whole HomeDataEntity row is handed to timeView along with the times.
                timeView?.setArgs(homeItem)

                if (onTimeExtListener != null) {
                    timeView?.setOnExtListener(onTimeExtListener)
                }

                // With a null or empty goods list the goods section is left as it was.
                val goodsList = bean.goods
                if (goodsList != null && !goodsList.isEmpty()) {

                    // These description views are looked up on every bind instead of being cached
                    // in initView.
                    val quoteDes1 = itemView.findViewById<TextView>(R.id.tvSholesale1)
                    val quoteDes2 = itemView.findViewById<TextView>(R.id.tvSholesale2)
                    val quoteDes3 = itemView.findViewById<TextView>(R.id.tvSholesale3)

                    quoteDes1.visibility = View.VISIBLE
                    quoteDes2.visibility = View.VISIBLE
                    quoteDes3.visibility = View.VISIBLE
                    // Market prices are hidden with GONE, yet setViewData still fills their text
                    // and strike-through.
                    marketPrice1?.visibility = View.GONE
                    marketPrice2?.visibility = View.GONE
                    marketPrice3?.visibility = View.GONE

                    val size = goodsList.size
                    // Slot 1 is filled whenever the list is non-empty; with two goods, slots 1 and
                    // 2 are filled and slot 3 becomes INVISIBLE so the row keeps its three-column
                    // spacing.
                    setViewData(bean, goodsList[0], goodsImageView1, goodsName1, goodsPrice1, marketPrice1, goodsLayout1)
                    if (size > 1) {
                        setViewData(bean, goodsList[1], goodsImageView2, goodsName2, goodsPrice2, marketPrice2, goodsLayout2)
                        goodsLayout2?.visibility = View.VISIBLE
                    } else {
                        //INVISIBLE - 不可见-抢占布局空间,当前View不可见，保留View布局,GONE - 不可见-不保留View占用的空间
                        goodsLayout2?.visibility = View.INVISIBLE
                    }
                    if (size > 2) {
                        setViewData(bean, goodsList[2], goodsImageView3, goodsName3, goodsPrice3, marketPrice3, goodsLayout3)
                        goodsLayout3?.visibility = View.VISIBLE
                    } else {
                        goodsLayout3?.visibility = View.INVISIBLE
                    }
                }
            }
        }

    }

    /**
     * Fills one goods tile: wires its tap to the detail screen, loads a square rounded image, and
     * sets name, promotion price and market price. Every step sits in one try block, so a failure
     * stops the remaining steps for that tile only.
     */
    private fun setViewData(bean: SpecialPlateResultBean?, goods: SpecialPlateResultBean.Goods?, imageView: ImageView?, goodsName: TextView?, goodsPrice: TextView?, goodsMarketPrice: TextView?, layout: View?) {
        try {
            //点击事件
            layout?.setOnClickListener({
                v ->
                startTopPictureActivity(itemView.context, bean)
            })
            // With no image URL the tile keeps its previous image and size.
            var goods_image = goods?.goods_image
            if (!TextUtils.isEmpty(goods_image)) {
                val metrics = ViewUtils.getDisplayMetrics(itemView.context)
                // Three tiles share the width minus 40dp; if 40dp is 120px, a 1080px screen gives
                // (1080 − 120) / 3 = 320px per side.
                goodsImgSize = (metrics.widthPixels - ViewUtils.dip2px(itemView.context, 40f)) / 3

                val params = RelativeLayout.LayoutParams(goodsImgSize, goodsImgSize)
                imageView?.layoutParams = params

                // A fixed suffix is appended before loading, as with the banner URL.
                goods_image += "!j300"
                val corner = ViewUtils.dip2px(itemView.context, 5f)
                Picasso.with(itemView.context).load(goods_image).transform(CornerTransformation(corner, goodsImgSize, goodsImgSize, true, true, false, false)).into(imageView)
            }
            //名称
            goodsName?.text = goods?.goods_name
            //优惠价格
            if (!TextUtils.isEmpty(goods?.promotion_price) && goodsPrice != null) {
                // promotion_price is parsed with toFloat and formatted through the coupon_price
                // string resource; an empty price leaves the old text, and an unparsable one
                // throws into the catch.
                val goods_price = String.format(itemView.context.getString(R.string.coupon_price), StringUtil.floatStr(goods?.promotion_price!!.toFloat()))
                goodsPrice.text = goods_price
            }
            //市场价格
            if (goodsMarketPrice != null) {
                // A null market_price makes the !! throw, which skips the strike-through step
                // below.
                val marketPrice = String.format(itemView.context.getString(R.string.coupon_price), StringUtil.floatStr(goods?.market_price!!.toFloat()))
                goodsMarketPrice.text = marketPrice
            }
            // Assigning flags replaces the paint's whole flag set with the strike-through flag.
            goodsMarketPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        } catch (e: Exception) {
            // Failures are only printed; the tile stays partly filled.
            e.printStackTrace()
        }

    }

    /**
     * 跳转至TopPictureActivity
     */
    private fun startTopPictureActivity(context: Context, bean: SpecialPlateResultBean?) {
        // Logs the detail-screen event before building the intent, so each navigation here is
        // tracked even if the activity launch fails.
        val user = SharePrenerceUtil.getStrData(itemView.context, "m_id")
        val event = AnalyticsEvent()
        //自定义事件名称
        event.event = "UDE_1QAKG1RRJ"
        //设置标准属性
        event.externalId = TrackEventUtil.getExternalId(context)
        event.attr1 = user
        event.attr2 = bean?.xianshi_name
        event.attr4 = TrackEventUtil.sDeviceId
        event.attr5 = TrackEventUtil.sIMEI
        event.attr7 = TrackEventUtil.sIMSI
        event.attr8 = ChannelUtils.getChannelName(itemView.context)
        event.attr9 = CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss")
        event.attr11 = TrackEventUtil.sPlatform
        //提交自定义事件
        Analytics.getInstance().track(event)

        // With a null bean every extra is null and the activity still starts.
        val xianshi_id = bean?.xianshi_id
        val xianshi_name = bean?.xianshi_name
        val xianshi_explain = bean?.xianshi_explain
        val if_xianshi = bean?.if_xianshi
        val keywords = bean?.keywords
        val intent = Intent(itemView.context, TopPictrueActivity::class.java)
        intent.putExtra("xianshi_id", xianshi_id)
        intent.putExtra("xianshi_name", xianshi_name)
        intent.putExtra("xianshi_explain", xianshi_explain)
        intent.putExtra("if_xianshi", if_xianshi)
        intent.putExtra("keywords", keywords)
        // imgUrl always carries special_banner_mobile, even when the row itself shows
        // special_banner_index.
        intent.putExtra("imgUrl", bean?.special_banner_mobile)
        //专场开始结束时间戳
        intent.putExtra("start_time", bean?.start_time)
        intent.putExtra("end_time", bean?.end_time)
        //拿到第一个商品的图片
        val goods = bean?.goods
        // goods_image is added only when the list has at least one entry, taken from the first
        // one.
        if (goods != null && !goods.isEmpty()) {
            val goods_image = goods[0]?.goods_image
            intent.putExtra("goods_image", goods_image)
        }

        // Starts the activity with the context parameter, while the intent was built with
        // itemView.context.
        context.startActivity(intent)
    }


    /**
     * 获取客服地址
     */
    private fun getKeFu(context: Context, isJump: Boolean, bean: SpecialPlateResultBean) {
        // The request sends a single fixed parameter; the response is parsed as KeFuEntity.
        val params = HashMap<String, String>()
        params.put("a", "1")
        ApiClient.getInstance(context).request(params, object : BaseDsCallback<KeFuEntity>() {
            // Acts only when result and its d are non-null; otherwise the tap ends with just a log
            // line.
            override fun succ(result: KeFuEntity?) {
                Log.i("PPX-LOG", "客服url->" + result?.d?.url)
                if (result != null && result.d != null) {
                    val url = result.d!!.url
                    // Caching the URL on the bean lets the service listener open the page directly
                    // on later taps.
                    bean.KF_URL = url
                    if (isJump) {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("url", url)
                        intent.putExtra("useCache", false)
                        intent.putExtra("title", "客服")
                        context?.startActivity(intent)
                    }
                }

            }

            // A failed request only logs, so the tap produces no visible response.
            override fun fail(e: Throwable) {
                Log.i("PPX-LOG", "客服接口失败")
            }

            // complete only logs and changes no state.
            override fun complete(result: KeFuEntity?) {
                Log.i("PPX-LOG", "完成")
            }

        })

    }
}

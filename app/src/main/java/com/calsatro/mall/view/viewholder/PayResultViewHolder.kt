/*
 * Shows the outcome of a payment. setData writes the paid amount with a ¥ prefix when order_price
 * is present, and makes exactly one of the success and failure layouts visible according to
 * isPaySuccess. The three buttons share one click handler class, which tells them apart by view
 * id. It either opens the order list or the main screen, then finishes the hosting activity.
 */
package com.calsatro.mall.view.viewholder

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.gardelin.util.StringUtils
import com.jimiws.gtq.R
import com.calsatro.mall.controller.activity.OrderListActivity
import com.calsatro.mall.model.entity.PayEntity
import com.melmebex.taobaoer.ui.activity.MainActivity

class PayResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        initView()
    }

    private var paySuccessLayout: View? = null
    private var payFailedLayout: View? = null
    private var goodsPriceView: TextView? = null
    private var viewOrderButton: Button? = null
    private var backHomeButton: Button? = null
    private var homeButton: Button? = null

    fun initView() {
        paySuccessLayout = itemView.findViewById<LinearLayout>(R.id.llPaySuccessLayout)
        payFailedLayout = itemView.findViewById<LinearLayout>(R.id.llPayFailedLayout)
        viewOrderButton = itemView.findViewById<Button>(R.id.btnViewOrder)
        goodsPriceView = itemView.findViewById<TextView>(R.id.tvGoodsPrice)
        backHomeButton = itemView.findViewById<Button>(R.id.btnBackHome)
        homeButton = itemView.findViewById<Button>(R.id.btnHome)

    }

    fun setData(item: PayEntity) {
        //设置支付金额
        val orderPrice = item.order_price
        // An empty price leaves the amount view untouched, so it keeps whatever it showed before,
        // while a non-numeric price makes toFloat throw.
        if (!TextUtils.isEmpty(orderPrice)) {
            val price = orderPrice?.toFloat()!!
            val payPrice = StringUtils.formatFloat(price, "0.00")
            goodsPriceView?.text = "¥" + payPrice
        }
        // Each bind attaches fresh listener instances; the handler holds no state of its own, so
        // the separate instances behave alike.
        viewOrderButton?.setOnClickListener(OnViewClickListener())
        backHomeButton?.setOnClickListener(OnViewClickListener())
        homeButton?.setOnClickListener(OnViewClickListener())
        // The !! throws when isPaySuccess is null, before either layout's visibility has been
        // changed.
        val paySuccess = item.isPaySuccess!!
        if (paySuccess) {
            paySuccessLayout?.visibility = View.VISIBLE
            payFailedLayout?.visibility = View.GONE
        } else {
            paySuccessLayout?.visibility = View.GONE
            payFailedLayout?.visibility = View.VISIBLE
        }

    }

    inner class OnViewClickListener() : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.btnViewOrder -> {
                    //查看订单
                    val orderListIntent = Intent(itemView.context, OrderListActivity::class.java)
                    orderListIntent.putExtra("order_state", 20)
                    // Finishing right after startActivity closes the payment screen; the cast
                    // assumes the row's context is an Activity and throws otherwise.
                    itemView.context.startActivity(orderListIntent)
                    (itemView.context as Activity).finish()
                }

                // Both home buttons lead to MainActivity and close the current screen the same
                // way.
                R.id.btnBackHome, R.id.btnHome -> {
                    //回到首页
                    val homeIntent = Intent(itemView.context, MainActivity::class.java)
                    itemView.context.startActivity(homeIntent)
                    (itemView.context as Activity).finish()
                }
            }


        }

    }
}

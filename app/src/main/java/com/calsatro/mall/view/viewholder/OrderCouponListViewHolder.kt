/*
 * Fills one coupon row from a VoucherEntity. The amount and title are copied as given. The
 * threshold line depends on whether voucher_limit is empty. The date line either reuses
 * voucher_user_date or builds a range from the start and end timestamps, then stores that range
 * back on the entity. The button's label and enabled state follow isUse, and a tap on the
 * surrounding use layout reports the bound position and entity to the adapter's listener under the
 * action "use".
 */
package com.calsatro.mall.view.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.gardelin.util.StringUtils
import cn.gardelin.view.viewgroup.TouchFrameLayout
import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.VoucherEntity
import com.calsatro.mall.view.adapter.CouponRecyclerAdapter.OnItemViewClickListener
import java.util.Date

class OrderCouponListViewHolder(itemView: View, private var listener: OnItemViewClickListener?) : RecyclerView.ViewHolder(itemView) {
    init {
        initView()
    }

    private var moneyView: TextView? = null
    private var limitView: TextView? = null
    private var titleView: TextView? = null
    private var dateView: TextView? = null
    private var useLayout: TouchFrameLayout? = null
    private var useButton: Button? = null

    fun initView() {
        moneyView = itemView.findViewById<TextView>(R.id.mTvMoney)
        limitView = itemView.findViewById<TextView>(R.id.mTvLimit)
        titleView = itemView.findViewById<TextView>(R.id.mTvTitle)
        dateView = itemView.findViewById<TextView>(R.id.mTvDate)
        useLayout = itemView.findViewById<TouchFrameLayout>(R.id.mLayoutUse)
        useButton = itemView.findViewById<Button>(R.id.mBtnUse)

    }

    fun setData(position: Int, data: VoucherEntity?) {
        moneyView?.text = data?.voucher_price



        if (!StringUtils.isEmptyString(data?.voucher_limit)) {
            limitView?.text = "满${data?.voucher_limit}元可用"
        } else {
            limitView?.text = "无门槛"
        }

        titleView?.text = data?.voucher_title

        if (!StringUtils.isEmptyString(data?.voucher_user_date)) {
            dateView?.text = data?.voucher_user_date
        } else {
            // The timestamps are in seconds, so appending "000" turns them into milliseconds, e.g.
            // "1500000000" becomes 1500000000000. A missing or non-numeric value makes toLong
            // throw.
            val start: Long = (data?.voucher_start_time+"000").toLong()
            val end: Long = (data?.voucher_end_time+"000").toLong()
            val start_date: String = StringUtils.dateToString(Date(start), "yyyy.MM.dd")
            val end_date: String = StringUtils.dateToString(Date(end), "yyyy.MM.dd")
            // Caching the formatted range means later binds of the same entity take the first
            // branch and skip the parsing and formatting.
            data?.voucher_user_date = "${start_date}--${end_date}"
            dateView?.text = "${start_date}--${end_date}"
        }

        // The !! throws if data or its isUse flag is null, so callers must pass a filled entity.
        if (data?.isUse!!) {
            useButton?.isEnabled = false
            useButton?.text = "已使用"
        } else {
            useButton?.isEnabled = true
            useButton?.text = "立即使用"
        }
        useLayout?.setOnClickListener({ it -> listener?.onClick(it, position, "use", data) });
    }

}

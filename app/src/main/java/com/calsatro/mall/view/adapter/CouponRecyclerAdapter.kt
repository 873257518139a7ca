/*
 * Shows coupons in rows whose kind comes from each voucher's viewModel, with one empty row
 * standing in when there are none. Taps are not handled here: both coupon holders report the
 * position, a key and the voucher to the listener, which decides what changes. setData adopts the
 * caller's list, and addData appends to whatever list is held. After setData, therefore, addData
 * grows the caller's own list as well.
 */
package com.calsatro.mall.view.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.gardelin.util.StringUtils
import com.calsatro.mall.model.entity.VoucherEntity
import com.calsatro.mall.view.viewholder.OrderCouponListViewHolder
import com.jimiws.gtq.R
import java.util.Date

/**
 * Coupon rows by VoucherEntity.viewModel: 1 a coupon of "my coupons" (its tap reports "expand"),
 * 2 a coupon offered for an order (OrderCouponListViewHolder, "use"). With no coupons, one row says so.
 */
class CouponRecyclerAdapter(private val listener: OnItemViewClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemViewClickListener {
        fun onClick(view: View?, position: Int, key: String?, value: Any?)
    }

    private var data = ArrayList<VoucherEntity>()

    fun setData(list: ArrayList<VoucherEntity>) {
        data = list
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<VoucherEntity>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (data.isEmpty()) 1 else data.size

    /**
     * -1 keeps the empty row apart from the default viewModel 0, which falls to the my-coupons
     * row.
     */
    override fun getItemViewType(position: Int): Int = if (data.isEmpty()) TYPE_EMPTY else data[position].viewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewModel other than 2 or -1, including the default 0 and 1, gets CouponViewHolder.
        return when (viewType) {
            2 -> OrderCouponListViewHolder(inflater.inflate(R.layout.adapter_order_coupon_item, parent, false), listener)
            TYPE_EMPTY -> EmptyHolder(inflater.inflate(R.layout.adapter_coupon_empty, parent, false))
            else -> CouponViewHolder(inflater.inflate(R.layout.adapter_coupon_item, parent, false))
        }
    }

    /**
     * The empty row spans every column under a staggered grid. Under other layout managers the as?
     * cast yields null and nothing changes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OrderCouponListViewHolder -> holder.setData(position, data[position])
            is CouponViewHolder -> holder.setData(position, data[position])
            is EmptyHolder -> (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }

    private class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** A coupon of mine: amount, threshold, title, dates, its state; a tap shows or hides its details. */
    private inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val moneyView = itemView.findViewById<TextView>(R.id.mTvMoney)
        private val limitView = itemView.findViewById<TextView>(R.id.mTvLimit)
        private val titleView = itemView.findViewById<TextView>(R.id.mTvTitle)
        private val dateView = itemView.findViewById<TextView>(R.id.mTvDate)
        private val stateView = itemView.findViewById<TextView>(R.id.mTvState)
        private val detailView = itemView.findViewById<TextView>(R.id.mTvDetail)

        fun setData(position: Int, data: VoucherEntity) {
            moneyView.text = "¥" + data.voucher_price
            // An empty limit means no threshold; otherwise it is wrapped, so "100" shows as
            // 满100元可用.
            limitView.text = if (StringUtils.isEmptyString(data.voucher_limit)) "无门槛" else "满${data.voucher_limit}元可用"
            titleView.text = data.voucher_title
            // The range is built once and cached in voucher_user_date, so later binds of the same
            // voucher skip the formatting. The times are second counts, and appending "000" makes
            // milliseconds; for example, "120" becomes 120000.
            if (StringUtils.isEmptyString(data.voucher_user_date)) {
                val start = StringUtils.dateToString(Date((data.voucher_start_time + "000").toLong()), "yyyy.MM.dd")
                val end = StringUtils.dateToString(Date((data.voucher_end_time + "000").toLong()), "yyyy.MM.dd")
                data.voucher_user_date = "$start--$end"
            }
            dateView.text = data.voucher_user_date
            // Only "1" and "2" change the state; any other mode, null included, shows as unused.
            stateView.text = when (data.mode) {
                "1" -> "已使用"
                "2" -> "已过期"
                else -> "未使用"
            }
            // This reuses the cached range, so it has to come after the block that fills it.
            detailView.text = "券号 ${data.voucher_id}　有效期 ${data.voucher_user_date}"
            // isExpand is only read here. The listener has to flip it and rebind the row for the
            // detail to appear or vanish.
            detailView.visibility = if (data.isExpand) View.VISIBLE else View.GONE
            // Each bind replaces the click listener, so a tap reports the position and voucher
            // from the latest bind.
            itemView.setOnClickListener { listener?.onClick(it, position, "expand", data) }
        }
    }

    companion object {
        private const val TYPE_EMPTY = -1
    }
}

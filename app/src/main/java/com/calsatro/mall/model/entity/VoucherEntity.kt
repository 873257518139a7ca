/*
 * One coupon as the server sends it, plus display state; being Serializable, it can be put into an
 * Intent or Bundle.
 */
package com.calsatro.mall.model.entity

import java.io.Serializable

/**
 * 优惠券; viewModel, mode, isExpand, use and voucher_user_date are set by the app.
 */
class VoucherEntity : Serializable {
    /**
     * CouponRecyclerAdapter uses this as the row's view type, so 0 by default gets the my-coupons
     * row.
     */
    var viewModel: Int = 0
    var mode: String? = null
    var isExpand: Boolean = false
    var use: Boolean? = false
    /**
     * Only mirrors use.
     */
    val isUse: Boolean?
        get() = use
    var voucher_id: String? = null
    var voucher_price: String? = null
    var voucher_limit: String? = null
    var voucher_title: String? = null
    var voucher_user_date: String? = null
    var voucher_start_time: String? = null
    var voucher_end_time: String? = null
}

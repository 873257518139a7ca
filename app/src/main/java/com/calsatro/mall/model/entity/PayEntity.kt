/*
 * A payment's price as text and its success flag, both null until set.
 */
package com.calsatro.mall.model.entity

/**
 * 支付结果
 */
class PayEntity {
    var order_price: String? = null
    var isPaySuccess: Boolean? = null
}

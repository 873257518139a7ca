/*
 * One merchant's cart entries; the list is null until set.
 */
package com.calsatro.mall.model.entity.homedata

import com.calsatro.mall.model.entity.CartEntity

/**
 * 购物车里一个商家的商品
 */
class MerchantEntity {
    var data: List<CartEntity>? = null
}

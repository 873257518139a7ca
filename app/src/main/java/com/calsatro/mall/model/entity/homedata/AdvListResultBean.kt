/*
 * Advert carousel items; both the list and each image URL may be null.
 */
package com.calsatro.mall.model.entity.homedata

/**
 * 广告轮播
 */
class AdvListResultBean {
    var item: List<Item>? = null

    class Item {
        var image: String? = null
    }
}

/*
 * A goods block with a title, a numeric display mode and its goods, each item carrying image,
 * price and jump fields.
 */
package com.calsatro.mall.model.entity.homedata

/**
 * 商品区块: a title, a display mode and the goods.
 */
class MallGoodsResultBean {
    var title: String? = null
    var data_mode: Int = 0
    var item: List<Item>? = null

    class Item {
        var itemPos: Int = 0
        var goods_position: String? = null
        var jumpType: Int = 0
        var goods_commonid: String? = null
        var promotion_type: String? = null
        /**
         * The home goods row reads this and goods_market_price; MallGoodsPages copies them in from
         * goods_image_url and goods_marketprice.
         */
        var goods_image: String? = null
        var goods_image_url: String? = null
        var promotion_price: String? = null
        var goods_market_price: String? = null
        var goods_marketprice: String? = null
        var showTopMargin: Boolean = false
    }
}

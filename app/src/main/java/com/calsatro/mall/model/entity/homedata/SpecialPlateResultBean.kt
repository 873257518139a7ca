/*
 * One special sale plate: its goods with prices, its start and end times, and the channel, sale
 * and banner fields used to display it.
 */
package com.calsatro.mall.model.entity.homedata

/**
 * 专场 (限时特卖): its goods and times (seconds); special_* and KF_URL are set by the app.
 */
class SpecialPlateResultBean {
    var goods: List<Goods>? = null
    /**
     * These two start as empty strings rather than null, unlike the fields around them; a parser
     * may still overwrite them.
     */
    var start_time: String = ""
    var end_time: String = ""
    var special_position: String? = null
    var special_channel_id: String? = null
    var special_channel_name: String? = null
    /**
     * An Int, so it reads 0 when nothing sets it.
     */
    var special_type: Int = 0
    var xianshi_id: String? = null
    var xianshi_name: String? = null
    var xianshi_explain: String? = null
    var if_xianshi: String? = null
    var keywords: String? = null
    var special_banner_mobile: String? = null
    var special_banner_index: String? = null
    var KF_URL: String? = null

    class Goods {
        var goods_image: String? = null
        var goods_name: String? = null
        var promotion_price: String? = null
        var market_price: String? = null
    }
}

/*
 * Specials about to start, each with an end-time string and a channel.
 */
package com.calsatro.mall.model.entity.homedata

/**
 * 即将开始的专场: end_time in seconds.
 */
class SpecialBeginResultBean {
    var item: List<Item>? = null

    class Item {
        var end_time: String? = null
        var channel: String? = null
    }
}

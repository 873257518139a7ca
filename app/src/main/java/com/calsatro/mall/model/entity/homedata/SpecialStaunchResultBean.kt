package com.calsatro.mall.model.entity.homedata

/**
 * 进行中的专场: end_time in seconds.
 */
class SpecialStaunchResultBean {
    var item: List<Item>? = null

    class Item {
        var end_time: String? = null
    }
}

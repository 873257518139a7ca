/*
 * A limited-time sale with second-count time strings, banner, name and id, and an attached plate
 * that is null until assigned.
 */
package com.calsatro.mall.model.entity

import com.calsatro.mall.model.entity.homedata.SpecialPlateResultBean

/**
 * 限时抢购: times in seconds, banner, name and id, and its plate.
 */
class XianshiEntity {
    var start_time: String? = null
    var end_time: String? = null
    var special_banner_mobile: String? = null
    var xianshi_name: String? = null
    var xianshi_id: String? = null
    var specialPlate: SpecialPlateResultBean? = null
}

/*
 * All four fields of each button are nullable strings, null until parsed, and the item list itself
 * may also be null.
 */
package com.calsatro.mall.model.entity.homedata

/**
 * 专题按钮: each button's jump (type, data, data_suffix) and its subject.
 */
class SpecialButtonResultBean {
    var item: List<Item>? = null

    class Item {
        var type: String? = null
        var data: String? = null
        var data_suffix: String? = null
        var subject: String? = null
    }
}

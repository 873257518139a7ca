/*
 * Keeps the six-block items as a raw Gson JsonArray, null until parsed.
 */
package com.calsatro.mall.model.entity.homedata

import com.google.gson.JsonArray

/**
 * 首页六宫格 (recommended_six_block): its item is an array.
 */
class Home4ResultBean {
    var item: JsonArray? = null
}

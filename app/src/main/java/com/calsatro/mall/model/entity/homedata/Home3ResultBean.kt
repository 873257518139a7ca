/*
 * Keeps the home3 item as a raw Gson JsonObject, left for its reader to unpack.
 */
package com.calsatro.mall.model.entity.homedata

import com.google.gson.JsonObject

/**
 * 首页模块 home3: its item is one object.
 */
class Home3ResultBean {
    var item: JsonObject? = null
}

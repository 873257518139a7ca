/*
 * Keeps the home2 item as a raw Gson JsonObject, left for its reader to unpack.
 */
package com.calsatro.mall.model.entity.homedata

import com.google.gson.JsonObject

/**
 * 首页模块 home2: its item is one object.
 */
class Home2ResultBean {
    var item: JsonObject? = null
}

/*
 * App-wide constants, plus host, which swaps a URL's scheme and host for the gtq.server property
 * when it is set, keeping the path.
 */
package com.melmebex.taobaoer.constant

import okhttp3.MediaType

object Constant {

    /**
     * Points a host at the server stand-in: returns [given] unless the system property
     * `gtq.server` is set; then the scheme and host of [given] are replaced by that value.
     */
    fun host(given: String): String {
        val server = System.getProperty("gtq.server")
        if (server.isNullOrEmpty()) return given
        val start = given.indexOf("://")
        if (start < 0) return given
        val end = given.indexOf('/', start + 3)
        return server.trimEnd('/') + if (end < 0) "" else given.substring(end)
    }

    /** Read when the network graph is built, so a gtq.server set after this object loaded still counts. */
    val BASE_URL: String get() = host("https://api.example/ppx/")

    val mediaTypeJson: MediaType = MediaType.parse("application/json; charset=utf-8")!!

    val isIntranet: Boolean = false

    val UM_ARTICLE_LIST: String = "article_list"
    val UM_HOMEPAGE: String = "homepage"
    val UM_USER_CENTER: String = "user_center"
    val UM_BRAND_MENU: String = "brand_menu"

    val CUSTOMER_ACCOUNT: String = "YOUR_KEFU_APPKEY"
    val TENANT_ID: String = "YOUR_KEFU_TENANT_ID"
    val CUSTOMER_APPKEY: String = "YOUR_KEFU_IM_SERVICE_NUMBER"

    val mallHomeData: String = "mallHomeData"

    fun getMallChannelData(): String = "mallChannelData"
}

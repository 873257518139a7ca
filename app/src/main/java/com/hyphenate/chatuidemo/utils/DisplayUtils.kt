/*
 * Turns a group type string into a fixed Chinese label by exact match; any code not listed gets
 * the catch-all label.
 */
package com.hyphenate.chatuidemo.utils

/** Labels for the contact groups the PPX friend list sends, by type code. */
object DisplayUtils {

    fun getGroupName(type: String): String = when (type) {
        "1" -> "我的推荐人"
        "2" -> "我的粉丝"
        "3" -> "同城代理"
        "101" -> "搜索结果"
        else -> "其他"
    }
}

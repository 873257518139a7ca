/*
 * Builds a relative-time label for a past Date by dividing the elapsed milliseconds by the largest
 * unit they exceed.
 */
package com.melmebex.taobaoer.utils

import java.util.Date

object TimeUtil {
    private val year = 32140800000L//12 * 31 * 24 * 60 * 60 * 1000
    private val month = 2678400000L//31 * 24 * 60 * 60 * 1000
    private val day = 86400000L //24 * 60 * 60 * 1000
    private val hour = 3600000L //60 * 60 * 1000
    private val minute = 60000L

    fun getTimeFormatText(date: Date?): String? {
        if (date == null) {
            return null
        }
        val diff = Date().time - date.time
        // Checks are strict: 90 minutes gives 1 hour, while exactly 60000 ms or a future date
        // falls to the else label.
        return when {
            diff > year -> "${diff / year}年前"
            diff > month -> "${diff / month}个月前"
            diff > day -> "${diff / day}天前"
            diff > hour -> "${diff / hour}个小时前"
            diff > minute -> "${diff / minute}分钟前"
            else -> "刚刚"
        }
    }
}

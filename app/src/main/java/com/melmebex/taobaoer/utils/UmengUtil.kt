/*
 * Passes a custom event and its string attributes to Umeng analytics unchanged.
 */
package com.melmebex.taobaoer.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/** Umeng analytics events with attributes. */
object UmengUtil {
    fun onEvent(context: Context, eventId: String, map: HashMap<String, String>) {
        MobclickAgent.onEvent(context, eventId, map)
    }
}

/*
 * Works out the app's distribution channel name by trying three sources in turn: a cached
 * "channel" value, then i.a, then the UMENG_CHANNEL manifest meta-data entry. Any exception stops
 * the search.
 */
package com.calsatro.mall.device

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.h.a.a.i
import com.melmebex.taobaoer.utils.SharePrenerceUtil

object ChannelUtils{

    fun getChannelName(context: Context): String {
        var channelStr: String? = ""
        try {
            // 依次从本地缓存、渠道包信息、清单 meta-data 中读取渠道
            channelStr = SharePrenerceUtil.getStrData(context, "channel")
            if (TextUtils.isEmpty(channelStr)) {
                channelStr = i.a(context)
                if (TextUtils.isEmpty(channelStr)) {
                    val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    channelStr = appInfo.metaData.getString("UMENG_CHANNEL")
                }
            }
        } catch (e: Exception) {
        } finally {
            // Only null falls back to "qq_app_store". An empty result from a source, or the
            // starting empty value left when the first read throws, is returned as it is.
            if (channelStr == null) {
                channelStr = "qq_app_store"
            }
        }
        return channelStr!!
    }
}

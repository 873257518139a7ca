package com.melmebex.taobaoer.utils

import android.content.Context

object Common {

    fun getVersionCode(context: Context?): Int {
        if (context == null) return 0
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}

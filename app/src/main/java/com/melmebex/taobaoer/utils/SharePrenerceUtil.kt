package com.melmebex.taobaoer.utils

import android.content.Context
import com.google.gson.Gson
import com.melmebex.taobaoer.bean.UserBean

/** The app's settings and cached replies, in one SharedPreferences file. */
object SharePrenerceUtil {

    private const val FILE = "taobaoer"

    private fun prefs(context: Context?) = context!!.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getStrData(context: Context?, key: String): String = prefs(context).getString(key, "")!!

    fun getBolData(context: Context?, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun getFloatData(context: Context?, key: String): Float = prefs(context).getFloat(key, 0f)

    fun getUserData(context: Context?, key: String): UserBean? =
            Gson().fromJson(prefs(context).getString(key, null), UserBean::class.java)
}

/*
 * Reads and writes typed values in one private SharedPreferences file, and stores beans as Gson
 * JSON strings. Every call looks the file up from the given context, and the !! in prefs throws
 * when that context is null. Writes use apply, so they show in later reads at once and reach disk
 * in the background.
 */
package com.melmebex.taobaoer.utils

import android.content.Context
import com.google.gson.Gson
import com.melmebex.taobaoer.bean.HomeBean
import com.melmebex.taobaoer.bean.UserBean

/** The app's settings and cached replies, in one SharedPreferences file. */
object SharePrenerceUtil {

    private const val FILE = "taobaoer"

    private fun prefs(context: Context?) = context!!.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * saveStrData with a null value removes the key, so a missing or cleared key reads back as ""
     * rather than null.
     */
    fun getStrData(context: Context?, key: String): String = prefs(context).getString(key, "")!!

    fun getBolData(context: Context?, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun getFloatData(context: Context?, key: String): Float = prefs(context).getFloat(key, 0f)

    /**
     * A missing key yields null JSON, and Gson's fromJson returns null for null input, so an
     * unsaved user reads as null.
     */
    fun getUserData(context: Context?, key: String): UserBean? =
            Gson().fromJson(prefs(context).getString(key, null), UserBean::class.java)

    fun getIntData(context: Context?, key: String): Int = prefs(context).getInt(key, 0)

    fun saveStrData(context: Context?, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    fun saveIntData(context: Context?, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    fun saveFloatData(context: Context?, key: String, value: Float) = prefs(context).edit().putFloat(key, value).apply()

    fun saveBolData(context: Context?, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    fun saveUserData(context: Context?, key: String, value: UserBean) =
            prefs(context).edit().putString(key, Gson().toJson(value)).apply()

    fun saveHomeData(context: Context?, key: String, value: HomeBean) =
            prefs(context).edit().putString(key, Gson().toJson(value)).apply()

    fun clear(context: Context?, key: String) = prefs(context).edit().remove(key).apply()
}

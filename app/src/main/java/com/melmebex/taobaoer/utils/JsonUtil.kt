/*
 * Turns JSON text into objects and lists, mostly through one Gson held by the object and created
 * in its init block. Empty input returns null instead of being parsed. parseJson2List reads a
 * "result" wrapper with org.json and passes the first non-empty array among "items", "tags" and
 * "users" to json2List. json2List and parseJson2ArrayList each make their own Gson and convert
 * array elements one at a time. isGoodJson only checks whether the text parses.
 */
package com.melmebex.taobaoer.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * Use for :解析JSon数据
 */
object JsonUtil {

    @PublishedApi
    internal var gson: Gson? = null

    /**
     * The init block runs once, when the object is first used, so gson is set before any method
     * here reads it.
     */
    init {
        if (gson == null) {
            gson = Gson()
        }
    }

    /**
     * 将Json数据解析成相应的映射对象
     */
    inline fun <reified T> jsonToBean(jsonStr: String): T? {
        return if (gson != null && !TextUtils.isEmpty(jsonStr)) {
            // The anonymous TypeToken subclass keeps the full reified type, generics included (for
            // example List<User>), which a Class argument cannot carry.
            val type = object : TypeToken<T>() {}.type
            gson!!.fromJson<T>(jsonStr, type)
        } else null
    }

    /**
     * 将Json数据解析成相应的映射对象
     */
    fun <T> jsonToBean(jsoStr: String, cls: Class<T>): T? {
        return if (gson != null && !TextUtils.isEmpty(jsoStr)) {
            // A Class cannot hold generic parameters, so any list or map fields inside cls come
            // back with untyped elements.
            gson!!.fromJson(jsoStr, cls)
        } else null
    }


    fun <T> parseJson2List(jsonData: String, c1: Class<T>?): ArrayList<T>? {

        // Input that is empty after trimming characters up to space returns null; any other
        // non-JSON text makes the JSONObject constructor throw JSONException.
        if (jsonData.trim { it <= ' ' }.isEmpty() || "" == jsonData.trim { it <= ' ' }) {
            return null
        }
        val list = ArrayList<T>()
        // A null class gives an empty list, not null.
        if (c1 != null) {
            val obj = JSONObject(jsonData)

            val result = obj.optString("result")

            // optString gives "" when "result" is missing, so input without that wrapper also
            // gives an empty list.
            if (!TextUtils.isEmpty(result)) {

                val jsonObject = JSONObject(result)

                val items = jsonObject.optString("items")
                val tags = jsonObject.optString("tags")
                val users = jsonObject.optString("users")

                // Only the first non-empty key is used, in the order items, tags, users; if both
                // items and users are present, users is ignored.
                if (!TextUtils.isEmpty(items)) {
                    json2List(c1, list, items)
                } else if (!TextUtils.isEmpty(tags)) {
                    json2List(c1, list, tags)
                } else if (!TextUtils.isEmpty(users)) {
                    json2List(c1, list, users)
                }
            }
        }
        return list
    }


    fun <T> parseJson2ArrayList(jsonData: String, c1: Class<T>): ArrayList<T>? {
        if (jsonData.trim { it <= ' ' }.isEmpty() || "" == jsonData.trim { it <= ' ' }) {
            return null
        }
        val gson = Gson()
        val objects = ArrayList<T>()
        // The input must be a top-level JSON array, otherwise JSONArray throws JSONException.
        val jsonArray = JSONArray(jsonData)
        for (i in 0 until jsonArray.length()) {
            // Every element must be a JSON object; a number, a string, a nested array or
            // JSONObject.NULL makes this cast throw ClassCastException.
            val jsonObject = jsonArray.get(i) as JSONObject
            val beanT = gson.fromJson(jsonObject.toString(), c1)
            objects.add(beanT)
        }
        return objects
    }


    @Throws(JSONException::class)
    fun <T> json2List(c1: Class<T>, list: ArrayList<T>, strItem: String) {
        val gson = Gson()
        val itemers = JSONArray(strItem.trim { it <= ' ' })
        for (i in 0 until itemers.length()) {
            // Elements are appended to the caller's list in array order, after anything it already
            // holds.
            val jsonObject = itemers.get(i) as JSONObject
            if (jsonObject != null) {
                val beanT = gson.fromJson(jsonObject.toString(), c1)
                list.add(beanT)
            }
        }
    }

    /**
     * json转成list
     *
     * 重载函数
     *
     * @param strJson
     * json串
     */
    fun listToJson(strJson: String): List<*>? {

        return if (gson != null && !TextUtils.isEmpty(strJson)) {
            // List<*> gives Gson no element type, so JSON objects in the array come back as maps
            // rather than beans.
            val type = object : TypeToken<List<*>>() {

            }.type
            gson!!.fromJson<List<*>>(strJson, type)
        } else null
    }

    /**
     * json转成list
     *
     *
     * 重载函数
     *
     * @param strJson
     * json串
     * @param type
     * 类型
     */
    fun listToJson(strJson: String, type: Type): List<*>? {

        return if (gson != null && !TextUtils.isEmpty(strJson)) {
            // The safe cast returns null when the given type does not parse to a List, such as a
            // single object type.
            gson!!.fromJson<Any>(strJson, type) as? List<*>

        } else null

    }


    /**
     * 判断是否是json结构
     */
    fun isGoodJson(json: String): Boolean {
        if (TextUtils.isEmpty(json)) {
            return false
        }
        var isGood = false
        try {
            // Only syntax and parse exceptions count as failure; any other runtime exception goes
            // up to the caller.
            JsonParser().parse(json)
            isGood = true
        } catch (e: JsonSyntaxException) {
        } catch (e: JsonParseException) {
        }

        return isGood
    }

}

/*
 * Top-level helpers for an Android client: network status checks, toasts, RxJava thread switching,
 * commission math, image URL rewriting, query-string parsing, item id lists and random display
 * strings. getRequestJson builds every request body from shared preferences, device ids and
 * getRecommendCode, wrapping the caller's params. getRandomTel draws from telList through getNum.
 */
package com.melmebex.taobaoer.utils

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.widget.Toast
import com.umeng.commonsdk.utils.UMUtils
import com.melmebex.taobaoer.bean.ShopDetailsBean
import com.melmebex.taobaoer.constant.Constant
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.math.pow

/**
 * Nineteen three-digit prefixes, used only by getRandomTel; dropLastWhile removes any trailing
 * empty piece left by the split.
 */
private val telList = "134,135,136,137,138,139,150,151,152,157,158,159,130,131,132,155,156,133,153".split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()


/**
 * True only when context is non-null and the mobile network info exists, is available and is
 * connected; otherwise false.
 */
fun isMobileConnected(context: Context?): Boolean {
    if (context != null) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.run {
            if (isAvailable) return isConnected
        }
    }
    return false
}

/**
 * A null context yields a null manager through the nullable cast, so the result is false rather
 * than an exception.
 */
fun isConnected(context: Context?): Boolean {
    val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    /**
     * 获取活动网络信息
     */
    return connectivityManager?.activeNetworkInfo?.run { isConnected } ?: false
}

fun toast(context: Context, message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, message, length).show()
}

/**
 * Subscription and unsubscription run on the io scheduler, while results are delivered on the
 * Android main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T>? = subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Produces {"h": header, "d": params}. Optional header keys are added only when non-empty, but "g"
 * is always written, with "0" for a missing coordinate. A JSONException is only printed, so a
 * partly built object is still sent.
 */
fun getRequestJson(context: Context?, params: Map<String, Any?>): RequestBody {
    val requestObj = JSONObject()
    try {
        val header = JSONObject()
        header.put("v", "a-" + Common.getVersionCode(context) + "-jimiws")
        val device_id = SharePrenerceUtil.getStrData(context, "device_id")
        if (!TextUtils.isEmpty(device_id)) {
            header.put("d", device_id)
        }
        val imei = ViewUtils.getIMEI(context)
        if (!StringUtil.isEmpty(imei)) {
            header.put("imei", imei)
        }
        val utdid = UMUtils.getUTDID(context)
        if (!StringUtil.isEmpty(utdid)) {
            header.put("utdid", utdid)
        }

        // The mere presence of the "isOauthApp" key, whatever its value, selects the fixed token,
        // and the key is still copied into "d" below.
        if (params.containsKey("isOauthApp")) {
            header.put("t", "YOUR_OAUTH_APP_TOKEN")
        } else if (!TextUtils.isEmpty(SharePrenerceUtil.getStrData(context, "token"))) {
            header.put("t", SharePrenerceUtil.getStrData(context, "token"))
        }
        val longitude = SharePrenerceUtil.getStrData(context, "longitude")
        val latitude = SharePrenerceUtil.getStrData(context, "latitude")
        val gps = JSONArray()
        gps.put(if (TextUtils.isEmpty(longitude)) "0" else longitude)
        gps.put(if (TextUtils.isEmpty(latitude)) "0" else latitude)
        header.put("g", gps)
        val recommendCode = getRecommendCode(context)
        if (!TextUtils.isEmpty(recommendCode)) {
            header.put("c", recommendCode)
        }
        requestObj.put("h", header)


        val paramObj = JSONObject()

        val set = params.keys
        // Every key is copied as given; with org.json, putting a null value removes that key
        // instead of storing null.
        for (key in set) {
            paramObj.put(key, params.getValue(key))
        }

        requestObj.put("d", paramObj)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return RequestBody.create(Constant.mediaTypeJson, requestObj.toString())
}

/**
 * 获取推荐码
 */
fun getRecommendCode(context: Context?): String {
    val myCode = SharePrenerceUtil.getStrData(context, "myCode")
    // Falls back to "defaultCode" when the user's own code is empty.
    return if (TextUtils.isEmpty(myCode)) SharePrenerceUtil.getStrData(context, "defaultCode") else myCode
}

/**
 * 计算佣金
 * 优券价格*佣金比例*90%*收益占比
 */
fun calCommission(context: Context?, couponPrice: Float?, commissionRate: Float?): Double {

    val user = SharePrenerceUtil.getUserData(context, "userData") ?: return 0.0
    // Commission applies only for member level above zero with both inputs present; the rate is
    // scaled by 10^6. Example: price 100, rate 200000, incomeRatio 50 gives 100 * 0.2 * 0.9 * 0.5
    // = 9.0.
    return if (user.d?.level?.memberLevel!! > 0 && couponPrice != null && commissionRate != null) {
        couponPrice * (commissionRate / 10.0.pow(6)) * 0.9 * (SharePrenerceUtil.getFloatData(context, "incomeRatio") / 100)
    } else 0.0

}

fun convertImage(imageUrl: String?, imgWidth: Int): String {
    var imgUrl = imageUrl ?: ""

    // Only alicdn URLs are rewritten. Any other URL is returned unchanged, and a null one as "".
    val patternConfirm = Pattern.compile("^http[s]?://.+\\.alicdn\\.com")
    val matcherConfirm = patternConfirm.matcher(imgUrl)
    if (matcherConfirm.find()) {
        // A trailing "_NxN.jpg" is swapped for the requested size: "a.jpg_200x200.jpg" with width
        // 400 becomes "a.jpg_400x400.jpg_.webp"; otherwise the suffix is appended.
        val pattern = Pattern.compile("_\\d+x\\d+\\.jpg$")
        val matcher = pattern.matcher(imgUrl)
        imgUrl = if (matcher.find()) {
            imgUrl?.replace(matcher.group().substring(0), "_" + imgWidth + "x" + imgWidth + ".jpg_.webp").toString()
        } else {
            imgUrl + "_" + imgWidth + "x" + imgWidth + ".jpg" + "_.webp"
        }
    }
    return imgUrl!!
}

/**
 * Only pieces with exactly one "=" and a non-empty value are kept, and later duplicates overwrite
 * earlier ones: "a=1&b&c=2=3&d=" gives {a=1}.
 */
fun getUrlParams(param: String): HashMap<String, Any?> {
    val map = HashMap<String, Any?>(0)
    if (param.isEmpty()) return map

    param.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
        val aryPair = it.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (aryPair.size == 2) {
            map[aryPair[0]] = aryPair[1]
        }
    }
    return map
}

/**
 * The list must be non-null; null elements are skipped. isSave picks objects with numiid and
 * coupon instead of bare ids.
 */
fun getNumIidList(itemList: List<ShopDetailsBean>?, isSave: Boolean): JSONArray {
    val aryResult = JSONArray()
    itemList!!.forEach {
        if (it != null) {
            if (isSave) {
                val obj = JSONObject()
                obj.put("numiid", it.numIid)
                obj.put("coupon", it.coupon)
                aryResult.put(obj)
            } else {
                aryResult.put(it.numIid)
            }
        }

    }
    return aryResult
}

fun getRandomCode(): String {
    val firstCode = listOf("2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    // The 34 symbols are shuffled and the characters at indexes 2 to 9 taken, giving eight
    // distinct characters.
    return firstCode.shuffled().joinToString("").substring(2, 10)
}

fun getRandomTel(): String {
    val x = getNum(0, telList.size - 1)
    // y lies in 10001..19100; dropping its leading 1 gives four digits, so 10042 yields, for
    // example, "138****0042".
    val y = getNum(1, 9100) + 10000
    return telList[x] + "****" + y.toString().substring(1)
}

private fun getNum(start: Int, end: Int): Int {
    // Math.random is below 1, so the floor stays within start..end inclusive.
    return (Math.random() * (end - start + 1) + start).toInt()
}

/*
 * Opens an item url in the installed shopping app through the Baichuan trade SDK, or in
 * WebActivity when that package is missing. init must run once with the Application first. The
 * hosting activity must forward onActivityResult here so the SDK's login callbacks finish. The
 * install check runs on every call.
 */
package com.melmebex.taobaoer.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.melmebex.taobaoer.ui.activity.WebActivity

object TbHelper {


    /**
     * Initialisation is asynchronous and returns at once; failures are only logged with their code
     * and message, so later calls cannot tell whether setup succeeded.
     */
    fun init(context: Application) {
        AlibcTradeSDK.asyncInit(context, object : AlibcTradeInitCallback {
            override fun onFailure(code: Int, msg: String) {
                Log.e("AlibcTradeSDK", "初始化失败,错误码=$code" + " / 错误消息=" + msg)
            }

            override fun onSuccess() {
                Log.e("-----------", "init ok")
            }
        })

    }

    /**
     * Hands the result to the SDK's auth CallbackContext; unless the activity's own
     * onActivityResult calls this, flows started by the SDK get no result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        CallbackContext.onActivityResult(requestCode, resultCode, data)

    }

    fun toTbUrlPage(context: Activity, url: String?) {

        if (isAppInstalled(context, "com.taobao.taobao")) {
            val page = AlibcPage(url)
            val exParams = HashMap<String, String>()
            exParams["isv_code"] = "appisvcode"
            // OpenType.Native opens the page in the installed app instead of a web view.
            val showParams = AlibcShowParams(OpenType.Native, false)
            AlibcTrade.show(context, page, showParams, null, exParams, object : AlibcTradeCallback {
                override fun onTradeSuccess(alibcTradeResult: AlibcTradeResult) {
                    Log.w("888888", "url:" + url)
                    ViewUtils.toast(context, "跳转领券成功~~~")
                }

                override fun onFailure(code: Int, msg: String) {
                    Log.w("888888", "code:" + code + "--->s:" + msg)
                }

            })
        } else {

            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", "粉丝福利券")
            intent.putExtra("url", url)
            context.startActivity(intent)
        }


    }


    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only path that returns false.
            packageManager.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException){
            return false
        }
        return true
    }
}

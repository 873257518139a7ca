/*
 * Sends the user to a screen chosen by a type string. "special", "category", "goods" and "url"
 * each start a different activity or action, and any other type, null included, does nothing.
 * Callers pass an id or address in data, a sub-kind in data_suffix and a title in subject. The
 * five-argument overload forwards a null presenter, so a logged-in "vkq" link does nothing when
 * called through it.
 */
package com.calsatro.mall.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calsatro.mall.controller.activity.GoodsCategoryListActivity
import com.calsatro.mall.controller.activity.GoodsDetailActivity
import com.calsatro.mall.controller.activity.LimitSnatchActivity
import com.calsatro.mall.controller.activity.SpeckillListActivity
import com.calsatro.mall.controller.activity.TopPictrueActivity
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.activity.WebActivity
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson

class JumpUtils{

    companion object {
        /**
         * 按类型跳转到对应页面
         */
        fun jump(context: Context?, type: String?, data: String?, data_suffix: String?, subject : String?) {
            jump(context, type, data, data_suffix, subject, null)
        }

        /**
         * Each branch builds its Intent even when context is null; the safe call only skips
         * startActivity.
         */
        fun jump(context: Context?, type: String?, data: String?, data_suffix: String?, subject : String?, mPresenter: PPXPresenter?) {
            when (type) {
                "special" -> {
                    // "spike" is the only sub-kind that ignores data. "groupbuy" opens its own
                    // screen. Every other suffix, including "recruits_exclusive" and null, opens
                    // TopPictrueActivity with data under "xianshi_id".
                    when(data_suffix){
                        "spike" -> {
                            val intent = Intent(context, SpeckillListActivity::class.java)
                            context?.startActivity(intent)
                        }
                        "groupbuy" -> {
                            val intent = Intent(context, LimitSnatchActivity::class.java)
                            intent.putExtra("xianshi_id", data)
                            context?.startActivity(intent)
                        }
                        "recruits_exclusive" -> {
                            val intent = Intent(context, TopPictrueActivity::class.java)
                            intent.putExtra("xianshi_id", data)
                            context?.startActivity(intent)
                        }
                        else->{
                            val intent = Intent(context, TopPictrueActivity::class.java)
                            intent.putExtra("xianshi_id", data)
                            context?.startActivity(intent)
                        }
                    }
                }
                "category" -> {
                    // The category screen takes its title from subject and the category id from
                    // data.
                    val intent = Intent(context, GoodsCategoryListActivity::class.java)
                    intent.putExtra("title", subject)
                    intent.putExtra("gc_id", data)
                    context?.startActivity(intent)
                }
                "goods" -> {
                    val intent = Intent(context, GoodsDetailActivity::class.java)
                    intent.putExtra("goods_id", data)
                    context?.startActivity(intent)
                }
                "url" -> {
                    // Two custom-scheme links are handled inside the app and need the stored
                    // "isLogin" flag to be true. Any other data, null included, is loaded in
                    // WebActivity under the "url" extra.
                    if(data == "pinpinxia://levelNew"){
                        if(SharePrenerceUtil.getBolData(context, "isLogin")){
                            ViewUtils.levelNew(context)
                        }else{
                            // Here the context must be an Activity, because it is cast before the
                            // login screen opens.
                            Common.toLogin(context as Activity)
                        }
                    }else if(data?.startsWith("pinpinxia://vkq?") == true){
                        if (SharePrenerceUtil.getBolData(context, "isLogin")) {
                            // The token-refresh request holds only the entry "a" = 1.
                            // getRequestJson builds the request from it together with the context.
                            val requestMap = HashMap<String, Any>()
                            requestMap.put("a", 1)
                            mPresenter?.refreshToken(getRequestJson(context, requestMap))
                        } else {
                            Common.toLogin(context as Activity)
                        }
                    }else{
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("url", data)
                        context?.startActivity(intent)
                    }

                }
            }

        }


    }


}

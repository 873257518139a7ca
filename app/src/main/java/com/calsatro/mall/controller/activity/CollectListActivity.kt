/*
 * Lists the names of the user's favourite goods. initUI runs from setContentView and asks
 * GoodsModel for the list with empty params. response hands the answer to showGoodsNames, which
 * reads the favorites_list array.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import com.jimiws.gtq.R
import com.calsatro.mall.model.GoodsModel
import org.json.JSONObject

/**
 * My favourites (plain form): the names of the goods the user keeps.
 */
class CollectListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_plain)
    }

    override fun initUI() {
        setPlainTitle("我的收藏")
        GoodsModel(mContext).getCollectList(HashMap<String, String>(), Bundle(), this)
    }

    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        showGoodsNames(respResult, datas, result, "favorites_list")
    }
}

/*
 * Shows the names of the goods in one category. The title comes from the title extra, and the
 * gc_id extra is sent to GoodsModel.getGoodsList. response reads the goods_list array through
 * showGoodsNames.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import com.jimiws.gtq.R
import com.calsatro.mall.model.GoodsModel
import org.json.JSONObject

/**
 * Goods of one category (plain form): the extra title, then the names of the goods of category gc_id.
 */
class GoodsCategoryListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_plain)
    }

    override fun initUI() {
        setPlainTitle(intent.getStringExtra("title"))
        val params = HashMap<String, String>()
        // A missing gc_id is sent as "" rather than left out of params.
        params["gc_id"] = intent.getStringExtra("gc_id") ?: ""
        GoodsModel(mContext).getGoodsList(params, Bundle(), this)
    }

    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        showGoodsNames(respResult, datas, result, "goods_list")
    }
}

package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R
import com.calsatro.mall.model.GoodsModel
import org.json.JSONObject

/**
 * Goods of one category (plain form): the extra title, then the names of the goods of category gc_id.
 */
class GoodsCategoryListActivity : Base3Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_plain)
    }

    override fun initUI() {
        findViewById<TextView>(R.id.mTvTitle)!!.text = intent.getStringExtra("title")
        findViewById<View>(R.id.mLayoutBack)!!.setOnClickListener { finish() }
        val params = HashMap<String, String>()
        params["gc_id"] = intent.getStringExtra("gc_id") ?: ""
        GoodsModel(mContext).getGoodsList(params, Bundle(), this)
    }

    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        val goods = result?.optJSONArray("goods_list")
        val text = StringBuilder()
        if (respResult == 1 && goods != null) {
            for (i in 0 until goods.length()) text.append(goods.getJSONObject(i).optString("goods_name")).append('\n')
        } else {
            text.append(datas.toString())
        }
        findViewById<TextView>(R.id.mTvContent)!!.text = text
    }
}

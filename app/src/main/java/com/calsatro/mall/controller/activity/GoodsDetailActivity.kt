package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R
import com.calsatro.mall.model.GoodsModel
import org.json.JSONObject

/**
 * Goods detail (plain form): the goods named by the extra goods_id, as the server describes it.
 */
class GoodsDetailActivity : Base3Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_plain)
    }

    override fun initUI() {
        findViewById<TextView>(R.id.mTvTitle)!!.text = "商品详情"
        findViewById<View>(R.id.mLayoutBack)!!.setOnClickListener { finish() }
        GoodsModel(mContext).getGoodsDetail(intent.getStringExtra("goods_id"), null, this)
    }

    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        val info = result?.optJSONObject("goods_info")
        findViewById<TextView>(R.id.mTvContent)!!.text =
                if (respResult == 1 && info != null) info.optString("goods_name") + "\n¥" + info.optString("goods_price") else datas.toString()
    }
}

/*
 * Shows the goods of the special named by the xianshi_id extra, page by page. MallGoodsPages gets
 * a lambda that builds params for each page number and calls XianshiModel.getXianshiList with the
 * pager's callback, and load() starts the first request.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import com.calsatro.mall.model.XianshiModel
import com.calsatro.mall.view.adapter.MallGoodsPages
import com.jimiws.gtq.R

/**
 * Group buying of one special (the extra xianshi_id): the special's goods in pages (限时抢购列表); a goods opens
 * its detail.
 */
class LimitSnatchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_special)
    }

    override fun initUI() {
        setPlainTitle("限时抢购")
        MallGoodsPages(findViewById(R.id.mRecyclerView)!!) { page, callback ->
            val params = HashMap<String, String>()
            // The extra is read again for every page requested, and a missing id is sent as "".
            params["xianshi_id"] = intent.getStringExtra("xianshi_id") ?: ""
            params["page"] = page.toString()
            XianshiModel(this).getXianshiList(params, Bundle(), callback)
        }.load()
    }
}

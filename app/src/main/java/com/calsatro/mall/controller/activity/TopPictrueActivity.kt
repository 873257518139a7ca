/*
 * Shows a special's banner, name and explanation above its goods, page by page. The header is
 * first filled from the xianshi_name, xianshi_explain and imgUrl extras, so it shows before any
 * request returns. onPage then refreshes it from each page's xianshi object. The pages come from
 * XianshiModel.getXianshiList with the xianshi_id extra and the page number.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calsatro.mall.model.XianshiModel
import com.calsatro.mall.view.adapter.MallGoodsPages
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso

/**
 * A special's page: its top picture, name and explanation (from the extras, then from the server's answer),
 * above its goods in pages (the special xianshi_id, 限时抢购列表); a goods opens its detail.
 */
class TopPictrueActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_special)
    }

    override fun initUI() {
        findViewById<View>(R.id.mLayoutBack)!!.setOnClickListener { finish() }
        showSpecial(intent.getStringExtra("xianshi_name"), intent.getStringExtra("xianshi_explain"), intent.getStringExtra("imgUrl"))
        val pages = MallGoodsPages(findViewById(R.id.mRecyclerView)!!) { page, callback ->
            val params = HashMap<String, String>()
            params["xianshi_id"] = intent.getStringExtra("xianshi_id") ?: ""
            params["page"] = page.toString()
            XianshiModel(this).getXianshiList(params, Bundle(), callback)
        }
        // Set before load() so the first page's answer already updates the header. A page without
        // xianshi leaves the header as it is.
        pages.onPage = { json ->
            val special = json.optJSONObject("xianshi")
            if (special != null) showSpecial(special.optString("xianshi_name"), special.optString("xianshi_explain"), special.optString("special_banner_mobile"))
        }
        pages.load()
    }

    private fun showSpecial(name: String?, explain: String?, imgUrl: String?) {
        // The bar title falls back to 专题 when name is null, while mTvName is simply left empty.
        findViewById<TextView>(R.id.mTvTitle)!!.text = name ?: "专题"
        findViewById<TextView>(R.id.mTvName)!!.text = name
        findViewById<TextView>(R.id.mTvExplain)!!.text = explain
        // A null or empty URL keeps the current picture, so a later page without a banner, whose
        // optString gives "", does not blank an earlier one.
        if (!imgUrl.isNullOrEmpty()) {
            Picasso.with(this).load(imgUrl).placeholder(R.drawable.mall_placeholder_picture).into(findViewById<ImageView>(R.id.mIvTopPicture))
        }
        // Set visible on every call, so the header shows even when both texts are null.
        findViewById<View>(R.id.mLayoutTop)!!.visibility = View.VISIBLE
    }
}

/*
 * Loads one goods by its goods_id extra and shows its name and price, a row of its pictures, and a
 * share button. response parses the whole answer into goodsDetail with Gson and collects the
 * picture URLs in imageUrls. The share click reads both, so sharing before the answer arrives
 * passes null and an empty list.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jimiws.gtq.R
import com.calsatro.mall.dialog.ShareDialog
import com.calsatro.mall.model.GoodsModel
import com.calsatro.mall.model.entity.GoodsDetailEntity
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * Goods detail (plain form): the goods named by the extra goods_id, as the server describes it: its
 * pictures, name and price. Share opens the share sheet with the goods and its pictures.
 */
class GoodsDetailActivity : BaseActivity() {

    private var goodsDetail: GoodsDetailEntity? = null
    /**
     * Filled only in response, in the order the URLs appear in goods_image.
     */
    private val imageUrls = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
    }

    override fun initUI() {
        findViewById<TextView>(R.id.mTvTitle)!!.text = "商品详情"
        findViewById<View>(R.id.mLayoutBack)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.mTvShare)!!.setOnClickListener {
            val dialog = ShareDialog(this)
            dialog.setMode(0)
            dialog.setGoodsData(goodsDetail, imageUrls)
            dialog.show()
        }
        GoodsModel(mContext).getGoodsDetail(intent.getStringExtra("goods_id"), null, this)
    }

    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        val info = result?.optJSONObject("goods_info")
        findViewById<TextView>(R.id.mTvContent)!!.text =
                if (respResult == 1 && info != null) info.optString("goods_name") + "\n¥" + info.optString("goods_price") else datas.toString()
        // Returning before parsing means a failed answer leaves goodsDetail and the pictures as
        // they were.
        if (respResult != 1 || result == null) return
        goodsDetail = Gson().fromJson(result.toString(), GoodsDetailEntity::class.java)
        val images = findViewById<LinearLayout>(R.id.mLayoutImages)!!
        // Empty parts of the comma split are dropped, so "a,,b," gives two pictures. Each image
        // has width 0 and weight 1, so the pictures share the row's width equally.
        for (url in result.optString("goods_image").split(",").filter { it.isNotEmpty() }) {
            imageUrls.add(url)
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            images.addView(imageView)
            // Picasso loads in the background and shows the placeholder until the image arrives.
            Picasso.with(this).load(url).placeholder(R.drawable.mall_placeholder_picture).into(imageView)
        }
    }
}

/*
 * Fills a ShopDetailsBean from the extras, shows it, and wires five buttons to share, which marks
 * the state label and hands goods, pictures, qcodeUrl and text to ShareHelper after setting its
 * static mExplosiveType.
 */
package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.ShopDetailsBean
import com.melmebex.taobaoer.utils.PermissionUtil
import com.melmebex.taobaoer.utils.ShareHelper
import com.melmebex.taobaoer.utils.ViewUtils
import com.squareup.picasso.Picasso

/**
 * Sharing one goods: its picture, title and share text, and the targets (WeChat, Moments, QQ, Weibo,
 * or the system chooser). The share pictures are composed from "images" (default: the goods' "pic").
 * Extras: numIid, title, pic, price (Double), coupon, images (ArrayList<String>), qcodeUrl, text, and
 * type: the ShareHelper.mExplosiveType of the four targets.
 */
class GoodsShareActivity : NavBarActivity() {

    /**
     * Built here from the extras, not from a server reply; only the five fields read below are
     * set.
     */
    private var goods = ShopDetailsBean()
    private var images = ArrayList<String>()
    private var qcodeUrl = ""
    private var text = ""
    private var explosiveType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_share)
        setNavType("back", "分享商品", null)
        goods.numIid = intent.getStringExtra("numIid")
        goods.title = intent.getStringExtra("title")
        goods.pic = intent.getStringExtra("pic")
        goods.price = intent.getDoubleExtra("price", 0.0)
        goods.coupon = intent.getStringExtra("coupon")
        // Without "images" the list holds the goods' pic alone, or one "" when pic is missing too,
        // so it is never empty.
        images = intent.getStringArrayListExtra("images") ?: arrayListOf(goods.pic ?: "")
        qcodeUrl = intent.getStringExtra("qcodeUrl") ?: ""
        // Without "text" the title is used, or "" when both are missing.
        text = intent.getStringExtra("text") ?: (goods.title ?: "")
        explosiveType = intent.getStringExtra("type")
        findViewById<TextView>(R.id.tvShareTitle).text = goods.title
        findViewById<TextView>(R.id.tvShareText).text = text
        // Picasso throws on an empty path, so a missing pic leaves the picture view as the layout
        // has it.
        if (!goods.pic.isNullOrEmpty()) {
            Picasso.with(this).load(goods.pic).fit().into(findViewById<ImageView>(R.id.ivSharePicture))
        }
        PermissionUtil(this).setAllPermission()
        val targets = intArrayOf(R.id.tvShareWx, R.id.tvShareQuan, R.id.tvShareQQ, R.id.tvShareSina)
        // The index in targets is the type passed: tvShareWx 0, tvShareQuan 1, tvShareQQ 2,
        // tvShareSina 3; reordering the array changes what each button shares to.
        for (type in targets.indices) {
            findViewById<TextView>(targets[type]).setOnClickListener { share(type, explosiveType) }
        }
        // Passes type 0 with "createSecondBitmap" in place of the "type" extra.
        findViewById<TextView>(R.id.tvShareMore).setOnClickListener { share(0, "createSecondBitmap") }
    }

    private fun share(type: Int, explosiveType: String?) {
        findViewById<TextView>(R.id.tvShareState).text = "正在合成图..."
        // A static field: it must be set before shareToType and stays set until the next share
        // overwrites it.
        ShareHelper.mExplosiveType = explosiveType
        ShareHelper.shareToType(this, images, goods, qcodeUrl, type, text)
    }

    /** The target app's share screen has been opened with the pictures. */
    fun onShareComplete() {
        findViewById<TextView>(R.id.tvShareState).text = "已分享"
        ViewUtils.toast(this, "分享完成")
    }

    /** The Umeng share reported the pictures as shared. */
    fun onShareSuccess() {
        findViewById<TextView>(R.id.tvShareState).text = "已分享"
    }
}

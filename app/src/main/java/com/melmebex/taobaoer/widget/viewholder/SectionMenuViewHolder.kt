/*
 * Binds a five-tile menu section to a SectionMenuBean. setData routes each entry to a tile by its
 * type string rather than by its position, loads the entry's image with Picasso and stores the
 * entry in the tile's tag. The shared clickEvent listener reads that tag back, logs a click_theme
 * event with the entry name and opens GoodsListActivity with the name as title and the type in
 * requestParams. The tag is the only state passed from binding to click handling.
 */
package com.melmebex.taobaoer.widget.viewholder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.melmebex.taobaoer.bean.maindata.BaseMainBean
import com.melmebex.taobaoer.bean.maindata.SectionMenuBean
import com.melmebex.taobaoer.widget.EqWImageView
import com.melmebex.taobaoer.ui.activity.GoodsListActivity
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.UmengUtil
import java.util.HashMap

class SectionMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mItem1: ImageView? = null
    var mItem2: EqWImageView? = null
    var mItem3: EqWImageView? = null
    var mItem4: EqWImageView? = null
    var mItem5: EqWImageView? = null

    var mSectionMenuBean: SectionMenuBean? = null

    /**
     * This block runs before clickEvent further down is initialized, so initView must not use the
     * listener.
     */
    init {
        initView()
    }

    fun initView() {
        mItem1 = itemView.findViewById<ImageView>(R.id.item1)
        mItem2 = itemView.findViewById<EqWImageView>(R.id.item2)
        mItem3 = itemView.findViewById<EqWImageView>(R.id.item3)
        mItem4 = itemView.findViewById<EqWImageView>(R.id.item4)
        mItem5 = itemView.findViewById<EqWImageView>(R.id.item5)
    }

    open fun setData(data: BaseMainBean?) {
        if (data is SectionMenuBean) {
            mSectionMenuBean = data
            // d is asserted non-null, so a bean without an entry list throws. An empty list binds
            // nothing and leaves every tile as it was.
            for (d in mSectionMenuBean?.d!!) {
                val type = d.type
                if (type != null) {
                    // The type string picks the tile, so "3" lands in mItem3. A null type, or one
                    // outside "1" to "5", is skipped. When two entries share a type, the later one
                    // in list order overwrites that tile's image and tag.
                    when (type) {
                        "1" -> {
                            mItem1?.setOnClickListener(clickEvent)
                            mItem1?.tag = d
                            Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem1)
                        }
                        "2" -> {
                            mItem2?.setOnClickListener(clickEvent)
                            mItem2?.tag = d
                            Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem2)
                        }
                        "3" -> {
                            mItem3?.setOnClickListener(clickEvent)
                            mItem3?.tag = d
                            Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem3)
                        }
                        "4" -> {
                            mItem4?.setOnClickListener(clickEvent)
                            mItem4?.tag = d
                            Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem4)
                        }
                        "5" -> {
                            mItem5?.setOnClickListener(clickEvent)
                            mItem5?.tag = d
                            Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem5)
                        }
                    }
                }
            }
        }
    }

    var clickEvent: View.OnClickListener = View.OnClickListener { v ->
        if (v.tag != null) {
            // setData only stores entries whose type is "1" to "5" as tags, so for those type is
            // non-null and toInt yields 1 to 5. For example, type "3" gives requestParams {a=4,
            // type=3}.
            val d = v.tag as SectionMenuBean.D
            val name = d.name
            val type = d.type

            val hashMap = HashMap<String, String>()
            // The block attribute is added only for a non-empty name. The event is logged either
            // way, with an empty map when the name is empty.
            if (!StringUtil.isEmpty(name)) {
                hashMap.put("block", name.toString())
            }
            UmengUtil.onEvent(itemView.context, "click_theme", hashMap)

            val params = HashMap<String, Any>()
            val intent = Intent(itemView.context, GoodsListActivity::class.java)
            intent.putExtra("title", name)
            params.put("a", 4)
            if (type != null) {
                params.put("type", type.toInt())
            }
            intent.putExtra("requestParams", params)
            itemView.context?.startActivity(intent)
        }
    }
}

/*
 * Binds a row of three image tiles to a PizzleBean. setData first sizes the tiles from the screen
 * width, then loads each entry's image with Picasso into the tile at the same index and stores the
 * entry in that tile's tag. The shared clickEvent listener reads the tag back, logs a click_theme
 * event and opens GoodsListActivity with the entry's name and type. The tag is the only state
 * passed from binding to click handling.
 */
package com.melmebex.taobaoer.widget.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.melmebex.taobaoer.bean.maindata.BaseMainBean
import com.melmebex.taobaoer.bean.maindata.PizzleBean
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.UmengUtil
import com.melmebex.taobaoer.ui.activity.GoodsListActivity
import android.content.Intent
import java.util.HashMap

class PizzleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mItem1: ImageView? = null
    var mItem2: ImageView? = null
    var mItem3: ImageView? = null

    var mPizzleBean: PizzleBean? = null

    /**
     * This block runs before clickEvent further down is initialized, so initView must only look up
     * views and must not touch the listener.
     */
    init {
        initView()
    }

    fun initView() {
        mItem1 = itemView.findViewById<ImageView>(R.id.item1)
        mItem2 = itemView.findViewById<ImageView>(R.id.item2)
        mItem3 = itemView.findViewById<ImageView>(R.id.item3)
    }

    open fun setData(data: BaseMainBean?) {
        if (data is PizzleBean) {
            mPizzleBean = data
            setItemHeight()
            // Both d here and s in setItemHeight are asserted non-null, so a bean without them
            // throws instead of binding. An empty list leaves all three tiles cleared.
            val list = mPizzleBean?.d!!
            // Tiles past the list are cleared, so a recycled row opens nothing of the row it showed before.
            for (item in listOf(mItem1, mItem2, mItem3).drop(list.size)) {
                Picasso.with(itemView.context).cancelRequest(item!!)
                item.tag = null
                item.setImageResource(R.drawable.transparent)
            }
            // Tiles are filled by list index: entry 0 goes to mItem1, entry 1 to mItem2 and entry
            // 2 to mItem3. Any entries past the third are ignored.
            for (i in 0..list.size - 1) {
                val d = list[i]
                when (i) {
                    0 -> {
                        mItem1?.setOnClickListener(clickEvent)
                        mItem1?.tag = d
                        Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem1)
                    }
                    1 -> {
                        mItem2?.setOnClickListener(clickEvent)
                        mItem2?.tag = d
                        Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem2)
                    }
                    2 -> {
                        mItem3?.setOnClickListener(clickEvent)
                        mItem3?.tag = d
                        Picasso.with(itemView.context).load(d.img).error(R.drawable.transparent).placeholder(R.drawable.transparent).fit().into(mItem3)
                    }
                }
            }
        }
    }

    private var clickEvent: View.OnClickListener = View.OnClickListener { v ->
        if (v.tag != null) {
            // The tag holds the entry stored in setData. Cleared tiles carry a null tag, so the
            // check above makes a tap on them do nothing.
            val d = v.tag as PizzleBean.D
            val name = d.name
            val type = d.type

            val hashMap = HashMap<String, String>()
            if (!StringUtil.isEmpty(name)) {
                hashMap.put("block", name.toString())
            }
            UmengUtil.onEvent(itemView.context, "click_theme", hashMap)

            val params = HashMap<String, Any>()
            val intent = Intent(itemView.context, GoodsListActivity::class.java)
            intent.putExtra("title", name)
            params.put("a", 4)
            // type must be an integer string, since toInt throws on anything else. A null type
            // leaves the key out, so requestParams then holds only a=4.
            if (type != null) {
                params.put("type", type.toInt())
            }
            intent.putExtra("requestParams", params)
            itemView.context?.startActivity(intent)
        }
    }

    private fun setItemHeight() {
        val displayMetrics = ViewUtils.getDisplayMetrics(itemView.context)
        val w = displayMetrics.widthPixels
        // s.height acts as a ratio of tile height to screen width. For a 1080 px screen and 0.4,
        // each tile is 432 px tall and 1080 / 3 = 360 px wide.
        val height = (w.toDouble() * mPizzleBean?.s!!.height).toInt()
        // One LayoutParams object is shared by all three tiles, so they always get the same size.
        val itemWH = LinearLayout.LayoutParams(w / 3, height)
        mItem1?.layoutParams = itemWH
        mItem2?.layoutParams = itemWH
        mItem3?.layoutParams = itemWH
    }
}

/*
 * Lists one flash-sale round. request sends the mode argument as type to
 * XianshiModel.getSpeckillList, and response stores the sale header in xianshi and the goods as
 * raw JSON objects, then redraws. SpeckillAdapter shows the header at position 0 through
 * SpeckillTopViewHolder and one GoodsViewHolder per goods after it. A broadcast on RECEIVER_ACTION
 * with cmd refresh repeats the request; the receiver is registered once the activity exists and
 * removed with the view.
 */
package com.calsatro.mall.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calsatro.mall.device.JumpUtils
import com.calsatro.mall.model.XianshiModel
import com.calsatro.mall.model.entity.XianshiEntity
import com.calsatro.mall.net.BaseMallCallback
import com.calsatro.mall.view.viewholder.SpeckillTopViewHolder
import com.google.gson.Gson
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * One page of the flash sale: argument mode "0" is the sale running now, "1" the next one. The sale's
 * countdown heads the page, its goods follow; a goods opens its detail. When the countdown ends, the
 * page reloads (broadcast RECEIVER_ACTION, cmd "refresh").
 */
class SpeckillFragment : Fragment(), BaseMallCallback {

    companion object {
        /** Broadcast action that asks the pages to reload (cmd "refresh"). */
        const val RECEIVER_ACTION = "com.calsatro.mall.speckill"
    }

    /**
     * Defaults to "0" when there are no arguments or no mode string.
     */
    private var mode: String = "0"
    private var xianshi: XianshiEntity? = null
    /**
     * Raw goods objects; GoodsViewHolder reads fields by name, and goods[i] sits at adapter
     * position i + 1.
     */
    private val goods = ArrayList<JSONObject>()
    private val adapter = SpeckillAdapter()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("refresh" == intent?.getStringExtra("cmd")) request()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mode = arguments?.getString("mode") ?: "0"
        val view = inflater.inflate(R.layout.fragment_speckill, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = adapter
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so a reload broadcast only reaches a
        // page that has a view.
        context?.registerReceiver(receiver, IntentFilter(RECEIVER_ACTION))
        request()
    }

    override fun onDestroyView() {
        context?.unregisterReceiver(receiver)
        super.onDestroyView()
    }

    private fun request() {
        val params = HashMap<String, String>()
        params["type"] = mode
        XianshiModel(context).getSpeckillList(params, Bundle(), this)
    }

    override fun response(code: Int, datas: Any, json: JSONObject?, tag: Any) {
        // Ignores a reply that arrives when there is no view.
        val emptyView = view?.findViewById<TextView>(R.id.mTvEmpty) ?: return
        // Both are reset first, so a failed reply empties the page rather than keeping the last
        // round.
        goods.clear()
        xianshi = null
        if (code == 1 && json != null) {
            // With no xianshi object the string is null and Gson returns null, which leaves the
            // list with no rows at all.
            xianshi = Gson().fromJson(json.optJSONObject("xianshi")?.toString(), XianshiEntity::class.java)
            val list = json.optJSONArray("goods_list")
            for (i in 0 until (list?.length() ?: 0)) goods.add(list!!.getJSONObject(i))
        }
        // On success the label is the fixed no-goods text; on failure datas.toString() is shown
        // instead.
        emptyView.text = if (code == 1) "暂无秒杀商品" else datas.toString()
        emptyView.visibility = if (goods.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    private inner class SpeckillAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The header plus the goods, but nothing without a sale header. For example, 3 goods give
         * 4 rows, no goods give 1, and a missing xianshi gives 0.
         */
        override fun getItemCount(): Int = if (xianshi == null) 0 else goods.size + 1

        /**
         * Type 0 is the header and type 1 every goods row; onCreateViewHolder and onBindViewHolder
         * rely on this split.
         */
        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) SpeckillTopViewHolder(inflater.inflate(R.layout.adapter_speckill_top, parent, false))
            else GoodsViewHolder(inflater.inflate(R.layout.adapter_speckill_goods, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is SpeckillTopViewHolder -> holder.setData(xianshi)
                is GoodsViewHolder -> holder.setData(goods[position - 1])
            }
        }
    }

    private inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView = itemView.findViewById<ImageView>(R.id.mIvGoods)
        private val nameView = itemView.findViewById<TextView>(R.id.mTvGoodsName)
        private val priceView = itemView.findViewById<TextView>(R.id.mTvGoodsPrice)
        private val marketPriceView = itemView.findViewById<TextView>(R.id.mTvMarketPrice)

        fun setData(item: JSONObject) {
            nameView.text = item.optString("goods_name")
            priceView.text = "¥" + item.optString("promotion_price")
            marketPriceView.text = "¥" + item.optString("goods_marketprice")
            // Strike-through is OR-ed into the existing flags, so rebinding a recycled row leaves
            // them unchanged.
            marketPriceView.paintFlags = marketPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // optString gives an empty string for a missing key, so a missing or empty
            // goods_image_url skips loading.
            if (item.optString("goods_image_url").isNotEmpty()) {
                Picasso.with(itemView.context).load(item.optString("goods_image_url")).placeholder(R.drawable.mall_placeholder_picture).into(imageView)
            }
            // Opens the goods page through JumpUtils with type goods and the goods_commonid.
            itemView.setOnClickListener { v -> JumpUtils.jump(v.context, "goods", item.optString("goods_commonid"), null, null) }
        }
    }
}

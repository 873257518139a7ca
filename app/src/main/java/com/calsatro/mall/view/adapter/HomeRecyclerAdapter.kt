/*
 * Drives the mall home list from HomeDataEntity rows, mapping each viewModel to a holder. One
 * complaint row is appended past the data when a complaint listener is set. onCreateViewHolder
 * hands each specialised holder the listener stored at that moment, so listeners must be set
 * before rows are first created. onBindViewHolder sets each holder's span, skips binding for the
 * complaint row, and passes the holder the part of HomeDataEntity it needs. Kinds without a
 * dedicated holder fall to one block row titled by viewModel. Advert and goods images load through
 * Picasso with a placeholder and are skipped when the URL is empty.
 */
package com.calsatro.mall.view.adapter

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.gardelin.view.framelayout.TimeView2
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.calsatro.mall.device.JumpUtils
import com.calsatro.mall.model.entity.HomeDataEntity
import com.calsatro.mall.view.viewholder.MallComplaintViewHolder
import com.calsatro.mall.view.viewholder.MallHome4ViewHolder
import com.calsatro.mall.view.viewholder.MallSpecialButtonViewHolder
import com.calsatro.mall.view.viewholder.MallSpecialPlateViewHolder
import com.calsatro.mall.view.viewholder.MallSpecialTitleViewHolder

/**
 * The mall home and channel list: one row per HomeDataEntity, its kind given by viewModel
 * (1 ads, 2/3/5 home1-3, 4 special_staunch, 6 special_begin, 7/19 plate, 8 title, 9 goods,
 * 15 special buttons, 18 six-block). Goods take one of two columns, every other row the full width.
 * With a complaint listener set, the contact row (QQ, phone, WeChat) closes the list.
 */
class HomeRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Exposed so callers can read the rows; direct edits go unnoticed until a notify, unlike
     * setData and addData.
     */
    val data: ArrayList<HomeDataEntity> = ArrayList()

    /**
     * Holders capture these at creation, not at bind, so a listener set later reaches only holders
     * created afterwards.
     */
    private var onSpecialButtonClickListener: MallSpecialButtonViewHolder.OnSpecialButtonClickListener? = null
    private var onHome4ClickListener: MallHome4ViewHolder.OnHome4ClickListener? = null
    /**
     * Besides serving clicks, its mere presence adds the trailing complaint row to the count.
     */
    private var onComplaintClickListener: MallComplaintViewHolder.OnViewClickListener? = null
    private var onTimeExtListener: TimeView2.OnTimeExtListener? = null

    /**
     * Copies the items into the held list, so later changes to the caller's list do not show here.
     */
    fun setData(list: ArrayList<HomeDataEntity>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<HomeDataEntity>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnSpecialButtonClickListener(listener: MallSpecialButtonViewHolder.OnSpecialButtonClickListener?) {
        onSpecialButtonClickListener = listener
    }

    fun setOnHome4ClickListener(listener: MallHome4ViewHolder.OnHome4ClickListener?) {
        onHome4ClickListener = listener
    }

    fun setOnComplaintClickListener(listener: MallComplaintViewHolder.OnViewClickListener?) {
        onComplaintClickListener = listener
    }

    fun setOnExtListener(listener: TimeView2.OnTimeExtListener?) {
        onTimeExtListener = listener
    }

    /**
     * Forwards to setOnExtListener; both names set the same field.
     */
    fun setOnExtTimeListener(listener: TimeView2.OnTimeExtListener?) {
        setOnExtListener(listener)
    }

    /**
     * For example, 10 rows with a complaint listener give 11 items, the last at position 10.
     */
    override fun getItemCount(): Int = data.size + if (onComplaintClickListener != null) 1 else 0

    /**
     * Positions at or past data.size can only be the complaint row, typed 1000, above the
     * viewModel kinds in use.
     */
    override fun getItemViewType(position: Int): Int =
            if (position >= data.size) TYPE_COMPLAINT else data[position].viewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewModel not listed, including 0 and the 2 to 6 blocks, gets BlockViewHolder.
        return when (viewType) {
            1 -> AdvViewHolder(inflater.inflate(R.layout.adapter_mall_home_adv, parent, false))
            // 7 and 19 share one plate holder, which alone receives the timer callback.
            7, 19 -> MallSpecialPlateViewHolder(inflater.inflate(R.layout.adapter_mall_special_plate, parent, false), onTimeExtListener)
            8 -> MallSpecialTitleViewHolder(inflater.inflate(R.layout.adapter_mall_special_title, parent, false))
            9 -> GoodsViewHolder(inflater.inflate(R.layout.adapter_mall_home_goods, parent, false))
            15 -> MallSpecialButtonViewHolder(inflater.inflate(R.layout.adapter_mall_special_button, parent, false), onSpecialButtonClickListener)
            18 -> MallHome4ViewHolder(inflater.inflate(R.layout.adapter_mall_home4, parent, false), onHome4ClickListener)
            TYPE_COMPLAINT -> MallComplaintViewHolder(inflater.inflate(R.layout.adapter_mall_complaint, parent, false), onComplaintClickListener)
            else -> BlockViewHolder(inflater.inflate(R.layout.adapter_mall_home_block, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The span is set before the early return so the complaint row spans the full width too;
        // only goods take a single column. Outside a staggered grid the params have another type
        // and nothing changes.
        val params = holder.itemView.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            params.isFullSpan = holder !is GoodsViewHolder
        }
        // The complaint row has nothing in data to bind; its holder got its listener when it was
        // created.
        if (position >= data.size) return
        val item = data[position]
        // Each holder receives only its own part of the row, for example specialTitle for the
        // title holder. Adverts, goods and blocks take the whole row.
        when (holder) {
            is AdvViewHolder -> holder.setData(item)
            is MallSpecialPlateViewHolder -> holder.setData(item, item.specialPlateList)
            is MallSpecialTitleViewHolder -> holder.setData(item.specialTitle)
            is GoodsViewHolder -> holder.setData(item)
            is MallSpecialButtonViewHolder -> holder.setData(item.specialButtonBean)
            is MallHome4ViewHolder -> holder.setData(item.home4List)
            is BlockViewHolder -> holder.setData(item)
        }
    }

    /** The ads, side by side, each as wide as the list. */
    private class AdvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without mLayoutAdv fail when the holder is created rather than at
         * bind.
         */
        private val imagesView: LinearLayout = itemView.findViewById<LinearLayout>(R.id.mLayoutAdv)!!

        fun setData(item: HomeDataEntity) {
            // Views from an earlier bind are removed first, or a recycled holder would show the
            // old adverts plus the new ones.
            imagesView.removeAllViews()
            // This is the screen width, not the list's measured width; three adverts make a strip
            // three screen widths long.
            val width = itemView.resources.displayMetrics.widthPixels
            // A missing advert list adds no views, leaving the row empty.
            for (adv in item.advList?.item ?: emptyList()) {
                val imageView = ImageView(itemView.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
                imagesView.addView(imageView)
                // An advert with an empty or null URL still adds a blank ImageView.
                if (!adv.image.isNullOrEmpty()) {
                    Picasso.with(itemView.context).load(adv.image).placeholder(R.drawable.mall_placeholder_picture).into(imageView)
                }
            }
        }
    }

    /** One goods: picture, price and struck-through market price; a tap opens its detail. */
    private class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById<ImageView>(R.id.mIvGoods)!!
        private val priceView: TextView = itemView.findViewById<TextView>(R.id.mTvGoodsPrice)!!
        private val marketPriceView: TextView = itemView.findViewById<TextView>(R.id.mTvMarketPrice)!!

        fun setData(item: HomeDataEntity) {
            // Without goodsBean the bind returns early and sets no view or click.
            val goods = item.goodsBean ?: return
            priceView.text = "¥" + goods.promotion_price
            marketPriceView.text = "¥" + goods.goods_market_price
            // The flag is OR-ed in, keeping the view's other paint flags, so setting it again on
            // rebind changes nothing.
            marketPriceView.paintFlags = marketPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if (!goods.goods_image.isNullOrEmpty()) {
                Picasso.with(itemView.context).load(goods.goods_image).placeholder(R.drawable.mall_placeholder_picture).into(imageView)
            }
            // The jump passes the "goods" type with goods_commonid, and its last two arguments are
            // null.
            itemView.setOnClickListener { v -> JumpUtils.jump(v.context, "goods", goods.goods_commonid, null, null) }
        }
    }

    /** home1-3, special_staunch and special_begin: the block's name. */
    private class BlockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.mTvBlockTitle)!!

        fun setData(item: HomeDataEntity) {
            // Only 4 and 6 have their own titles; every other kind reaching this holder, such as
            // 2, 3 and 5, reads 专题.
            titleView.text = when (item.viewModel) {
                4 -> "货比三家"
                6 -> "限时秒杀"
                else -> "专题"
            }
        }
    }

    companion object {
        private const val TYPE_COMPLAINT = 1000
    }
}

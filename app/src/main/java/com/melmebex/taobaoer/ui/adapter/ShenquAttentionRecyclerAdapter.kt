/*
 * Picks one of three row kinds from each item's class. Anything that is neither a PizzleBean nor a
 * SectionMenuBean is drawn as a goods row, and a non-goods item there leaves the holder unfilled
 * because GoodsViewHolder.setData returns early. The selection lives in selected, apart from
 * items, and is matched by numIid. setEditMode(false) and selectAll reset it, while removeItem
 * leaves it alone. If presenter is still null when a goods is tapped, the coupon request is
 * skipped by the safe call.
 */
package com.melmebex.taobaoer.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.ShopDetailsBean
import com.melmebex.taobaoer.bean.maindata.BaseMainBean
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean
import com.melmebex.taobaoer.bean.maindata.PizzleBean
import com.melmebex.taobaoer.bean.maindata.SectionMenuBean
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.utils.getRequestJson
import com.melmebex.taobaoer.widget.viewholder.PizzleViewHolder
import com.melmebex.taobaoer.widget.viewholder.SectionMenuViewHolder
import com.squareup.picasso.Picasso

/**
 * The feed: image tiles (PizzleBean), the section menu (SectionMenuBean) and goods items
 * (GoodsItemBean), each in its own view holder. In edit mode (the favourites) a goods item shows a check
 * box and a tap selects or unselects it; otherwise a tap asks [presenter] for the goods' coupon
 * (getCouponUrl), whose page the host's view then opens.
 */
class ShenquAttentionRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows of any type. The view type of each row comes from its element's class.
     */
    private val items = ArrayList<Any>()
    private var gridStyle = true
    /**
     * While true, a tap toggles the goods' selection instead of asking for its coupon, and the
     * share button is hidden.
     */
    private var editMode = false
    /**
     * Selected goods compared by numIid, so a goods with the same numIid loaded in a later page
     * also shows as checked.
     */
    private val selected = ArrayList<ShopDetailsBean>()

    /** The host's presenter, which asks for a tapped goods' coupon. */
    var presenter: PPXPresenter? = null

    /** Set by the hot sellers: each goods then shows a 分享 button that hands it here. */
    var onShare: ((ShopDetailsBean) -> Unit)? = null

    fun setData(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<Any>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Returns the adapter's own list under a read-only type, not a copy.
     */
    fun getData(): List<*>? = items

    /**
     * Entering edit mode keeps any earlier selection, and leaving it drops the selection. Every
     * row is redrawn so check boxes appear or disappear.
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        if (!edit) selected.clear()
        notifyDataSetChanged()
    }

    /**
     * False clears the selection. True selects every goods row and skips tiles and menu rows, so
     * one PizzleBean and three goods give three selected.
     */
    fun selectAll(all: Boolean) {
        selected.clear()
        if (all) items.forEach { goodsOf(it)?.let { goods -> selected.add(goods) } }
        notifyDataSetChanged()
    }

    /** The selected goods, kept (also once removed from the list) until edit mode ends or selectAll resets them. */
    fun getSelectedList(): List<ShopDetailsBean>? = selected

    /**
     * A null numIid never counts as selected.
     */
    private fun isSelected(numIid: String?) = numIid != null && selected.any { it.numIid == numIid }

    /** Takes the goods with this numIid out of the list; the selection stays as it is. */
    fun removeItem(numIid: String?) {
        // Only the first matching row is removed. When nothing matches, the list is left
        // unchanged.
        val index = items.indexOfFirst { goodsOf(it)?.numIid == numIid }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Only GoodsItemBean rows carry a goods, and every other row gives null.
     */
    private fun goodsOf(item: Any): ShopDetailsBean? = (item as? GoodsItemBean)?.d

    /** Goods as grid cards (true) or as list rows (false). */
    fun setLayoutStyle(grid: Boolean) {
        gridStyle = grid
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any element that is not a tile or the menu falls through to the goods type.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PizzleBean -> TYPE_PIZZLE
        is SectionMenuBean -> TYPE_SECTION
        else -> TYPE_GOODS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PIZZLE -> PizzleViewHolder(inflater.inflate(R.layout.item_home_pizzle, parent, false))
            TYPE_SECTION -> SectionMenuViewHolder(inflater.inflate(R.layout.item_home_section, parent, false))
            else -> GoodsViewHolder(inflater.inflate(R.layout.item_home_goods, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is PizzleViewHolder -> holder.setData(item as BaseMainBean)
            is SectionMenuViewHolder -> holder.setData(item as BaseMainBean)
            is GoodsViewHolder -> {
                // The safe cast passes null for a non-goods item, and setData then returns without
                // filling the row.
                holder.setData(item as? GoodsItemBean, gridStyle)
                val goods = goodsOf(item)
                val numIid = goods?.numIid
                // Visibility and checked state are recomputed on every bind because holders are
                // reused for other rows.
                holder.check.visibility = if (editMode) View.VISIBLE else View.GONE
                holder.check.isChecked = isSelected(numIid)
                holder.itemView.setOnClickListener {
                    if (editMode && numIid != null) {
                        // removeAll returns true when the goods was selected and has now been
                        // taken out; otherwise the goods is added. Here goods is non-null, since
                        // numIid came from it.
                        if (!selected.removeAll { it.numIid == numIid }) selected.add(goods)
                        // The position is read at click time, so it stays correct after rows above
                        // this one were removed.
                        notifyItemChanged(holder.adapterPosition)
                    } else if (numIid != null) {
                        val map = HashMap<String, Any?>()
                        map.put("a", 1)
                        map.put("numIid", numIid)
                        // The reply comes back to the host's view, where BaseFragment.onSuccess
                        // handles CouponBean replies.
                        presenter?.getCouponUrl(getRequestJson(holder.itemView.context, map))
                    }
                }
                // The share button shows only when a handler is set and edit mode is off.
                holder.share.visibility = if (onShare != null && !editMode) View.VISIBLE else View.GONE
                // The handler is read when the button is clicked, so a handler cleared after
                // binding does nothing.
                holder.share.setOnClickListener { goods?.let { onShare?.invoke(it) } }
            }
        }
    }

    class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image = itemView.findViewById<ImageView>(R.id.ivGoods)
        private val title = itemView.findViewById<TextView>(R.id.tvGoodsTitle)
        private val price = itemView.findViewById<TextView>(R.id.tvGoodsPrice)
        val check: CheckBox = itemView.findViewById(R.id.cbGoodsSelect)
        val share: TextView = itemView.findViewById(R.id.tvGoodsShare)

        fun setData(item: GoodsItemBean?, grid: Boolean) {
            val goods = item?.d ?: return
            (itemView as LinearLayout).orientation = if (grid) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            title.text = goods.title
            // Example: price 9.9 and coupon 5 show as "¥9.9  券5".
            price.text = "¥" + goods.price + "  券" + goods.coupon
            if (!goods.pic.isNullOrEmpty()) {
                Picasso.with(itemView.context).load(goods.pic).placeholder(R.drawable.transparent)
                        .error(R.drawable.transparent).fit().into(image)
            }
        }
    }

    companion object {
        /**
         * View-type ids. They only need to differ from one another.
         */
        private const val TYPE_PIZZLE = 1
        private const val TYPE_SECTION = 2
        private const val TYPE_GOODS = 3
    }
}

/*
 * Shows either the cart's lines or, when the list is empty, a single placeholder row, by reporting
 * one item of view type 0 instead of the real count. Each real line is a bare TextView showing
 * name and quantity. setData adopts the caller's list itself, so later edits to that list show
 * only after another notify.
 */
package com.calsatro.mall.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calsatro.mall.model.entity.CartEntity
import com.calsatro.mall.view.viewholder.CartEmptyViewHolder
import com.jimiws.gtq.R

/**
 * The cart's goods, one line each; an empty cart shows the empty row, whose buttons go to the listener
 * (0 go shopping, 1 look at the favourites).
 */
class CartRecyclerAdapter(private val listener: OnCarListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnCarListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * This starts empty, so the adapter shows the empty row until setData supplies goods.
     */
    private var data = ArrayList<CartEntity>()

    fun setData(list: ArrayList<CartEntity>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (data.isEmpty()) 1 else data.size

    override fun getItemViewType(position: Int): Int = if (data.isEmpty()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The item_cart_line root must be a TextView, because binding casts itemView to one.
        return if (viewType == 0) CartEmptyViewHolder(inflater.inflate(R.layout.adapter_cart_empty, parent, false), listener)
        else object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_cart_line, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CartEmptyViewHolder) {
            holder.setData()
        } else {
            val goods = data[position]
            (holder.itemView as TextView).text = goods.goods_name + "  ×" + goods.goods_num
        }
    }
}

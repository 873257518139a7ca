/*
 * Fills a grid with one cell per item in the entity's array, each showing its picture and name. A
 * tap opens that item's goods list through SecondCategoryViewHolder.openCategory.
 */
package com.calsatro.mall.view.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.calsatro.mall.model.entity.MallCategoryEntity

/**
 * Third-level categories of one row, as a grid of picture and name; a tap lists that category's goods.
 */
class ThirdCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val gridView: GridLayout = itemView.findViewById<GridLayout>(R.id.mGridCategory)!!

    fun setData(entity: MallCategoryEntity) {
        // Cleared on every bind so a reused holder drops the previous row's cells; a null array
        // leaves the grid empty.
        gridView.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        for (item in entity.array ?: ArrayList<MallCategoryEntity.Item>()) {
            val cell = inflater.inflate(R.layout.adapter_mall_index_left_item_third_cell, gridView, false)
            cell.findViewById<TextView>(R.id.mTvCategoryName)!!.text = item.name
            val imageView = cell.findViewById<ImageView>(R.id.mIvCategory)!!
            // An item with no imgUrl gets no Picasso request.
            if (!item.imgUrl.isNullOrEmpty()) {
                Picasso.with(itemView.context).load(item.imgUrl).placeholder(R.drawable.transparent).into(imageView)
            }
            // Uses the item's own name and id, not the parent entity's.
            cell.setOnClickListener { SecondCategoryViewHolder.openCategory(cell, item.name, item.id) }
            gridView.addView(cell)
        }
    }
}

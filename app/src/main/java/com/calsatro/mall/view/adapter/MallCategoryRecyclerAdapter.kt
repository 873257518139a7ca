/*
 * Shows a flat list of category rows at three levels in a RecyclerView. The level of each row
 * comes from its entity's viewModel value through getItemViewType. onCreateViewHolder uses that
 * value to pick the matching layout and holder type, and onBindViewHolder passes the entity at
 * that position to the holder. The adapter keeps a reference to the caller's list, so callers
 * change that list in place and then call refresh to redraw every row.
 */
package com.calsatro.mall.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.MallCategoryEntity
import com.calsatro.mall.view.viewholder.FirstCategoryViewHolder
import com.calsatro.mall.view.viewholder.SecondCategoryViewHolder
import com.calsatro.mall.view.viewholder.ThirdCategoryViewHolder
import com.melmebex.taobaoer.widget.viewholder.EmptyViewHolder

open class MallCategoryRecyclerAdapter(private val dataList: ArrayList<MallCategoryEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values must match the viewModel numbers stored in MallCategoryEntity, because
     * getItemViewType returns viewModel unchanged.
     */
    companion object {
        const val TYPE_FIRST_CATEGORY = 0
        const val TYPE_SECOND_CATEGORY = 1
        const val TYPE_THIRD_CATEGORY = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any other viewModel value, for example 5, falls to the else branch and gets the
        // view_empty layout.
        val view = when (viewType) {
            TYPE_FIRST_CATEGORY -> inflater.inflate(R.layout.adapter_mall_index_left_item_first_category, parent, false)
            TYPE_SECOND_CATEGORY -> inflater.inflate(R.layout.adapter_mall_index_left_item_second_category, parent, false)
            TYPE_THIRD_CATEGORY -> inflater.inflate(R.layout.adapter_mall_index_left_item_third_category, parent, false)
            else -> inflater.inflate(R.layout.view_empty, parent, false)
        }
        // This when must keep the same branches as the layout when above, or a layout would be
        // paired with the wrong holder class.
        val viewHolder = when (viewType) {
            TYPE_FIRST_CATEGORY -> {
                FirstCategoryViewHolder(view)
            }
            TYPE_SECOND_CATEGORY -> {
                SecondCategoryViewHolder(view)
            }
            TYPE_THIRD_CATEGORY -> {
                ThirdCategoryViewHolder(view)
            }
            else -> {
                EmptyViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * EmptyViewHolder rows match none of these checks, so they get no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FirstCategoryViewHolder) {
            holder.setData(dataList[position])
        } else if (holder is SecondCategoryViewHolder) {
            holder.setData(dataList[position])
        } else if (holder is ThirdCategoryViewHolder) {
            holder.setData(dataList[position])
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = dataList[position].viewModel

    /**
     * Rebinds every visible row with no item animations, so it works after any change to the
     * shared list.
     */
    fun refresh() {
        notifyDataSetChanged()
    }
}

/*
 * Binds a first-level MallCategoryEntity by writing its name into the row's title view.
 */
package com.calsatro.mall.view.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.MallCategoryEntity

/**
 * First-level category: its name as a section title.
 */
class FirstCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder; !! throws at construction if the layout lacks mTvCategoryName.
     */
    private val nameView: TextView = itemView.findViewById<TextView>(R.id.mTvCategoryName)!!

    fun setData(entity: MallCategoryEntity) {
        nameView.text = entity.name
    }
}

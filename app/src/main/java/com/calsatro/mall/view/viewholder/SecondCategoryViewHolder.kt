/*
 * Binds a second-level category's name and opens GoodsCategoryListActivity for it on tap;
 * openCategory is shared with ThirdCategoryViewHolder.
 */
package com.calsatro.mall.view.viewholder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R
import com.calsatro.mall.controller.activity.GoodsCategoryListActivity
import com.calsatro.mall.model.entity.MallCategoryEntity

/**
 * Second-level category: its name; a tap lists that category's goods.
 */
class SecondCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById<TextView>(R.id.mTvCategoryName)!!

    fun setData(entity: MallCategoryEntity) {
        nameView.text = entity.name
        // The listener is reset on every bind, so a reused row opens the category it now shows.
        itemView.setOnClickListener { openCategory(itemView, entity.name, entity.id) }
    }

    companion object {
        /**
         * Passes the title and gc_id extras, either of which may be null, and starts the screen
         * from the given view's context.
         */
        fun openCategory(view: View, title: String?, gcId: String?) {
            val intent = Intent(view.context, GoodsCategoryListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("gc_id", gcId)
            view.context.startActivity(intent)
        }
    }
}

/*
 * Builds one grid cell per item of a Home4ResultBean. It reads subject, image, type, data and
 * data_suffix from each Gson JsonObject through text, and forwards a tapped cell's fields to
 * OnHome4ClickListener.jump.
 */
package com.calsatro.mall.view.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.calsatro.mall.model.entity.homedata.Home4ResultBean

/**
 * The recommended_six_block: a grid of its items (picture and subject); a tap hands the item's jump to the listener.
 */
class MallHome4ViewHolder(itemView: View, private val listener: OnHome4ClickListener?) : RecyclerView.ViewHolder(itemView) {

    interface OnHome4ClickListener {
        fun jump(context: Context?, type: String?, data: String?, data_suffix: String?, subject: String?)
    }

    private val gridView: GridLayout = itemView.findViewById<GridLayout>(R.id.mGridHome4)!!

    fun setData(bean: Home4ResultBean?) {
        // Cleared first because the holder is reused; a null bean or item list leaves the grid
        // empty.
        gridView.removeAllViews()
        val items = bean?.item ?: return
        for (element in items) {
            // Elements that are not objects, such as strings or nulls in the array, get no cell.
            if (!element.isJsonObject) continue
            val item = element.asJsonObject
            val cell = LayoutInflater.from(itemView.context).inflate(R.layout.adapter_mall_home4_cell, gridView, false)
            cell.findViewById<TextView>(R.id.mTvSubject)!!.text = text(item, "subject")
            val image = text(item, "image")
            // Only a non-empty image is loaded; the transparent placeholder shows until it
            // arrives.
            if (!image.isNullOrEmpty()) {
                Picasso.with(itemView.context).load(image).placeholder(R.drawable.transparent).into(cell.findViewById<ImageView>(R.id.mIvImage)!!)
            }
            cell.setOnClickListener { v ->
                listener?.jump(v.context, text(item, "type"), text(item, "data"), text(item, "data_suffix"), text(item, "subject"))
            }
            gridView.addView(cell)
        }
    }

    /**
     * A missing key and JSON null both give null; other values go through asString, so a number
     * like 5 becomes "5".
     */
    private fun text(item: JsonObject, key: String): String? {
        val value = item.get(key)
        return if (value == null || value.isJsonNull) null else value.asString
    }
}

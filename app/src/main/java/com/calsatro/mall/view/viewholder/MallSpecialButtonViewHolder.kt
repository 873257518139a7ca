/*
 * Rebuilds a row of buttons from a SpecialButtonResultBean, one per item labelled with its
 * subject, and hands the tapped view and its item to OnSpecialButtonClickListener.
 */
package com.calsatro.mall.view.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.homedata.SpecialButtonResultBean

/**
 * The special_button block: one button per item, named by its subject; a tap hands the item to the listener.
 */
class MallSpecialButtonViewHolder(itemView: View, private val listener: OnSpecialButtonClickListener?) : RecyclerView.ViewHolder(itemView) {

    interface OnSpecialButtonClickListener {
        fun onClick(view: View, item: SpecialButtonResultBean.Item?)
    }

    private val buttonsView: LinearLayout = itemView.findViewById<LinearLayout>(R.id.mLayoutButtons)!!

    fun setData(bean: SpecialButtonResultBean?) {
        // Old buttons are removed first because the holder is rebound; a null bean or item list
        // shows no buttons.
        buttonsView.removeAllViews()
        for (item in bean?.item ?: emptyList<SpecialButtonResultBean.Item>()) {
            val button = LayoutInflater.from(itemView.context).inflate(R.layout.adapter_mall_special_button_item, buttonsView, false)
            button.findViewById<TextView>(R.id.mTvButtonName)!!.text = item.subject
            // Each click captures its own item; with a null listener, taps do nothing.
            button.setOnClickListener { v -> listener?.onClick(v, item) }
            buttonsView.addView(button)
        }
    }
}

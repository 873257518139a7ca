/*
 * Backs a list with one radio button per KeyValueEntity and keeps single choice itself: the
 * adapter remembers one checked position, and every bind sets each button from it, so one tap
 * moves the choice and a redraw updates all rows.
 */
package com.calsatro.mall.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import com.jimiws.gtq.R
import com.calsatro.mall.model.entity.KeyValueEntity

/**
 * A single choice list: one radio button per entry, showing its value; a tap checks it and tells the listener.
 */
class RadioButtonAdapter(private val context: Context?, private val list: ArrayList<KeyValueEntity>,
                         private val listener: OnListItemClickListener) : BaseAdapter() {

    interface OnListItemClickListener {
        fun onClick(position: Int, item: KeyValueEntity)
    }

    /**
     * -1 means nothing is checked yet; real choices run from 0 to list.size - 1.
     */
    private var checkedPosition = -1

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_radio_button_item, parent, false)
        val radioButton = view.findViewById<RadioButton>(R.id.mRadioButton)!!
        radioButton.text = list[position].value
        // Set on every bind, since a recycled convertView may still show another row's check.
        radioButton.isChecked = position == checkedPosition
        radioButton.setOnClickListener {
            checkedPosition = position
            // Redraw comes before the listener runs. Tapping row 2 while row 0 is checked moves
            // checkedPosition from 0 to 2, and the redraw unchecks row 0.
            notifyDataSetChanged()
            listener.onClick(position, list[position])
        }
        return view
    }
}

/*
 * Callback for an item click, carrying the parent, the item view, the position and the id.
 */
package com.melmebex.taobaoer.widget.listener

import android.view.View
import android.widget.AdapterView

interface OnItemClickListener {

    fun onItemClick(parent: AdapterView<*>? , view: View , position: Int,id: Long)
}

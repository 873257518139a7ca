package com.melmebex.taobaoer.widget.listener

import android.view.View
import android.widget.AdapterView

interface OnItemLongClickListener {
    /**
     * The Boolean reports whether the long click was consumed, as in AdapterView. Parent may be null.
     */
    fun onItemLongClick(parent: AdapterView<*>?, view: View, position: Int, id: Long): Boolean
}

/*
 * Declares what an updatable list adapter must offer: adding rows at the front, at the back or at
 * an index, replacing or clearing all rows, removing one row by index, and adding or removing an
 * empty-state row.
 */
package com.melmebex.taobaoer.ui.adapter

/** A list adapter whose rows can be added, replaced and removed in place (UpdateableAdapter). */
interface ListUpdateable {
    fun prependList(list: List<Any>)
    fun prependList(dataArray: Array<Any>)
    fun prepend(data: Any)
    fun appendList(dataList: List<Any>?)
    fun appendList(dataArray: Array<Any>)
    fun append(data: Any)
    fun append(data: Any, index: Int)
    fun replaceList(data: List<Any>?)
    fun replaceList(dataArray: Array<Any>)
    fun clearList()
    fun removeItem(index: Int)
    fun notifyDataSetChanged()
    fun addEmptyData(data: Any)
    fun removeEmptyData()
}

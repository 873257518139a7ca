/*
 * Holds list items for an AdapterView in a LinkedList and lets callers add, prepend, replace,
 * remove or clear them. Every mutating method ends in notifyDataSetChanged, which first sorts the
 * list with comparator when one is set and then tells the view to refresh, so a set comparator
 * decides the final order whatever index an item was put at. Subclasses supply real row views,
 * since the base getView only hands back the recycled view.
 */
package com.melmebex.taobaoer.ui.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList

/**
 * Describe: 通用适配器
 * 1.带排序功能
 */

abstract class UpdateableAdapter : BaseAdapter(), ListUpdateable {
    protected var tag = javaClass.simpleName
    /**
     * Created in init, so the null checks below matter only if a subclass or same-module code sets
     * it to null.
     */
    internal var dataList: MutableList<Any>? = null
    /**
     * When set, it is applied on each notifyDataSetChanged, and null leaves items in insertion
     * order.
     */
    var comparator: Comparator<Any>? = null

    init {
        dataList = LinkedList <Any>()
    }

    /**
     * 可在开始的时候放一条数据
     */
    fun addItem(t: Any?) {
        if (dataList == null) {
            return
        }
        // Null items are dropped silently and no refresh is sent.
        if (t == null) {
            return
        }
        dataList?.add(0, t)
        notifyDataSetChanged()
    }

    fun addItem(index: Int, t: Any?) {
        if (dataList == null) {
            return
        }
        if (t == null) {
            return
        }
        dataList?.add(index, t)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList!!.size
    }

    override fun getItem(position: Int): Any? {
        return if (dataList != null) dataList!![position] else null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return convertView!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun prependList(list: List<Any>) {
        // The block keeps its own order at the head: prepending [a, b] to [c] gives [a, b, c].
        dataList!!.addAll(0, list)
        notifyDataSetChanged()
    }

    override fun prependList(dataArray: Array<Any>) {
        val list = Arrays.asList(*dataArray)
        prependList(list)
    }

    /**
     * 可在开始的时候放一条数据
     */
    override fun prepend(data: Any) {
        dataList!!.add(0, data)
        notifyDataSetChanged()
    }

    override fun appendList(dataList: List<Any>?) {
        this.dataList!!.addAll(dataList!!)
        notifyDataSetChanged()
    }

    override fun appendList(dataArray: Array<Any>) {
        val dataList = Arrays.asList(*dataArray)
        appendList(dataList)
    }


    override fun append(data: Any) {
        dataList!!.add(data)
        notifyDataSetChanged()
    }

    override fun append(data: Any, index: Int) {
        dataList!!.add(index, data)
        notifyDataSetChanged()
    }

    override fun replaceList(data: List<Any>?) {
        this.dataList?.clear()
        this.dataList?.addAll(data!!)
        notifyDataSetChanged()
    }

    override fun replaceList(dataArray: Array<Any>) {
        replaceList(Arrays.asList(*dataArray))
    }

    override fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun removeItem(index: Int) {
        // An index at or past size removes nothing, but the refresh still runs.
        if (index < dataList!!.size) {
            dataList!!.removeAt(index)
        }
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        if (comparator != null && dataList != null && !dataList!!.isEmpty()) {
            // A comparator that throws is logged, and the list is still refreshed in whatever
            // order it was left.
            try {
                Collections.sort(dataList!!, comparator)
            } catch (e: Exception) {
                Log.e("info", e.message, e)
            }

        }
        super.notifyDataSetChanged()
    }

    /**
     * Returns the live list rather than a copy, so changes made through it skip the sort and
     * refresh.
     */
    fun getDataList(): List<Any>? {
        return dataList
    }

    override fun addEmptyData(data: Any) {
        dataList!!.add(data)
        notifyDataSetChanged()
    }

    /**
     * Clears the whole list, including items other than those added by addEmptyData.
     */
    override fun removeEmptyData() {
        clearList()
    }

}

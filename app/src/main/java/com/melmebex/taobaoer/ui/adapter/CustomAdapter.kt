/*
 * Base for filling a CustomListView by hand, without recycling: subclasses override getCount and
 * getView. setMyCustomListView clears the list, adds one child per position, then reattaches the
 * stored click and long-click listeners to each child. notifyDataSetChanged repeats that path on
 * the same list. setMyCustomListView must run first, otherwise the !! calls throw.
 */
package com.melmebex.taobaoer.ui.adapter

import android.view.View
import android.view.ViewGroup
import com.melmebex.taobaoer.widget.CustomListView
import com.melmebex.taobaoer.widget.listener.OnItemClickListener
import com.melmebex.taobaoer.widget.listener.OnItemLongClickListener

abstract class CustomAdapter {
    private val tag: String = CustomAdapter::class.java.simpleName
    private var myView: View ?= null
    private var myViewGroup: ViewGroup ?= null
    private var myCustomListView: CustomListView?= null
    open fun getCount(): Int = 0

    open fun getItem(position: Int): Any? = null

    open fun getItemId(position: Int): Long = 0

    open fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? = null
    private var clickListener : OnItemClickListener?= null
    private var  longClickListener : OnItemLongClickListener?= null
    private fun notifyCustomListView(){
        myCustomListView!!.removeAllViews()
        for(position in 0 until getCount()){
            // myView and myViewGroup are never assigned in this class, so getView always receives
            // null for convertView and parent.
            val view: View ?= getView(position, myView, myViewGroup)

            myCustomListView!!.addView(view,position)
        }
    }

    fun notifyDataSetChanged() {
        myCustomListView!!.setAddChildType(true)
        setMyCustomListView(myCustomListView!!)
    }

    fun setMyCustomListView(formateList: CustomListView){
        myCustomListView = formateList
        myCustomListView!!.removeAllViews()
        notifyCustomListView()
        setOnItemClickListener(clickListener)
        setOnItemLongClickListener(longClickListener)
    }

    fun setOnItemClickListener(listener : OnItemClickListener ?){
        clickListener= listener
        val childCount=myCustomListView!!.childCount
        for (i in 0 until childCount) {
            // Each lambda captures its own i, so tapping child 2 reports position 2 and
            // getItemId(2); the parent argument is null.
            myCustomListView?.getChildAt(i)?.setOnClickListener{view ->
                listener?.onItemClick(null,view,i,getItemId(i))
            }
        }
    }

    fun setOnItemLongClickListener(listener : OnItemLongClickListener ?){
        longClickListener= listener
        val childCount=myCustomListView!!.childCount
        for (i in 0 until childCount) {
            myCustomListView!!.getChildAt(i).setOnLongClickListener { view ->
                listener?.onItemLongClick(null,view,i,getItemId(i))
                // Returning true marks the long press as handled, so Android does not also fire a
                // click.
                true
            }
        }
    }

}

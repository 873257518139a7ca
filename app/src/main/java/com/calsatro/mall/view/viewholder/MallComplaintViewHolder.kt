/*
 * Wires a list item's three contact rows to an optional click listener. The init block runs
 * initView, which looks up the rows and attaches handlers that read the listener at tap time, so a
 * listener assigned later still receives clicks and a null one ignores them.
 */
package com.calsatro.mall.view.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.jimiws.gtq.R

class MallComplaintViewHolder(itemView: View, var listener: OnViewClickListener?) : RecyclerView.ViewHolder(itemView) {

    private var qqView: View? = null
    private var phoneView: View? = null
    private var wxView: View? = null


    interface OnViewClickListener {
        /**
         * Each call from this holder passes a String value, with key "qq", "phone" or "wx".
         */
        fun onClick(view: View, key: String, value: Any)
    }

    init {
        initView()
    }

    fun initView() {
        // If an id is missing from the item layout, the field stays null and its safe-call handler
        // setup is skipped.
        qqView = itemView.findViewById<RelativeLayout>(R.id.mQQView)
        phoneView = itemView.findViewById<RelativeLayout>(R.id.mPhoneView)
        wxView = itemView.findViewById<RelativeLayout>(R.id.mWxView)

        // Each contact row reports its channel key and the matching contact value
        qqView?.setOnClickListener { v -> listener?.onClick(v, "qq", "1000000000") }
        phoneView?.setOnClickListener { v -> listener?.onClick(v, "phone", "000-00000000") }
        wxView?.setOnClickListener { v -> listener?.onClick(v, "wx", "example_wx") }

    }

}

/*
 * Binds the empty-cart row by sending clicks on its two buttons to the adapter's listener. The
 * position argument is 0 for the go-buy button and 1 for the look-collection button, so the
 * listener tells them apart only by that number.
 */
package com.calsatro.mall.view.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.jimiws.gtq.R
import com.calsatro.mall.view.adapter.CartRecyclerAdapter

class CartEmptyViewHolder(itemView: View, private var listener: CartRecyclerAdapter.OnCarListener?) : RecyclerView.ViewHolder(itemView) {

    private var goBuyButton: Button? = null
    private var lookCollectionButton: Button? = null

    init {
        initView()
    }

    fun initView() {
        goBuyButton = itemView.findViewById(R.id.mBtnGoBuy)
        lookCollectionButton = itemView.findViewById(R.id.mBtnLookCollection)
    }

    /**
     * Click handlers are attached only here, so the buttons do nothing until the adapter calls
     * setData. When the listener is null, clicks are ignored.
     */
    fun setData() {
        goBuyButton?.setOnClickListener {
            listener?.onItemClick(goBuyButton!!, 0)
        }
        lookCollectionButton?.setOnClickListener {
            listener?.onItemClick(lookCollectionButton!!, 1)
        }
    }
}

package com.melmebex.taobaoer.widget.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A row that shows its layout as it is and binds nothing.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

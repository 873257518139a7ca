/*
 * Shows agents as rows with an avatar, a name and an invite button. The host fills the rows
 * through setData, which replaces them, or addData, which appends a page, and it receives invite
 * taps through OnItemClickListener. The adapter keeps its own items list and copies the passed
 * elements into it, so later changes to the caller's list do not reach the screen until it is
 * passed again.
 */
package com.melmebex.taobaoer.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.FansBean
import com.squareup.picasso.Picasso

/** The agents ("fans") list: avatar, name and an invite button that reports the agent to the listener. */
class FansListAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<FansListAdapter.FansViewHolder>() {

    interface OnItemClickListener {
        fun invite(userId: String?, imUsername: String?)
    }

    private val items = ArrayList<FansBean.Items>()

    /**
     * Replaces every row and redraws the whole list.
     */
    fun setData(list: ArrayList<FansBean.Items>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current rows and announces only the new range. For example, with 20 rows
     * and 10 new ones, positions 20 to 29 are reported as inserted.
     */
    fun addData(list: ArrayList<FansBean.Items>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FansViewHolder =
            FansViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fans, parent, false))

    override fun onBindViewHolder(holder: FansViewHolder, position: Int) {
        val fan = items[position]
        holder.name.text = fan.nikename
        if (!fan.avatar.isNullOrEmpty()) {
            Picasso.with(holder.itemView.context).load(fan.avatar).placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent).fit().into(holder.avatar)
        }
        // A new listener is set on every bind, so a recycled holder always reports the fan now
        // shown in that row.
        holder.invite.setOnClickListener { listener.invite(fan.userid, fan.imUsername) }
    }

    class FansViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.ivFansAvatar)
        val name: TextView = itemView.findViewById(R.id.tvFansName)
        val invite: TextView = itemView.findViewById(R.id.tvFansInvite)
    }
}

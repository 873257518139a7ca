/*
 * Holds the title and subtitle views of a special-section header row and fills them from a JSON
 * object; a null object leaves the previous text in place.
 */
package com.calsatro.mall.view.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R
import org.json.JSONObject

class MallSpecialTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var tvTitle: TextView? = null
    private var tvSubTitle: TextView? = null
    init {

        initView()
    }

    fun initView() {
        tvTitle = itemView.findViewById(R.id.tvSpecialTitle)
        tvSubTitle = itemView.findViewById(R.id.text_name)
    }

    /**
     * getString throws a JSONException if "title" or "subTitle" is missing.
     */
    fun setData(data: JSONObject?) {
        if (data != null) {
            tvTitle?.setText(data.getString("title"))
            tvSubTitle?.setText(data.getString("subTitle"))
        }
    }
}

/*
 * Shows a special's data in a standard alert with one button that only dismisses it. setData must
 * come before show. Without data the title falls back to xianshiId and the message stays empty.
 */
package com.melmebex.taobaoer.ui.dialog

import android.app.AlertDialog
import android.content.Context
import com.calsatro.mall.model.entity.homedata.SpecialPlateResultBean

/**
 * A special's reminder (plain form): its name and explanation, for the special xianshiId.
 */
class SpecialDialog(private val context: Context, private val xianshiId: String?) {

    private var data: SpecialPlateResultBean? = null

    fun setData(data: SpecialPlateResultBean) {
        this.data = data
    }

    fun show() {
        AlertDialog.Builder(context)
                .setTitle(data?.xianshi_name ?: xianshiId)
                .setMessage(data?.xianshi_explain)
                .setPositiveButton("知道了", null)
                .show()
    }
}

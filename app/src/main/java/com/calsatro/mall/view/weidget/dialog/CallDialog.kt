/*
 * Wraps an AlertDialog in a builder-style chain that must start with build. setPhone and show act
 * on the dialog through safe calls, so before build they do nothing.
 */
package com.calsatro.mall.view.weidget.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View

/**
 * Asks before dialling: shows the number, and "呼叫" hands the tap to the call listener.
 */
class CallDialog(private val context: Context?) {

    private var dialog: AlertDialog? = null
    private var phone: String? = null
    private var callListener: View.OnClickListener? = null

    fun build(): CallDialog {
        dialog = AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", null)
                .create()
        return this
    }

    fun setPhone(phone: String): CallDialog {
        this.phone = phone
        dialog?.setMessage(phone)
        return this
    }

    fun setCallListener(listener: View.OnClickListener): CallDialog {
        callListener = listener
        return this
    }

    fun show(): CallDialog {
        dialog?.show()
        // Set after show because AlertDialog creates its buttons only when shown. This replaces
        // the default dismiss, so the dialog closes first and then the stored listener runs.
        dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { v ->
            dialog?.dismiss()
            callListener?.onClick(v)
        }
        return this
    }
}

/*
 * Base for dialogs without a title bar whose content comes from the subclass. A null context
 * throws at construction because of the !! on the argument.
 */
package com.melmebex.taobaoer.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window

/**
 * A dialog without a title whose content the subclass builds (contentView); cancelable says whether
 * Back and a tap outside close it.
 */
abstract class BaseDialog(context: Context?, cancelable: Boolean) : Dialog(context!!) {

    init {
        // The feature must be requested before any content is set, which is why it happens here
        // and not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    abstract fun contentView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // contentView is called here, once, when the dialog is first created on show.
        setContentView(contentView())
    }
}

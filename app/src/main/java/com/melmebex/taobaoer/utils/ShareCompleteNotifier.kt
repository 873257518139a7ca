/*
 * When run, calls onShareComplete on the Context it was built with, provided that Context is a
 * GoodsShareActivity.
 */
package com.melmebex.taobaoer.utils

import android.content.Context
import com.melmebex.taobaoer.ui.activity.GoodsShareActivity

/**
 * 通知GoodsShareActivity的Runnable
 */
internal class ShareCompleteNotifier(private val activity: Context) : Runnable {

    override fun run() {
        // Only a GoodsShareActivity is notified. Any other Context makes this a no-op.
        if (activity is GoodsShareActivity) {
            activity.onShareComplete()
        }
    }
}

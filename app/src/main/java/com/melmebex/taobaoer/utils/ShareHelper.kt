package com.melmebex.taobaoer.utils

import android.app.Activity
import android.content.Intent

/** Sharing goods and pictures (so far: what MainActivity hands over). */
object ShareHelper {

    /**
     * The result of a screen a share opened. No share runs from the main screen yet, so there is
     * nothing to hand it to.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}

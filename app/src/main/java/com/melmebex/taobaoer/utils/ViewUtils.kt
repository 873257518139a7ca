/*
 * Static helpers for screens: a device id lookup, toasts, dp and sp to pixel conversion, a
 * broadcast that switches tabs, and two dialogs. The update dialog reads its link from
 * SharePrenerceUtil under "downloadUrl", which therefore has to be saved there beforehand. When
 * that value is empty, the update button only closes the dialog.
 */
package com.melmebex.taobaoer.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.melmebex.taobaoer.bean.VersionResult

class ViewUtils {

    companion object {

        /** The device's IMEI, or null where the phone state may not be read. */
        @SuppressLint("MissingPermission", "HardwareIds")
        fun getIMEI(context: Context?): String? {
            // A null context or a missing telephony service gives null before any permission is
            // checked.
            val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return null
            return try {
                // Reading the id without permission throws SecurityException, and that exception
                // becomes null here.
                manager.deviceId
            } catch (e: SecurityException) {
                null
            }
        }
    
        fun toast(context: Context?, msg: String) {
            if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

        /**
         * Adding 0.5 before truncating rounds to the nearest pixel, so 10dp at density 2.75 gives
         * 27.5 + 0.5, which is 28. A null context uses density 1.
         */
        fun dip2px(context: Context?, dp: Float): Int =
                (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()

        /**
         * scaledDensity follows the user's font size setting, so the same sp can give more pixels
         * than the same dp.
         */
        fun sp2px(context: Context?, sp: Float): Int =
                (sp * (context?.resources?.displayMetrics?.scaledDensity ?: 1f) + 0.5f).toInt()

        /** The member level: shown on the user centre tab. */
        fun levelNew(context: Context?) {
            val intent = Intent("com.calsatro.mall.main")
            intent.putExtra("cmd", "switch.tab")
            intent.putExtra("tab", "user")
            // Only receivers registered for this action get the broadcast. With no such receiver,
            // or a null context, nothing happens.
            context?.sendBroadcast(intent)
        }

        /** The update dialog for a newer version (not yet shown): update opens the download page. */
        fun showUpdateDialog(context: Context, version: VersionResult.D?): AlertDialog? {
            if (version == null) return null
            // The link is read when the dialog is built, not when the button is tapped.
            val downloadUrl = SharePrenerceUtil.getStrData(context, "downloadUrl")
            return AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + version.ver)
                    .setMessage("新版本 " + version.ver + " 已发布，是否立即更新？")
                    .setPositiveButton("立即更新") { _, _ ->
                        if (downloadUrl.isNotEmpty()) {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
                        }
                    }
                    .setNegativeButton("以后再说", null)
                    .create()
        }

        /** A confirm dialog: "确定" runs the callback, "取消" only closes it. */
        fun showAlertDailog(context: Context, content: String, callback: MaterialDialog.SingleButtonCallback): MaterialDialog =
                MaterialDialog.Builder(context)
                        .content(content)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(callback)
                        .show()
    }
}

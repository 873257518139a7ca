/*
 * Small helpers shared by screens. Most of them accept a null context and then do nothing or
 * return 0.
 */
package com.melmebex.taobaoer.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.melmebex.taobaoer.ui.activity.LoginActivity

object Common {

    fun getVersionCode(context: Context?): Int {
        if (context == null) return 0
        // Reads this app's own versionCode from the package manager.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    fun toLogin(context: Context?) {
        context?.startActivity(Intent(context, LoginActivity::class.java))
    }

    fun toLogin(activity: Activity?, requestCode: Int) {
        // The result comes back to the activity's onActivityResult with requestCode.
        activity?.startActivityForResult(Intent(activity, LoginActivity::class.java), requestCode)
    }

    fun copyText(context: Context?, text: String) {
        // Returns without copying when the context or the clipboard service is missing. The clip
        // gets a null label.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.primaryClip = ClipData.newPlainText(null, text)
    }

    /** Offers to search for text copied since the last offer (once per text). */
    fun showSearchContentIfNeed(activity: Activity) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        // Only the first clip item is read, coerced to text.
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString()
        if (StringUtil.isEmpty(text) || text == SharePrenerceUtil.getStrData(activity, "searchOffered")) return
        // Saved before the dialog shows, so a cancelled offer still counts and the same text is
        // not offered again.
        SharePrenerceUtil.saveStrData(activity, "searchOffered", text)
        android.app.AlertDialog.Builder(activity)
                .setTitle("搜索")
                .setMessage(text)
                .setPositiveButton("搜索") { _, _ ->
                    activity.startActivity(Intent(activity, com.melmebex.taobaoer.ui.activity.SearchsActivity::class.java)
                            .putExtra("keyword", text))
                }
                .setNegativeButton("取消", null)
                .show()
    }
}

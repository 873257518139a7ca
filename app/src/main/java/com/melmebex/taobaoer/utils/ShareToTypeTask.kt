/*
 * Saves one captioned share picture per url in the background, then shares the results. Either the
 * first picture goes to the system chooser, or all of them go to the target app chosen by type.
 * ShareHelper.shareToType starts the task with the goods data, the link drawn on each picture and
 * the share text. onPreExecute, doInBackground and onPostExecute run in that order, and loadDialog
 * is the only state they share.
 */
package com.melmebex.taobaoer.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.view.LayoutInflater
import android.widget.TextView
import cn.gardelin.view.dialog.BaseDialog
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.ShopDetailsBean
import java.io.File

/**
 * 异步Task
 */
class ShareToTypeTask(private val activity: Context, private val data: ShopDetailsBean, private val qcodeUrl: String, private val type: Int, private val text: String) : AsyncTask<ArrayList<String>, Void, ArrayList<Uri>>() {

    /**
     * This stays null unless onPreExecute showed a dialog, so the check in onPostExecute also
     * covers the other share types.
     */
    private var loadDialog: BaseDialog? = null

    /**
     * The loading dialog is shown only for the "createSecondBitmap" type. It is kept in
     * loadDialog so onPostExecute dismisses that same instance.
     */
    override fun onPreExecute() {
        if (ShareHelper.mExplosiveType == "createSecondBitmap") {
            val loadingView = LayoutInflater.from(activity).inflate(R.layout.view_loading, null)
            val loadMessage = loadingView.findViewById<TextView>(R.id.mTvLoadMessage)
            loadMessage.text = "正在合成图..."
            loadDialog = BaseDialog(activity, R.style.mdialog_loading, loadingView)
            loadDialog?.show()

        }
    }

    override fun doInBackground(vararg params: ArrayList<String>): ArrayList<Uri>? {
        //首先清除所有缓存的分享图片
        val cacheDir = ShareHelper.getDiskCacheRootDir(activity)
        // Clears cached "share" files, so stale images from an earlier run cannot be picked up.
        if (cacheDir != null) {
            val files = cacheDir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    if (file.isFile && file.name.contains("share"))
                        file.delete()
                }
            }
        }
        // ShareHelper.shareToType passes a single list, and an empty one makes this return null.
        if (params[0] != null && params[0].size > 0) {
            val imageUrls = ArrayList<Uri>()
            for (i in params[0].indices) {
                // Each url is saved with its index, the shop data and qcodeUrl. Files that fail to
                // save are skipped, so the Uri list can be shorter than the input.
                val file = ShareHelper.saveImageToSdCard(activity, params[0][i], i, data, qcodeUrl)
//                输入图片路径为空的逻辑处理
                if (file != null)
                    // getUriForFile turns each cache file into the Uri that the share intents
                    // below carry.
                    imageUrls.add(UriUtil.getUriForFile(activity, file))
            }
            return imageUrls
        }
        return null
    }

    override fun onPostExecute(imageUrls: ArrayList<Uri>?) {
        // The dialog is dismissed before anything else, so it closes even when nothing is shared.
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog!!.dismiss()
        }
        // No picture saved (none given, or none could be), nothing to share.
        if (!imageUrls.isNullOrEmpty()) {
            //判断是否有图片路径
            if (ShareHelper.mExplosiveType == "createSecondBitmap") {
                //调用系统分享
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // Only the first Uri goes to the system chooser. The return below keeps the
                // per-type branches from also sharing.
                intent.putExtra(Intent.EXTRA_STREAM, imageUrls[0])
                intent.type = "image/*"
                // type and text are not used on this path. Only the chooser title and the first
                // picture go out.
                activity.startActivity(Intent.createChooser(intent, "分享到"))
                return
            }
            //按类型分享
            if (type == 0) {
                //微信
                ShareHelper.shareToWxN(activity, imageUrls, text)
            } else if (type == 1) {
                //好友圈
                ShareHelper.shareToQuanN(activity, imageUrls, text)
            } else if (type == 2) {
                //QQ
                ShareHelper.shareToQQN(activity, imageUrls, text)
            } else if (type == 3) {
                //微博
                ShareHelper.shareToSinaN(activity, imageUrls, text)
            }
        }
    }
}

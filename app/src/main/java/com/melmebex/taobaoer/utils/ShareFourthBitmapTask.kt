/*
 * Downloads the goods pictures in the background, combines them into one share picture on the main
 * thread and hands that picture to the Umeng share for the chosen platform. doInBackground empties
 * the share cache and saves each url through ShareHelper.buildSharedBitmap. onPostExecute decodes
 * those files back into bitmaps and picks ShareHelper's four-picture layout or its one-picture
 * layout by how many there are. The task never shows progressDialog; it only dismisses it when it
 * finishes.
 */
package com.melmebex.taobaoer.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import cn.gardelin.view.dialog.BaseDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.calsatro.mall.model.entity.GoodsDetailEntity
import java.io.File

/**
 * 异步Task
 */
class ShareFourthBitmapTask(private val activity: Activity, private val data: GoodsDetailEntity, private val platform: SHARE_MEDIA, private val callback: UMShareListener, private val progressDialog: BaseDialog?) : AsyncTask<ArrayList<String>, Void, ArrayList<File>>() {

    /**
     * Runs off the main thread and reads only the first list in params. It returns null for an
     * empty list, so onPostExecute then shares nothing.
     */
    override fun doInBackground(vararg params: ArrayList<String>): ArrayList<File>? {

        //首先清除所有缓存的分享图片
        val cacheDir = ShareHelper.getDiskCacheRootDir(activity)
        // getDiskCacheRootDir returns null when the share folder can neither be found nor made.
        // The cleanup is then skipped, and every save below also returns null because saveBitmap
        // asks for the same folder.
        if (cacheDir != null) {
            val files = cacheDir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    // Cached files with "share" in their name are deleted first, so images from an
                    // earlier share cannot mix into this batch.
                    if (file.isFile && file.name.contains("share"))
                        file.delete()
                }
            }
        }

        // ShareHelper.shareFourthBitmap always passes a single list, and passes an empty one when
        // it was given null urls.
        if (params[0] != null && params[0].size > 0) {
            val images = ArrayList<File>()
            for (i in params[0].indices) {
                // The index goes along with each url. Null results are dropped, so the list can be
                // shorter than the input.
                val bmp = ShareHelper.buildSharedBitmap(activity, params[0][i], i)
                if (bmp != null)
                    images.add(bmp)
            }
            return images
        }
        return null
    }

    override fun onPostExecute(result: ArrayList<File>?) {
        if (result != null) {
            //判断是否有图片路径
            //            生成合成的图
            val images = ArrayList<Bitmap>()
            for (i in result.indices) {
                // Files are decoded in the order they were saved, so the pictures keep the urls'
                // order minus any that failed. For example, five urls with one failed download
                // leave four files, and the grid layout is used.
                images.add(BitmapFactory.decodeFile(result[i].absolutePath))
            }
            var mBitmap: Bitmap? = null
            // A composite is built only for exactly four images or exactly one image. Any other
            // count shares nothing.
            if (images.size == 4) {
                mBitmap = ShareHelper.createFirstBitmap(images, data)
            } else if (images.size == 1) {
                mBitmap = ShareHelper.createSecondBitmap(images, data)
            }

            if (mBitmap != null) {
                //分享==注意这里处理图片
                val shareimage = UMImage(activity, mBitmap) //通过Bitmap创建图片
                shareimage.setThumb(UMImage(activity, mBitmap)) //通过Bitmap创建图片缩略图
                val shareAction = ShareAction(activity) //根据用户选择类型分享
                shareAction.setPlatform(platform)
                shareAction.withMedia(shareimage)
                shareAction.setCallback(callback)
                shareAction.share()
            }
        }
        // Dismissed whether or not a bitmap was built, and when no list came back.
        progressDialog?.dismiss()
    }
}

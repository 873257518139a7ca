/*
 * Two share flows start here and meet in the cache folder. shareToType runs ShareToTypeTask, which
 * saves one captioned picture per url through saveImageToSdCard and then calls one of the
 * shareTo…N methods. shareFourthBitmap runs ShareFourthBitmapTask, which downloads the pictures
 * through buildSharedBitmap and combines them with createFirstBitmap or createSecondBitmap. Both
 * tasks clear the folder's "share" files before each run. mContext is overwritten by each flow,
 * and ShareToTypeTask reads mExplosiveType to choose between the system chooser and a target app.
 */
package com.melmebex.taobaoer.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.gardelin.view.dialog.BaseDialog
import com.calsatro.mall.model.entity.GoodsDetailEntity
import com.melmebex.taobaoer.bean.ShopDetailsBean
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Sharing goods: the share pictures are composed from the goods (its pictures, title, price and the
 * link), kept in the disk cache as "share_*" files and handed to the chosen target: the target app
 * itself when it is installed (then the sharing screen is told through onShareComplete), otherwise
 * the Umeng share (then through UmShareListener), or the system chooser.
 */
object ShareHelper {

    /** The screen that shares (a GoodsShareActivity is told the outcome). */
    var mContext: Context? = null

    /** "createSecondBitmap": the composed picture goes to the system chooser instead of a target. */
    var mExplosiveType: String? = null

    /**
     * Every composed picture is WIDTH pixels wide and starts with a WIDTH square picture area. The
     * caption band below adds 160 pixels, or 200 in saveImageToSdCard, which gives 720 by 880 or
     * 720 by 920.
     */
    private const val WIDTH = 720

    /**
     * The folder is created on first use. The result is null only when the path is not a folder
     * and cannot be made, for example when a plain file already has that name.
     */
    fun getDiskCacheRootDir(context: Context): File? {
        val dir = File(context.cacheDir, "share")
        return if (dir.isDirectory || dir.mkdirs()) dir else null
    }

    /** Downloads one picture of the goods into the cache as a share file. */
    fun buildSharedBitmap(activity: Activity, url: String, index: Int): File? {
        val bitmap = loadBitmap(url) ?: return null
        // For example, index 2 gives share_2_ followed by the url's Md5 and .jpg. The index keeps
        // the files in url order and keeps their names apart even when a url repeats.
        return saveBitmap(activity, bitmap, "share_${index}_${Md5.encipher(url)}.jpg")
    }

    /** Four pictures in a 2x2 grid over the goods' name and price. */
    fun createFirstBitmap(images: ArrayList<Bitmap>, data: GoodsDetailEntity): Bitmap? {
        // Fewer than four pictures give null, and any picture after the fourth is ignored.
        if (images.size < 4) return null
        val half = WIDTH / 2
        val result = Bitmap.createBitmap(WIDTH, WIDTH + 160, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        for (i in 0 until 4) {
            // half is 360, so picture 0 goes at (0,0), picture 1 at (360,0), picture 2 at (0,360)
            // and picture 3 at (360,360). With a null source rect, each picture is scaled into its
            // 360 square whatever its own proportions.
            val left = (i % 2) * half
            val top = (i / 2) * half
            canvas.drawBitmap(images[i], null, Rect(left, top, left + half, top + half), null)
        }
        // The price reads "¥" followed by goods_price, or only "¥" when the goods info or its
        // price is missing. No link line is drawn.
        drawCaption(canvas, WIDTH, data.goods_info?.goods_name, "¥" + (data.goods_info?.goods_price ?: ""), null)
        return result
    }

    /** One picture over the goods' name and price. */
    fun createSecondBitmap(images: ArrayList<Bitmap>, data: GoodsDetailEntity): Bitmap? {
        if (images.isEmpty()) return null
        val result = Bitmap.createBitmap(WIDTH, WIDTH + 160, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        // The first picture is stretched over the whole 720 square, and any other pictures are
        // ignored.
        canvas.drawBitmap(images[0], null, Rect(0, 0, WIDTH, WIDTH), null)
        drawCaption(canvas, WIDTH, data.goods_info?.goods_name, "¥" + (data.goods_info?.goods_price ?: ""), null)
        return result
    }

    /** The goods' picture at [url] over its title, price after coupon and the link; saved as a share file. */
    fun saveImageToSdCard(context: Context, url: String, index: Int, data: ShopDetailsBean, qcodeUrl: String): File? {
        val picture = loadBitmap(url) ?: return null
        val result = Bitmap.createBitmap(WIDTH, WIDTH + 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(picture, null, Rect(0, 0, WIDTH, WIDTH), null)
        // A coupon that is missing or not a number counts as 0. For example, price 100 with coupon
        // "20" prints 80.0 after the coupon, and the coupon part shows the raw string "20".
        val coupon = data.coupon?.toDoubleOrNull() ?: 0.0
        drawCaption(canvas, WIDTH, data.title, "券后价 ¥" + (data.price - coupon) + "  券 ¥" + (data.coupon ?: "0"), qcodeUrl)
        // The same share_ name pattern as buildSharedBitmap is used, so the next run's cleanup
        // removes this file too.
        return saveBitmap(context, result, "share_${index}_${Md5.encipher(url)}.jpg")
    }

    /** Composes the share pictures from [imageUrls] and shares them to target [type] (0 WeChat, 1 Moments, 2 QQ, 3 Weibo). */
    fun shareToType(context: Context, imageUrls: ArrayList<String>, data: ShopDetailsBean, qcodeUrl: String, type: Int, text: String) {
        mContext = context
        // AsyncTask.execute must be called on the main thread, and a task instance can run only
        // once, so each share builds a new task.
        ShareToTypeTask(context, data, qcodeUrl, type, text).execute(imageUrls)
    }

    /** The mall's goods share: four (or one) pictures composed into one, shared through Umeng to [platform]. */
    fun shareFourthBitmap(platform: SHARE_MEDIA, activity: Activity, imageUrls: ArrayList<String>?, data: GoodsDetailEntity,
                          progressDialog: BaseDialog?, callback: UMShareListener) {
        mContext = activity
        // A null url list becomes an empty list, which ends with no share and a dismissed dialog.
        ShareFourthBitmapTask(activity, data, platform, callback, progressDialog).execute(imageUrls ?: ArrayList())
    }

    /** One ready picture shared through Umeng to [platform]; the outcome is a toast. */
    fun shareHbImg(activity: Activity, bitmap: Bitmap, platform: SHARE_MEDIA) {
        // Nothing is saved to the cache and mContext is left unchanged. The bitmap goes straight
        // to the Umeng share.
        ShareAction(activity).setPlatform(platform).withMedia(UMImage(activity, bitmap))
                .setCallback(ToastShareListener(activity)).share()
    }

    /**
     * Each shareTo…N method pairs the target app's package and share screen with the Umeng
     * platform that shareTo falls back to when that app is missing. ShareCompleteNotifier is
     * posted once the screen has been opened.
     */
    fun shareToWxN(context: Context, uris: ArrayList<Uri>, text: String) {
        shareTo(context, uris, text, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", SHARE_MEDIA.WEIXIN,
                ShareCompleteNotifier(context))
    }

    fun shareToQuanN(context: Context, uris: ArrayList<Uri>, text: String) {
        shareTo(context, uris, text, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", SHARE_MEDIA.WEIXIN_CIRCLE,
                ShareCompleteNotifier(context))
    }

    fun shareToQQN(context: Context, uris: ArrayList<Uri>, text: String) {
        shareTo(context, uris, text, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", SHARE_MEDIA.QQ,
                ShareCompleteNotifier(context))
    }

    fun shareToSinaN(context: Context, uris: ArrayList<Uri>, text: String) {
        shareTo(context, uris, text, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity", SHARE_MEDIA.SINA,
                ShareCompleteNotifier(context))
    }

    /**
     * The result of a screen a share opened. The stand-in share answers at once, so there is
     * nothing to hand it to.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * With the target app installed, the pictures go to its share screen and [done] runs once it has
     * been opened; otherwise the first picture goes through the Umeng share to [platform].
     */
    private fun shareTo(context: Context, uris: ArrayList<Uri>, text: String, pkg: String, screen: String,
                        platform: SHARE_MEDIA, done: Runnable) {
        // An empty list returns here, so nothing is shared and done never runs.
        if (uris.isEmpty()) return
        if (isInstalled(context, pkg)) {
            // One Uri is sent as ACTION_SEND with a single EXTRA_STREAM. Two or more are sent as
            // ACTION_SEND_MULTIPLE with the whole list, so four saved pictures go out as a
            // four-element list.
            val intent = Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE)
            intent.setClassName(pkg, screen)
            intent.type = "image/*"
            if (uris.size == 1) intent.putExtra(Intent.EXTRA_STREAM, uris[0])
            else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            intent.putExtra("Kdescription", text)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // This grants the receiving screen read access to the Uris placed in the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // done is posted rather than called, so it runs on the main thread after startActivity
            // has returned. It marks that the screen was opened, not that anything was sent.
            Handler(Looper.getMainLooper()).post(done)
        } else if (context is Activity) {
            // Only the first picture is shared on this path. The Uri is turned back into a file
            // when UriUtil can do so, otherwise its string form is given to UMImage. When the app
            // is missing and context is not an Activity, nothing is shared.
            val file = UriUtil.getFileFromUri(context, uris[0], "fileProvider")
            ShareAction(context).setPlatform(platform)
                    .withMedia(if (file != null) UMImage(context, file) else UMImage(context, uris[0].toString()))
                    .setCallback(UmShareListener()).share()
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That is the
     * only exception caught here.
     */
    private fun isInstalled(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun drawCaption(canvas: Canvas, width: Int, title: String?, price: String, link: String?) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.parseColor("#333333")
        paint.textSize = 30f
        // The baselines fall at 770 for the title, 820 for the price and 866 for the link, each 24
        // pixels from the left. drawText does not wrap, so each caption stays on one line.
        var y = width + 50f
        canvas.drawText(title ?: "", 24f, y, paint)
        paint.color = Color.parseColor("#E8344E")
        y += 50f
        canvas.drawText(price, 24f, y, paint)
        // Only saveImageToSdCard passes a link here, and its canvas is 200 pixels taller than the
        // picture instead of 160.
        if (!link.isNullOrEmpty()) {
            paint.color = Color.parseColor("#2D8CF0")
            paint.textSize = 22f
            y += 46f
            canvas.drawText(link, 24f, y, paint)
        }
    }

    private fun loadBitmap(url: String): Bitmap? = try {
        // A bad url, a network error or data that decodes to nothing all give null, and use closes
        // the stream either way. This is network input and output, so it runs from the tasks'
        // background threads.
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }

    private fun saveBitmap(context: Context, bitmap: Bitmap, name: String): File? {
        val dir = getDiskCacheRootDir(context) ?: return null
        val file = File(dir, name)
        return try {
            // JPEG at quality 90. The canvases are filled with an opaque colour first, so JPEG's
            // lack of alpha loses nothing. A file with the same name is overwritten.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: Exception) {
            null
        }
    }
}

/*
 * Crops a picture to its centred square, then paints it through a circular mask onto a new bitmap
 * of the same side.
 */
package com.melmebex.taobaoer.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation: crops the picture to a centred circle.
 */
class CircleTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // A bitmap can report a null config, and ARGB_8888 is used then.
        val config = source.config ?: Bitmap.Config.ARGB_8888
        val size = Math.min(source.width, source.height)
        // Example: a 300x200 source gives a size of 200, and the crop starts at x=50, y=0.
        val squared = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // createBitmap can return the source itself when the crop covers all of it, so the source
        // is recycled only when a separate copy was made.
        if (squared != source) source.recycle()
        val result = Bitmap.createBitmap(size, size, config)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        squared.recycle()
        return result
    }

    /**
     * A fixed key, so every circle result shares one cache identity apart from the image.
     */
    override fun key(): String = "circle"
}

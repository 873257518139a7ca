/*
 * Builds a new ARGB bitmap of the target size, fills it with the scaled picture through a shader
 * and rounds the chosen corners. Corners that stay square are filled from the same shader, so they
 * show the picture and not a flat colour. The source is always recycled, because the result is
 * always a new bitmap.
 */
package com.melmebex.taobaoer.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation: scales the picture to width x height (centre crop) and rounds its corners
 * by radius px; the 7-argument form rounds only the corners asked for (top left, top right,
 * bottom left, bottom right).
 */
class CornerTransformation(private val radius: Float, private val width: Int, private val height: Int,
                           private val topLeft: Boolean, private val topRight: Boolean,
                           private val bottomLeft: Boolean, private val bottomRight: Boolean) : Transformation {

    /**
     * Rounds all four corners.
     */
    constructor(radius: Float, width: Int, height: Int) : this(radius, width, height, true, true, true, true)

    constructor(radius: Int, width: Int, height: Int, topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) :
            this(radius.toFloat(), width, height, topLeft, topRight, bottomLeft, bottomRight)

    override fun transform(source: Bitmap): Bitmap {
        // A width or height of zero or less keeps the source's own dimension.
        val outWidth = if (width > 0) width else source.width
        val outHeight = if (height > 0) height else source.height
        val result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The larger scale makes the picture cover the whole box. Example: a 400x200 source into
        // 100x100 gives a scale of max(0.25, 0.5) = 0.5, which makes it 200x100, shifted by x=-50,
        // y=0.
        val scale = Math.max(outWidth.toFloat() / source.width, outHeight.toFloat() / source.height)
        val matrix = android.graphics.Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate((outWidth - source.width * scale) / 2f, (outHeight - source.height * scale) / 2f)
        shader.setLocalMatrix(matrix)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        val canvas = Canvas(result)
        canvas.drawRoundRect(RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()), radius, radius, paint)
        // Corners that stay square are painted over with plain rectangles.
        val r = radius
        if (!topLeft) canvas.drawRect(0f, 0f, r, r, paint)
        if (!topRight) canvas.drawRect(outWidth - r, 0f, outWidth.toFloat(), r, paint)
        if (!bottomLeft) canvas.drawRect(0f, outHeight - r, r, outHeight.toFloat(), paint)
        if (!bottomRight) canvas.drawRect(outWidth - r, outHeight - r, outWidth.toFloat(), outHeight.toFloat(), paint)
        source.recycle()
        return result
    }

    /**
     * Every parameter is in the key so different shapes cache apart. For example, radius 8,
     * 100x100 and a square top right give "corner-8.0-100-100-truefalsetruetrue".
     */
    override fun key(): String = "corner-$radius-$width-$height-$topLeft$topRight$bottomLeft$bottomRight"
}

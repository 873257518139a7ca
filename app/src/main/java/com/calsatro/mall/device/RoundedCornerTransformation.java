/*
 * Glide bitmap transformation that center-crops the source to the aspect ratio of the requested
 * output and draws it with rounded corners, any of which can be left square. transform picks the
 * crop size, scales the corner radius into crop pixels, takes a bitmap from Glide's pool when one
 * is available, and paints through a shader shifted so the crop is centered. setSquareCorners
 * writes fields that transform reads, so it belongs before Glide runs the transformation.
 */
package com.calsatro.mall.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransformation implements Transformation<Bitmap> {

    /**
     * Taken from Glide in the constructor; output bitmaps are taken from it and handed back to it.
     */
    private BitmapPool bitmapPool;
    /**
     * Corner radius in output-size units; transform converts it to crop pixels.
     */
    private float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    /**
     * Each true flag paints that corner square over the rounded rectangle.
     */
    public void setSquareCorners(boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft, boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }

    public RoundedCornerTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        int width;
        int height;

        Bitmap source = resource.get();
        if (outWidth > outHeight) {//横图片
            width = source.getWidth();
            height = (int) (((float) outHeight / (float) outWidth) * (float) source.getWidth());
            // If keeping the full width makes the crop taller than the source, the height is kept
            // whole instead: a 1000x300 source with 400x200 output gives height 300 and width 600.
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (((float) outWidth / (float) outHeight) * (float) source.getHeight());
            }

        } else if (outWidth < outHeight) {//竖图片
            height = source.getHeight();
            width = (int) (((float) outWidth / (float) outHeight) * (float) source.getHeight());
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (((float) outHeight / (float) outWidth) * (float) source.getWidth());
            }

        } else {//方图片
            // A square target uses the source's shorter side for both sides.
            width = height = Math.min(source.getWidth(), source.getHeight());
        }

        // Scales the radius to crop pixels so it matches this.radius once the crop is shown at
        // outHeight: a crop 500 pixels high for a 200-pixel output multiplies the radius by 2.5.
        float radius = this.radius * ((float) height / (float) outHeight);

        // The pool may return a reused bitmap or null; a new bitmap is allocated only in the null
        // case.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        //如果宽高和原来的不一致，居中剪裁
        int dx = (source.getWidth() - width) / 2;
        // From the example above, a 1000x500 crop of a 1000x800 source gives dx 0 and dy 150, so
        // the shader is shifted up 150 pixels and source rows 150 to 649 are drawn.
        int dy = (source.getHeight() - height) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);

        paint.setAntiAlias(true);

        //画一个圆角的矩形，大小是canvas的宽高
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        // The rounded rectangle covers the whole bitmap except the corner areas outside the arcs,
        // which the shader leaves unpainted.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //上面画完了，那么四个圆角就已经被挖走了，接下来我们送画四个直角矩形
        if (squareTopLeft) {
            //左上角 直角
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }

        // Like the top-left case, each corner square is radius by radius and drawn with the same
        // shader paint, so it fills in the source pixels the arc left out.
        if (squareTopRight) {
            //右上角 直角
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }

        if (squareBottomLeft) {
            //左下角 直角
            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }

        if (squareBottomRight) {
            //右下角 直角
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        // Wraps the bitmap so that when Glide releases the resource the bitmap goes back to
        // bitmapPool.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}

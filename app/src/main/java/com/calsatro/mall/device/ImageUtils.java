/*
 * Bitmap helpers for decoding, shrinking, re-encoding and decorating images. The decode paths
 * share one pattern: a bounds-only decode fills outWidth and outHeight, calculateInSampleSize or
 * calculateSampleSize turns them into a subsampling factor, and a second decode loads the reduced
 * bitmap. compressBitmap and compressBytes then re-encode it as JPEG, lowering quality in steps of
 * 10 until the bytes fit a size budget or a quality floor is reached. compressToFile adds writing
 * that result to disk. The compression and sampled-decode methods are static synchronized, so
 * calls to them run one at a time.
 */
package com.calsatro.mall.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import cn.gardelin.io.DebugLog;

import com.calsatro.mall.net.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    private static ApiClient apiClient;

    /**
     * Returns a same-size ARGB_8888 copy of source whose corners, of radius corner pixels, are
     * transparent; any exception while creating the bitmap or drawing yields null.
     */
    public static Bitmap roundCorners(Bitmap source, int corner) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = corner;

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so that pixels outside the rounded
            // rectangle stay empty.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps source pixels only where the destination is already opaque, that is
            // inside the rounded rectangle drawn just before, so the rectangle has to be drawn
            // first for the mask to work.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);
        } catch (Exception e) {
            e.printStackTrace();
            output = null;
        }


        return output;
    }

    /**
     * Decodes buffer and re-encodes it as JPEG at falling quality until it fits maxSize bytes; if
     * decoding fails, decodeByteArray returns null, the compress call throws, and the original
     * buffer is returned unchanged.
     */
    public static synchronized byte[] compressBytes(byte[] buffer, long maxSize) {
        try {
            Bitmap image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // This quality-100 encoding is a size probe; if it already fits, the loop is skipped
            // and these bytes become the result.
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 90;//100表示不压缩
            // Quality is applied before it is lowered, so the tried values are 90, 80, ... 20;
            // once options reaches 10 the loop ends, and the result can still be larger than
            // maxSize.
            while (baos.toByteArray().length > maxSize && options > 10) {

                baos.reset();//重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options，将压缩后的数据放入baos
                options -= 10;//每次都减少10
                DebugLog.logTagged("TEST", "压缩之中..." + baos.toByteArray().length);
            }

            baos.flush();
            baos.close();
            buffer = baos.toByteArray();//压缩后的图片数据
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * Same quality search as compressBytes, but on an already decoded bitmap and with a higher
     * floor; returns null if anything throws, including a null bitmap.
     */
    public static synchronized byte[] compressBitmap(Bitmap bitmap, long maxSize) {
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            long amount = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) amount, baos);//这里压缩amount，将压缩后的数据放入baos
            int options = 90;//100表示不压缩
            // With a floor of 50 the tried qualities are 90, 80, 70 and 60; if quality 60 still
            // gives 300 KB against a 200 KB maxSize, those 300 KB are returned.
            while (baos.toByteArray().length > maxSize && options > 50) {
                baos.reset();//重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options，将压缩后的数据放入baos
                options -= 10;//每次都减少10
                DebugLog.logTagged("TEST", "压缩之中..." + baos.toByteArray().length);
            }

            baos.flush();
            baos.close();

            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The first pass with inJustDecodeBounds only fills outWidth and outHeight, which
     * calculateInSampleSize turns into a subsampling factor for the real decode; the bitmap then
     * goes through compressBitmap, so maxSize is a byte budget.
     */
    public static synchronized byte[] decodeSampledBytes(byte[] data, int reqWidth, int reqHeight, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Has to be reset, or the second decode would again return only bounds and no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        return compressBitmap(bitmap, maxSize);
    }

    /**
     * File counterpart of decodeSampledBytes, reading the same absolute path for both passes.
     */
    public static synchronized byte[] decodeSampledFile(File file, int reqWidth, int reqHeight, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        return compressBitmap(bitmap, maxSize);
    }

    /**
     * Runs the same sample-and-compress pipeline as decodeSampledFile and writes the JPEG bytes to
     * outPath/outName, creating the folder and file when absent and overwriting earlier content.
     * Exceptions and errors are caught without action, and result is returned as it stands then:
     * null if the failure came before the File was created, otherwise that File.
     */
    public static synchronized File compressToFile(File file, int reqWidth, int reqHeight, int maxSize, String outPath, String outName) {
        File result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            byte[] data = compressBitmap(bitmap, maxSize);

            // Covers compressBitmap's null on failure and an empty encoding, so no empty file is
            // written.
            if (data == null || data.length <= 0) {
                return null;
            }

            File folder = new File(outPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            result = new File(folder, outName);
            if (!result.exists()) {
                result.createNewFile();
            }

            FileOutputStream outputStream = new FileOutputStream(result);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        } catch (Throwable throwable) {

        }

        return result;
    }

    /**
     * Returns the smaller of the rounded height and width ratios. Example: 4000x3000 with a
     * request of 800x600 gives 5 and 5, so 5; 1000x500 with 400x400 gives a height ratio of 1 and
     * a width ratio of round(2.5) = 3, so 1. Returns 1 when either requested side is 0 or the
     * image already fits.
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (reqWidth == 0 || reqHeight == 0) {
            return sampleSize;
        }

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);

            final int widthRatio = Math.round((float) width / (float) reqWidth);

            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return sampleSize;
    }

    /**
     * PNG is lossless, so quality 100 does not change the size; returns null for a null bitmap or
     * when encoding throws.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                return baos.toByteArray();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Same two-pass sampled decode using calculateSampleSize, with RGB_565, which stores 2 bytes
     * per pixel and no alpha, half the memory of ARGB_8888.
     */
    public static Bitmap decodeSampledRgb565(File file, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);


        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);


        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * 计算图片的采样率，可以有效的避免加载大图造成的内存急剧增加的问题。
     *
     * @param options   已解码出原始宽高的选项
     * @param reqWidth  the requested width of the resulting bitmap
     * @param reqHeight the requested height of the resulting bitmap
     * @return Value to be used for inSampleSize
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value.
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;


        }
        return sampleSize;
    }


    /**
     * Builds a selector in which pressed, focused, selected and checked states show focusBitmap,
     * or bitmap when focusBitmap is null, and any other state shows bitmap; returns null when
     * bitmap is null.
     */
    public static StateListDrawable createStateDrawable(Context context, Bitmap bitmap, Bitmap focusBitmap) {
        if (bitmap == null)
            return null;
        StateListDrawable stateBg = new StateListDrawable();
        BitmapDrawable normalDrawable = new BitmapDrawable(context.getResources(), bitmap);
        BitmapDrawable focusedDrawable;
        if (focusBitmap != null)
            focusedDrawable = new BitmapDrawable(context.getResources(), focusBitmap);
        else
            focusedDrawable = new BitmapDrawable(context.getResources(), bitmap);

        stateBg.addState(new int[]{android.R.attr.state_pressed}, focusedDrawable);
        stateBg.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateBg.addState(new int[]{android.R.attr.state_selected}, focusedDrawable);
        stateBg.addState(new int[]{android.R.attr.state_checked}, focusedDrawable);
        // StateListDrawable uses the first entry whose states match, and an empty set matches
        // every state, so this default has to stay last or it would hide the entries above.
        stateBg.addState(new int[]{}, normalDrawable);
        return stateBg;
    }

    /**
     * Scales each axis on its own, so aspect ratio is not kept: 200x100 asked for 100x100 gets
     * factors 0.5 and 1.0. The final true turns on filtering while scaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}

/*
 * Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media): an image to share, from a
 * Bitmap, a file or a url, with an optional thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final Bitmap bitmap;
    private final File file;
    private final String url;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.file = null;
        this.url = null;
    }

    public UMImage(Context context, File file) {
        this.bitmap = null;
        this.file = file;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.file = null;
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Whether there is a picture at all: a bitmap, an existing file or a url. */
    public boolean isEmpty() {
        return bitmap == null && (file == null || !file.isFile()) && (url == null || url.isEmpty());
    }
}

/*
 * Returns what follows the prefix in the first matching entry, in the zip's own entry order.
 */
package com.h.a.a;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for an obfuscated channel reader (com.h.a.a.i, no registry serves it): a(context) reads the
 * channel a multi-channel packer wrote into the installed APK as an empty entry META-INF/channel_NAME and
 * returns NAME, or null when the APK holds none or cannot be read.
 */
public class i {

    private static final String PREFIX = "META-INF/channel_";

    public static String a(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }
}

/*
 * Builds a Uri for a File, choosing its scheme by the SDK level of the running device.
 */
package cn.gardelin.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtils {
    /**
     * 根据系统版本获取file://或content://形式的Uri
     *
     * @param file 根据file获取file://或content://
     */
    public static Uri toFileUri(Context ctx, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}

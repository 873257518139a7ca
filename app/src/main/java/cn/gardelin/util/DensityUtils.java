/*
 * Turns dp and sp into pixels using the context's display metrics, and reads the status bar
 * height. The dp helpers with other names all go through dp2px.
 */
package cn.gardelin.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        // Unlike dp2px this is not rounded, and scaledDensity includes the user's font scale.
        return sp * getDisplayMetrics(context).scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return getDisplayMetrics(context);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system resource is not found, and that case gives a
        // height of 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Stores and reads int values in a private shared-preferences file named after the app's package;
 * putInt writes asynchronously with apply.
 */
package cn.gardelin.prefs;

import android.content.Context;

public class PrefsHelper {
    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(key, defValue);
    }
}

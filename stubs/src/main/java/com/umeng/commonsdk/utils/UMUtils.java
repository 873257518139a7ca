/*
 * Stand-in for the Umeng common SDK's UMUtils (com.umeng.commonsdk.utils), which no registry serves.
 * getUTDID gives this install's device id: made once, then kept in the app's private settings.
 */
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMUtils {

    public static String getUTDID(Context context) {
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}

/*
 * Static gate over android.util.Log: info and debug messages are written only after
 * setEnabled(true), while errors are always written.
 */
package com.talmetec.util;

public class AnalyticsLog {
    private static final String logTag = "NzAnalytics";
    private static boolean enabled = false;


    public static void setEnabled(final boolean enabled) {
        AnalyticsLog.enabled = enabled;
    }


    public static void logInfo(final String message) {
        if (enabled) {
            android.util.Log.i(logTag, message);
        }
    }


    /**
     * The tag argument is accepted, but every message goes out under logTag.
     */
    public static void logDebug(final String tag, final String message) {
        if (enabled) {
            android.util.Log.d(logTag, message);
        }
    }


    public static void logError(final String tag, final String message) {
        android.util.Log.e(logTag, message);
    }
}

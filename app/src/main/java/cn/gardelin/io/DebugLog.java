/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package cn.gardelin.io;

import android.util.Log;

public class DebugLog {
    public static void logTagged(String tag, String message) {
        Log.d(tag, message);
    }
}

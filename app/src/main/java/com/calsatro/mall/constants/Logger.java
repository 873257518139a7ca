/*
 * Passes messages to android.util.Log at info and error level. Prefixing "" turns a null msg into
 * the text "null".
 */
package com.calsatro.mall.constants;

import android.util.Log;

/**
 * The mall's log lines, under the given tag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}

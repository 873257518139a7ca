package com.hyphenate.helpdesk.util;

import com.hyphenate.chat.ChatClient;

/** Stands in for the kefu SDK's logger: debug lines go to the Android log when console logging is on. */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        if (ChatClient.getInstance().isConsoleLog()) android.util.Log.d(tag, message);
    }
}

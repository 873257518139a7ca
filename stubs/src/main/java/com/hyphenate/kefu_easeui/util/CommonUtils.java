package com.hyphenate.kefu_easeui.util;

import android.content.Context;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

/** Stands in for the kefu UI library's CommonUtils: the short text a message is summed up by. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** A text message's text; a command message has none. */
    public static String getMessageDigest(Message message, Context context) {
        if (message.getType() == Message.Type.TXT && message.body() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.body()).getMessage();
        }
        return "";
    }
}

package com.hyphenate.chat;

import java.util.List;

/** Stands in for the Hyphenate IM SDK's message listener (the callback the chat screens register). */
public interface EMMessageListener {
    /**
     * The Hyphenate SDK's listener also declares onCmdMessageReceived and other callbacks.
     */
    void onMessageReceived(List<EMMessage> messages);
}

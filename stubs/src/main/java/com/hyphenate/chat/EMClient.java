package com.hyphenate.chat;

/** Stands in for the Hyphenate IM SDK's entry point: one client holding one chat manager. */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}

package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the Hyphenate IM SDK's EMConversation: the messages kept with one party, oldest first. */
public class EMConversation {

    public enum EMConversationType { Chat }

    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    synchronized void append(EMMessage message) {
        messages.add(message);
        if (message.direct() == EMMessage.Direct.RECEIVE) unread++;
    }
}

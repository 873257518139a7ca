package com.hyphenate.chat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the kefu SDK's Conversation: the messages kept with one service number, its unread
 * count, and the official account the service last named (weichat.official_account.name).
 */
public class Conversation {
    private final String id;
    private final List<Message> messages = new ArrayList<>();
    private OfficialAccount officialAccount;
    private int unread;

    Conversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public synchronized OfficialAccount officialAccount() {
        return officialAccount;
    }

    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    synchronized void append(Message message) {
        messages.add(message);
        if (message.direct() == Message.Direct.RECEIVE) unread++;
        JSONObject weichat = message.getJSONObjectAttribute("weichat");
        JSONObject account = weichat == null ? null : weichat.optJSONObject("official_account");
        if (account != null && account.has("name")) officialAccount = new OfficialAccount(account.optString("name"));
    }
}

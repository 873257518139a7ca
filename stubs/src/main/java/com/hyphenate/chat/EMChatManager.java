package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Hyphenate IM SDK's chat manager: it keeps the conversations in memory, stores each
 * message sent or received in its conversation and hands received messages to the registered listeners.
 * There is no chat server: a sent message is kept as sent; {@link #deliver} is the SDK connection's part,
 * what arrives from the other side.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /**
     * The type is ignored here and every conversation is one-to-one; the Hyphenate SDK creates one
     * of the type asked for.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true).append(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Messages arriving from the other side: stored in their conversations, then handed to the listeners. */
    public void deliver(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true).append(message);
        }
        // Command messages reach onMessageReceived too; the Hyphenate SDK sends them to
        // onCmdMessageReceived.
        for (EMMessageListener listener : listeners) listener.onMessageReceived(new ArrayList<>(messages));
    }
}

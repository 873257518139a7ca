package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the kefu SDK's ChatManager: conversations kept in memory by service number, sent and received
 * messages stored and handed to the registered listeners (command messages go to onCmdMessage only and
 * are not stored, as in the SDK). {@link #deliver} is the SDK connection's part: what the service sends.
 */
public class ChatManager {

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager() {
    }

    /** The conversation with that service number, made on first use. */
    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** A message the visitor sends: there is no service to reach, so it is stored in its conversation as sent. */
    public void sendMessage(Message message) {
        getConversation(message.to).append(message);
    }

    public void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void deliver(List<Message> messages) {
        List<Message> plain = new ArrayList<>();
        List<Message> commands = new ArrayList<>();
        for (Message message : messages) {
            if (message.getType() == Message.Type.CMD) {
                commands.add(message);
            } else {
                getConversation(message.from()).append(message);
                plain.add(message);
            }
        }
        for (MessageListener listener : listeners) {
            if (!plain.isEmpty()) listener.onMessage(new ArrayList<>(plain));
            if (!commands.isEmpty()) listener.onCmdMessage(new ArrayList<>(commands));
        }
    }
}

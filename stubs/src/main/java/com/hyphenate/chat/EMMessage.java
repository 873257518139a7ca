package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Hyphenate IM SDK's EMMessage: a one-to-one chat message with its direction, sender,
 * receiver, body, time and extension attributes (ext).
 */
public class EMMessage {

    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT, CMD }

    private final Direct direct;
    private final Type type;
    private final Map<String, Object> ext = new HashMap<>();
    private long msgTime = System.currentTimeMillis();
    private String from;
    private String to;
    private EMMessageBody body;

    private EMMessage(Direct direct, Type type) {
        this.direct = direct;
        this.type = type;
    }

    /**
     * The Hyphenate SDK sets a new sent message's sender to the signed-in user; this stub leaves
     * it null.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND, Type.TXT);
        message.to = username;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(Direct.RECEIVE, type);
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    /** The other party: the receiver of a sent message, the sender of a received one. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public void setAttribute(String name, String value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        ext.put(name, value);
    }
}

package com.hyphenate.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the Hyphenate kefu (customer-service) SDK's Message: direction, sender (or, sent, the
 * service number it goes to), type, time, body and JSON attributes (the service puts its agent and notification data under "weichat").
 */
public class Message {

    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT, CMD }

    private final Direct direct;
    private final Type type;
    private final String messageId = UUID.randomUUID().toString();
    private final Map<String, JSONObject> attributes = new HashMap<>();
    private final long msgTime = System.currentTimeMillis();
    private String from;
    String to;
    private EMMessageBody body;

    private Message(Direct direct, Type type) {
        this.direct = direct;
        this.type = type;
    }

    public static Message createReceiveMessage(Type type) {
        return new Message(Direct.RECEIVE, type);
    }

    /** A text the visitor sends to the service number. */
    public static Message createTxtSendMessage(String content, String to) {
        Message message = new Message(Direct.SEND, Type.TXT);
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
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

    public String messageId() {
        return messageId;
    }

    public String from() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public EMMessageBody body() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    /** The JSON attribute of that name, or null when the message has none. */
    public JSONObject getJSONObjectAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", type:" + type + ", id:" + messageId + "}";
    }
}

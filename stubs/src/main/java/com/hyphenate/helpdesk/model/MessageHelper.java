package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

/**
 * Stands in for the kefu SDK's MessageHelper: reads what the service puts under a message's "weichat"
 * attribute: the answering agent ("agent": userNickname, avatar) and notification events ("event").
 */
public final class MessageHelper {
    private MessageHelper() {
    }

    /** The agent who sent the message, or null when the message names none. */
    public static AgentInfo getAgentInfo(Message message) {
        JSONObject weichat = message.getJSONObjectAttribute("weichat");
        JSONObject agent = weichat == null ? null : weichat.optJSONObject("agent");
        if (agent == null) return null;
        return new AgentInfo(agent.optString("userNickname", null), agent.optString("avatar", null));
    }

    /** A notification (ticket or comment event) rather than a chat message. */
    public static boolean isNotificationMessage(Message message) {
        JSONObject weichat = message.getJSONObjectAttribute("weichat");
        return weichat != null && weichat.optJSONObject("event") != null;
    }
}

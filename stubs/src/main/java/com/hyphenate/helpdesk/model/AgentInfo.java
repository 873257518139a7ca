package com.hyphenate.helpdesk.model;

/** Stands in for the kefu SDK's AgentInfo: the nickname and avatar of the agent who answered. */
public class AgentInfo {
    private final String nickname;
    private final String avatar;

    public AgentInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}

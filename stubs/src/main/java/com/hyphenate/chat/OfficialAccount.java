package com.hyphenate.chat;

/** Stands in for the kefu SDK's OfficialAccount: the service account's name shown on a conversation. */
public class OfficialAccount {
    private final String name;

    public OfficialAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

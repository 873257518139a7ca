package com.hyphenate.chat;

/** Stands in for the Hyphenate SDK's command (pass-through) body: the custom action it carries. */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}

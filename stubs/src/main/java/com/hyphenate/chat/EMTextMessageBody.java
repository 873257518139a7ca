package com.hyphenate.chat;

/** Stands in for the Hyphenate SDK's text body: the text a message carries. */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

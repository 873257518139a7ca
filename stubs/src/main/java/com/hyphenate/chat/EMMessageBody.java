package com.hyphenate.chat;

/** Stands in for the Hyphenate SDK's message body base (com.hyphenate.chat.EMMessageBody). */
public abstract class EMMessageBody {
}

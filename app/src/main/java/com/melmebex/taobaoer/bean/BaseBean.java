/*
 * isResponseSuccess is true only when the "h" header is present with code 0. A reply without "h"
 * therefore counts as failed, and getMsg returns null for it.
 */
package com.melmebex.taobaoer.bean;

/**
 * A PPX reply: the envelope {"h":{"code":..,"msg":..},"d":{..}}; code 0 means success.
 * Subclasses add their own "d".
 */
public class BaseBean {

    private H h;
    private String action;

    public boolean isResponseSuccess() {
        return h != null && h.code == 0;
    }

    public boolean isResponseFailed() {
        return !isResponseSuccess();
    }

    /** The server's message (why a call failed). */
    public String getMsg() {
        return h == null ? null : h.msg;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public static class H {
        /**
         * A primitive that stays 0 when the header has no code, so such a header reads as success.
         */
        private int code;
        private String msg;
    }
}

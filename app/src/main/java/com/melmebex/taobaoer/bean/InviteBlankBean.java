/*
 * The payload "d" carries one id string, which is null if it is absent.
 */
package com.melmebex.taobaoer.bean;

public class InviteBlankBean extends BaseBean {

    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private String id;

        public String getId() { return id; }
    }
}

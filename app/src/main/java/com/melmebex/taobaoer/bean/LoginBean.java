/*
 * The payload "d" carries the token string, which is null when the reply sends none.
 */
package com.melmebex.taobaoer.bean;

public class LoginBean extends BaseBean {

    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private String token;

        public String getToken() { return token; }
    }
}

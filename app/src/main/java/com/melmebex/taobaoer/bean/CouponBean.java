/*
 * Read getD().getUrl() only after checking isResponseSuccess; d is null when the reply carries no
 * payload.
 */
package com.melmebex.taobaoer.bean;

/** A goods' coupon: "d.url", the page that takes it. */
public class CouponBean extends BaseBean {

    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private String url;

        public String getUrl() { return url; }
    }
}

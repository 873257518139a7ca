/*
 * The checkUpdate reply; d carries code, 0 when the JSON lacks it, and ver.
 */
package com.melmebex.taobaoer.bean;

public class VersionResult extends BaseBean {

    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private int code;
        private String ver;

        public int getCode() { return code; }
        public String getVer() { return ver; }
    }
}

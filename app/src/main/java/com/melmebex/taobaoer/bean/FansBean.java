/*
 * Uses success and data in place of h and d. Callers therefore check getSuccess, because the
 * inherited isResponseSuccess needs an "h" header that this reply doesn't carry.
 */
package com.melmebex.taobaoer.bean;

import java.util.ArrayList;

/** The fans list answers in its own envelope: {"success":..,"data":{"items":[..],"surplusNum":..}}. */
public class FansBean extends BaseBean {

    /**
     * Boxed, so it is null when the key is absent; Boolean.TRUE.equals(getSuccess()) avoids an
     * unboxing NullPointerException.
     */
    private Boolean success;
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null rather than empty when the reply has no items key.
         */
        private ArrayList<Items> items;
        private String surplusNum;

        public ArrayList<Items> getItems() { return items; }
        public Object getSurplusNum() { return surplusNum; }
    }

    /**
     * One fan, holding userid, imUsername, nikename and avatar exactly as the reply sends them.
     */
    public static class Items {
        private String userid;
        private String imUsername;
        private String nikename;
        private String avatar;

        public String getUserid() { return userid; }
        public String getImUsername() { return imUsername; }
        public String getNikename() { return nikename; }
        public String getAvatar() { return avatar; }
    }
}

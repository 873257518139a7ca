/*
 * The app configuration reply. Its "d" payload carries defaultShareCode, kefuwx, the download and
 * share links, incomeRatio and jinE.
 */
package com.melmebex.taobaoer.bean;

public class ConfigBean extends BaseBean {

    /**
     * Null when the reply has no "d", so callers should check isResponseSuccess before calling
     * getD.
     */
    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private String defaultShareCode;
        private String kefuwx;
        private String downloadUrl;
        private String shareUrl;
        /**
         * A primitive float, so an absent value reads as 0 rather than null.
         */
        private float incomeRatio;
        private int jinE;

        public String getDefaultShareCode() { return defaultShareCode; }
        public String getKefuwx() { return kefuwx; }
        public String getDownloadUrl() { return downloadUrl; }
        public String getShareUrl() { return shareUrl; }
        public float getIncomeRatio() { return incomeRatio; }
        public int getJinE() { return jinE; }
    }
}

/*
 * Holds the share payload; every field is null when the reply carries no "d".
 */
package com.melmebex.taobaoer.bean;

import java.util.List;

/**
 * A goods to share: "d.images" (the pictures to compose), "d.qcodeUrl" (the code's link), "d.text" and
 * "d.type" (what ShareHelper.mExplosiveType reads).
 */
public class GoodsShareBean extends BaseBean {

    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        /**
         * Image links in the order received; null rather than an empty list when the key is
         * absent.
         */
        private List<String> images;
        private String qcodeUrl;
        private String text;
        private String type;

        public List<String> getImages() { return images; }
        public String getQcodeUrl() { return qcodeUrl; }
        public String getText() { return text; }
        public String getType() { return type; }
    }
}

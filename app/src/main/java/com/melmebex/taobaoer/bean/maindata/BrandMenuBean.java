/*
 * A brand feed item: d lists its tiles, each a picture URL with a full and a short title.
 */
package com.melmebex.taobaoer.bean.maindata;

import java.io.Serializable;
import java.util.List;

public class BrandMenuBean extends BaseMainBean {

    private List<D> d;

    public List<D> getD() { return d; }

    /**
     * Serializable, so one tile can be put into an Intent or Bundle as it is; its fields are all
     * Strings.
     */
    public static class D implements Serializable {
        private String picUrl;
        private String title;
        private String shortTitle;

        public String getPicUrl() { return picUrl; }
        public String getTitle() { return title; }
        public String getShortTitle() { return shortTitle; }
    }
}

/*
 * A section feed item: d lists entries with type, img and name, the same fields a PizzleBean tile
 * has, without the row height PizzleBean keeps in s.
 */
package com.melmebex.taobaoer.bean.maindata;

import java.util.List;

public class SectionMenuBean extends BaseMainBean {

    private List<D> d;

    public List<D> getD() { return d; }

    public static class D {
        private String type;
        private String img;
        private String name;

        public String getType() { return type; }
        public String getImg() { return img; }
        public String getName() { return name; }
    }
}

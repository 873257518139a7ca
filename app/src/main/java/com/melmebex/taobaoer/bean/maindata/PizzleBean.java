/*
 * Gson fills d with the tiles and s with the row's size, so a row's pixel height is its height
 * times the screen width: 0.5 on a 1080-px-wide screen gives 540 px.
 */
package com.melmebex.taobaoer.bean.maindata;

import java.util.List;

/** A row of up to three image tiles; "s.height" is the row height as a share of the screen width. */
public class PizzleBean extends BaseMainBean {

    private List<D> d;
    private S s;

    public List<D> getD() { return d; }
    public S getS() { return s; }

    public static class D {
        private String img;
        private String name;
        private String type;

        public String getImg() { return img; }
        public String getName() { return name; }
        public String getType() { return type; }
    }

    public static class S {
        private double height;

        public double getHeight() { return height; }
    }
}

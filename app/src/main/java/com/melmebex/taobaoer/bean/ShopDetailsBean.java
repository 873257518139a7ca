/*
 * A goods record that LitePal can save as a table row because it extends DataSupport. The long id
 * is LitePal's row key. numIid, coupon, title, pic and price are plain columns with getters and
 * setters, and any of them stays at its default until set.
 */
package com.melmebex.taobaoer.bean;

import org.litepal.crud.DataSupport;

/** One goods item; also kept locally (LitePal) as a favourite when logged out. */
public class ShopDetailsBean extends DataSupport {

    /**
     * Left to LitePal, which treats a long field named id as the table's key; there is no getter
     * or setter for it.
     */
    private long id;
    private String numIid;
    private String coupon;
    private String title;
    private String pic;
    /**
     * A primitive double, so an unset price is 0.0 rather than null.
     */
    private double price;

    public String getNumIid() { return numIid; }
    public String getCoupon() { return coupon; }
    public String getTitle() { return title; }
    public String getPic() { return pic; }
    public double getPrice() { return price; }

    public void setNumIid(String numIid) { this.numIid = numIid; }
    public void setCoupon(String coupon) { this.coupon = coupon; }
    public void setTitle(String title) { this.title = title; }
    public void setPic(String pic) { this.pic = pic; }
    public void setPrice(double price) { this.price = price; }
}

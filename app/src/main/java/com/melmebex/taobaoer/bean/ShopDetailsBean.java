package com.melmebex.taobaoer.bean;

import org.litepal.crud.DataSupport;

/** One goods item; also kept locally (LitePal) as a favourite when logged out. */
public class ShopDetailsBean extends DataSupport {

    private long id;
    private String numIid;
    private String coupon;

    public String getNumIid() { return numIid; }
    public String getCoupon() { return coupon; }
}

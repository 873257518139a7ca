/*
 * Serializable payload describing one goods item shared in chat, carried inside ShareGoodsBean
 * lists. It inherits im_custom_type from EaseBaseBean, which stays TYPE_GOODS because no
 * constructor here changes it. All fields are Strings with no validation or parsing.
 */
package com.hyphenate.easeui.domain;

import java.io.Serializable;

public class EaseGoodsBean extends EaseBaseBean implements Serializable{

    /**
     * Only field with a non-null default; every other field is null until its setter runs.
     */
    private String shopType = "B";
    private String numIid = null;
    private String  picUrl = null;
    private String  shortTitle = null;
    private String  recommendReason = null;
    /**
     * Sales volume, price, coupon and commission values are kept as text, so any numeric
     * formatting or arithmetic must be done by the code that reads them.
     */
    private String volume = null;
    private String price = null;
    private String coupon = null;
    private String couponPrice = null;
    private String commissionRate = null;

    /**
     * The getters return exactly the stored values, so an unset field comes back as null rather
     * than an empty string.
     */
    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String  picUrl) {
        this.picUrl = picUrl;
    }
    public String getShortTitle() {
        return shortTitle;
    }
    public void setShortTitle(String  shortTitle) {
        this.shortTitle = shortTitle;
    }
    public String getVolume() {
        return volume;
    }
    public void setVolume(String volume) {
        this.volume = volume;
    }
    public String getRecommendReason() {
        return recommendReason;
    }
    public void setRecommendReason(String  recommendReason) {
        this.recommendReason = recommendReason;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getCouponPrice() {
        return couponPrice;
    }
    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getNumIid() {
        return numIid;
    }

    public void setNumIid(String numIid) {
        this.numIid = numIid;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}

package com.melmebex.taobaoer.bean;

public class CouponBean extends BaseBean {
}

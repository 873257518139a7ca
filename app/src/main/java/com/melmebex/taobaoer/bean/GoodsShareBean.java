package com.melmebex.taobaoer.bean;

public class GoodsShareBean extends BaseBean {
}

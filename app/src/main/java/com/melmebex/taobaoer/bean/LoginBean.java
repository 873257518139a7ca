package com.melmebex.taobaoer.bean;

public class LoginBean extends BaseBean {
}

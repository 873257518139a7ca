/*
 * Only the inherited envelope is read from this reply; no payload fields are declared.
 */
package com.melmebex.taobaoer.bean;

public class GoodsInfoBean extends BaseBean {
}

/*
 * Reply of getSignTime and getDailyShareTime; it adds nothing to BaseBean.
 */
package com.melmebex.taobaoer.bean;

public class SignBean extends BaseBean {
}

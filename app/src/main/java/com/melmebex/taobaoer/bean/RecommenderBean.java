/*
 * Adds nothing to BaseBean, so only code, message and action are available.
 */
package com.melmebex.taobaoer.bean;

public class RecommenderBean extends BaseBean {
}

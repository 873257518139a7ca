/*
 * Declares no fields of its own, so only the shared envelope of code, message and action is read
 * from this reply.
 */
package com.melmebex.taobaoer.bean;

public class AppletsConfigBean extends BaseBean {
}

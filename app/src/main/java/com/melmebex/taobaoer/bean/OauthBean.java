/*
 * Declares no fields, so only the shared envelope of code, message and action is available.
 */
package com.melmebex.taobaoer.bean;

public class OauthBean extends BaseBean {
}

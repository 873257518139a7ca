/*
 * No payload fields are declared, so this reply carries only the inherited envelope.
 */
package com.melmebex.taobaoer.bean;

public class DsConfigBean extends BaseBean {
}

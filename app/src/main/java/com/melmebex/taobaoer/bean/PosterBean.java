/*
 * Only the inherited envelope is read; no payload fields are declared here.
 */
package com.melmebex.taobaoer.bean;

public class PosterBean extends BaseBean {
}

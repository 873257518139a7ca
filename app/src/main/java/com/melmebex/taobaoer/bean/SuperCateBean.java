/*
 * Reply of getSuperCateList; it adds nothing to the fields BaseBean gives it.
 */
package com.melmebex.taobaoer.bean;

public class SuperCateBean extends BaseBean {
}

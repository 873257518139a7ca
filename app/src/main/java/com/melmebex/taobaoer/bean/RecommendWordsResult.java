/*
 * A reply type with no fields of its own beyond BaseBean's envelope.
 */
package com.melmebex.taobaoer.bean;

public class RecommendWordsResult extends BaseBean {
}

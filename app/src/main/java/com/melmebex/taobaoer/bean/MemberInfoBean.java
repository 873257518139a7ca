/*
 * Not a BaseBean: a bare object whose single public field, m_id, is read directly.
 */
package com.melmebex.taobaoer.bean;

/** The mall's "member_info" object. */
public class MemberInfoBean {
    public String m_id;
}

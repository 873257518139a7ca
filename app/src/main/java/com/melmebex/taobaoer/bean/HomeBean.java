/*
 * A feed page. d and its list l are null when the reply omits them, so callers should check both
 * before iterating.
 */
package com.melmebex.taobaoer.bean;

import com.melmebex.taobaoer.bean.maindata.BaseMainBean;

import java.util.List;

/** A page of feed items ("d.l"). */
public class HomeBean extends BaseBean {

    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private List<BaseMainBean> l;

        public List<BaseMainBean> getL() { return l; }
    }
}

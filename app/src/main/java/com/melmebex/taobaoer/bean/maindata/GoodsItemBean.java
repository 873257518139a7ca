/*
 * A goods feed item: d is the goods' ShopDetailsBean, which setD can replace after parsing.
 */
package com.melmebex.taobaoer.bean.maindata;

import com.melmebex.taobaoer.bean.ShopDetailsBean;

public class GoodsItemBean extends BaseMainBean {

    private ShopDetailsBean d;

    public ShopDetailsBean getD() {
        return d;
    }

    public void setD(ShopDetailsBean d) {
        this.d = d;
    }
}

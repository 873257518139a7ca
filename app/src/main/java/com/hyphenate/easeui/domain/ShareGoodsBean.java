/*
 * Wraps a mixed list of payload beans; the list stays null until setGoodsList runs.
 */
package com.hyphenate.easeui.domain;

import java.io.Serializable;
import java.util.List;

public class ShareGoodsBean implements Serializable {

    private List<EaseBaseBean> goodsList;

    public List<EaseBaseBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<EaseBaseBean> goodsList) {
        this.goodsList = goodsList;
    }
}

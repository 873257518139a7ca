/*
 * Holds a goods' name and quantity as strings. The quantity has a setter and the name has none, so
 * code outside this class can only read the name.
 */
package com.calsatro.mall.model.entity;

/**
 * 商品 (the base of a cart row): its name and quantity.
 */
public class GoodsEntity {
    private String goods_num;
    private String goods_name;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }
}

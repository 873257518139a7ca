/*
 * An order's amount as text; with no setter, only a deserializer fills it.
 */
package com.calsatro.mall.model.entity;

/**
 * 订单详情
 */
public class OrderDetailEntity {
    private String order_amount;

    public String getOrder_amount() {
        return order_amount;
    }
}

/*
 * Wraps an array of OrderEntity under order_list. The getter returns that same array, or null if
 * it was never set.
 */
package com.calsatro.mall.model.entity;

public class OrderGroupEntity {

    private OrderEntity[] order_list;

    public OrderEntity[] getOrder_list() {
        return order_list;
    }

    public void setOrder_list(OrderEntity[] order_list) {
        this.order_list = order_list;
    }

}

package com.calsatro.mall.model.entity;

/**
 * 订单
 */
public class OrderEntity {
}

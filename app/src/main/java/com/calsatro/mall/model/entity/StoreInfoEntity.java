package com.calsatro.mall.model.entity;

/**
 * 店铺信息
 */
public class StoreInfoEntity {
}

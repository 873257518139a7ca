package com.calsatro.mall.model.entity;

/**
 * 店铺评分项
 */
public class StoreCreditDetailEntity {
}

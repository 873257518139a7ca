package com.calsatro.mall.model.entity;

/**
 * 评价商品
 */
public class EvaluationGoodsEntity {
}

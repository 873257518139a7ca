package com.calsatro.mall.model.entity;

/**
 * 商品评价
 */
public class CommentEntity {
}

package com.calsatro.mall.model.entity;

/**
 * 登录用户
 */
public class User {
}

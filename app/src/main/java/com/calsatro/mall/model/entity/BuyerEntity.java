package com.calsatro.mall.model.entity;

import java.io.Serializable;

/**
 * 参团用户
 */
public class BuyerEntity implements Serializable {
}

package com.calsatro.mall.model.entity;

/**
 * 满送信息
 */
public class ManSongInfoEntity {
}

/*
 * Holds one floating message's text and head image, both null until set.
 */
package com.calsatro.mall.model.entity

/**
 * 首页浮动消息
 */
class FloatEntity {
    var text: String? = null
    var head_img: String? = null
}

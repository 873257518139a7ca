/*
 * All three fields stay null until set, and special_num holds text, not a number.
 */
package com.calsatro.mall.model.entity

/**
 * 频道: its name, the special id its content is loaded by, and its count badge.
 */
class ChannelEntity {
    var channel_name: String? = null
    var channel_content: String? = null
    var special_num: String? = null
}

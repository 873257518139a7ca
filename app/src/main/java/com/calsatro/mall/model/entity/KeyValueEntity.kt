/*
 * Serializable, so a choice can be put in an Intent or a Bundle. Both fields are nullable strings.
 */
package com.calsatro.mall.model.entity

import java.io.Serializable

/**
 * A choice (a refund reason, say): its key and the text shown.
 */
class KeyValueEntity : Serializable {
    var key: String? = null
    var value: String? = null
}

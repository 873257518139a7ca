/*
 * Both d and url stay null until filled.
 */
package com.calsatro.mall.model.entity

/**
 * The customer-service address, in the PPX envelope's d.
 */
class KeFuEntity {
    var d: D? = null

    class D {
        var url: String? = null
    }
}

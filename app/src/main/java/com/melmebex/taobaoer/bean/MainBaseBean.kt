/*
 * Extends BaseBean with a nullable wrapper D holding a typed list l.
 */
package com.melmebex.taobaoer.bean

open class MainBaseBean<T> : BaseBean() {
    var d:D?= null

    inner class D{
        var l:List<T> ?= null
    }
}

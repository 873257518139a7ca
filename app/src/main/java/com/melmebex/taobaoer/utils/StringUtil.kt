/*
 * isEmpty treats whitespace-only text as empty. floatStr rounds half up to two decimals, so 1.005f
 * gives "1.01".
 */
package com.melmebex.taobaoer.utils

object StringUtil {

    fun isEmpty(str: String?): Boolean = str == null || str.trim().isEmpty()

    /** A price without trailing zeros: 59.0 gives "59", 59.5 "59.5", 59.25 "59.25". */
    fun floatStr(value: Float): String =
            java.math.BigDecimal(value.toString()).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}

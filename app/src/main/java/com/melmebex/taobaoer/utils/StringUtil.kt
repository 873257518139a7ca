package com.melmebex.taobaoer.utils

object StringUtil {

    fun isEmpty(str: String?): Boolean = str == null || str.trim().isEmpty()
}

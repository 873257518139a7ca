/*
 * Callback contract: nullable BaseBean on success, Throwable on error, plus a lifecycle
 * transformer for any type.
 */
package com.melmebex.taobaoer.callback

import com.trello.rxlifecycle2.LifecycleTransformer
import com.melmebex.taobaoer.bean.BaseBean

/**
 * Description：回调接口
 */
interface PPXCallback {
    fun onSuccess(baseBean: BaseBean?)
    fun onError(e: Throwable)
    fun <T> bindToLifecycle(): LifecycleTransformer<T>;
}

/*
 * The callbacks a presenter needs from its view. bindToLifecycle supplies an RxLifecycle
 * transformer that ends a stream when the view goes away. Each result then arrives as onSuccess,
 * whose bean may be null, or as onError.
 */
package com.melmebex.taobaoer.base

import com.melmebex.taobaoer.bean.BaseBean
import com.trello.rxlifecycle2.LifecycleTransformer

/** The view a PPXPresenter answers: each reply bean, or the failure. */
interface IPPXView {
    fun <T> bindToLifecycle(): LifecycleTransformer<T>
    fun onSuccess(baseBean: BaseBean?)
    fun onError(e: Throwable)
}

/*
 * Base of the presenters: BaseActivity sets mView in onCreate after injection and clears it in
 * onDestroy.
 */
package com.melmebex.taobaoer.callback

import com.melmebex.taobaoer.base.BaseContract

/** A presenter answers the view it is attached to; mView is null while none is. */
open class BasePresenter<V> : BaseContract.BasePresenter {
    var mView: V? = null
}

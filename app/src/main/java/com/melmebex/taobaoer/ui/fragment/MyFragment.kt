/*
 * Tracks visibility from both the pager's visible hint and show/hide, and calls lazyLoad every
 * time the fragment turns visible. lazyLoad therefore runs again on each return and must cope with
 * repeated calls. triggerLoadPage only stores the kind of load and loads nothing itself.
 */
package com.melmebex.taobaoer.ui.fragment

import android.os.Bundle
import android.view.View
import com.melmebex.taobaoer.base.BaseContract
import com.melmebex.taobaoer.utils.RefreshListHelp

/**
 * A fragment that loads lazily: lazyLoad runs whenever it becomes visible (isVisibled); once its view is
 * made, the fragment's own bindView calls it. triggerLoadPage sets the refresh type (pull to refresh or load more) of the load the caller then runs.
 */
abstract class MyFragment<T : BaseContract.BasePresenter> : BaseFragment<T>() {

    var isVisibled: Boolean = false
        private set

    /**
     * One of the RefreshListHelp values, pull to refresh until set.
     */
    var refreshType: Int = RefreshListHelp.PULLTOREFRESH

    abstract var mType: String

    abstract fun lazyLoad()

    abstract fun onRetry()

    abstract fun showError()

    abstract fun showLoading()

    abstract fun showSuccess()

    fun triggerLoadPage(type: Int) {
        refreshType = type
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibled = isVisibleToUser
        // The hint can arrive before the view exists, so lazyLoad may run before bindView.
        if (isVisibleToUser) lazyLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisibled = !hidden
        if (!hidden) lazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super, because super calls bindView and bindView must already see the current
        // visibility.
        isVisibled = userVisibleHint && !isHidden
        super.onViewCreated(view, savedInstanceState)
    }
}

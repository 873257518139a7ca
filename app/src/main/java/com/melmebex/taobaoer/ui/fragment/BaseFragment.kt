/*
 * Inflates the layout. Once the view exists, it injects the presenter, registers itself as the
 * presenter's view and then calls bindView, in that order so bindView can already use presenter.
 * onDestroyView clears that registration again. Coupon replies are handled here for every
 * subclass, and all other replies go on to onSuc.
 */
package com.melmebex.taobaoer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melmebex.taobaoer.TaobaoerApplication
import com.melmebex.taobaoer.base.BaseContract
import com.melmebex.taobaoer.base.IPPXView
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.CouponBean
import com.melmebex.taobaoer.callback.BasePresenter
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.utils.TbHelper
import com.melmebex.taobaoer.utils.ViewUtils
import com.trello.rxlifecycle2.components.support.RxFragment
import javax.inject.Inject

/**
 * A fragment on the PPX API: its layout (getContentLayout), its graph (initInjector), its views
 * (bindView, once the view is made). Its presenter answers it through IPPXView: onSuccess hands each
 * reply to onSuc, a failure to onError.
 */
abstract class BaseFragment<T : BaseContract.BasePresenter> : RxFragment(), IPPXView {

    /**
     * Filled by initInjector during onViewCreated, and null before that.
     */
    @Inject
    @JvmField
    var mPresenter: T? = null

    /** The presenter under the name some fragments use. */
    val presenter: T?
        get() = mPresenter

    abstract fun getContentLayout(): Int

    abstract fun initInjector(appComponent: ApplicationComponent)

    abstract fun bindView(view: View, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getContentLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before the next line, which registers this fragment with the injected
        // presenter.
        initInjector(TaobaoerApplication.getInstance().applicationComponent)
        @Suppress("UNCHECKED_CAST")
        (mPresenter as? BasePresenter<IPPXView>)?.mView = this
        bindView(view, savedInstanceState)
    }

    override fun onDestroyView() {
        @Suppress("UNCHECKED_CAST")
        (mPresenter as? BasePresenter<IPPXView>)?.mView = null
        super.onDestroyView()
    }

    /** A goods' coupon (a goods tapped in ShenquAttentionRecyclerAdapter asked for it) opens its page, or shows why not. */
    override fun onSuccess(baseBean: BaseBean?) {
        // Every non-coupon reply, null included, passes through to onSuc unchanged.
        if (baseBean !is CouponBean) {
            onSuc(baseBean)
        } else if (baseBean.isResponseSuccess) {
            activity?.let { TbHelper.toTbUrlPage(it, baseBean.d?.url) }
        } else {
            // A failed coupon reply without a message toasts an empty text.
            ViewUtils.toast(activity, baseBean.msg ?: "")
        }
    }

    open fun onSuc(bean: BaseBean?) {
    }

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    override fun onError(e: Throwable) {
    }
}

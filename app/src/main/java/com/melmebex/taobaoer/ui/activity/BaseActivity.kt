/*
 * Template for screens that talk to the PPX API: onCreate runs layout, injection, view attachment,
 * binding and loading in a fixed order, and onDestroy detaches the presenter's view so replies
 * arriving later find mView null.
 */
package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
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
import com.melmebex.taobaoer.utils.RefreshListHelp
import javax.inject.Inject

/**
 * A screen on the PPX API: it sets its layout (getContentLayout), builds its graph (initInjector), binds
 * its views (bindView) and loads (initData). Its presenter answers it through IPPXView: onSuccess hands
 * each reply to onSuc, a failure to onError.
 */
abstract class BaseActivity<T : BaseContract.BasePresenter> : NavBarActivity(), IPPXView {

    /**
     * Null until initInjector runs; a screen whose graph does not inject it keeps null, and
     * presenter?. calls then do nothing.
     */
    @Inject
    @JvmField
    var presenter: T? = null

    /** The presenter under the name some screens use. */
    val api: T?
        get() = presenter

    /**
     * Only stored here, starting at pull-to-refresh; subclasses read and set it through the
     * accessors below.
     */
    private var mRefreshType = RefreshListHelp.PULLTOREFRESH

    abstract fun getContentLayout(): Int

    abstract fun initInjector(appComponent: ApplicationComponent)

    abstract fun bindView(view: View, savedInstanceState: Bundle?)

    open fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentLayout())
        // Injection must come before the next line, which attaches this screen only if the
        // presenter is a BasePresenter; otherwise the cast gives null and nothing is set.
        initInjector(TaobaoerApplication.getInstance().applicationComponent)
        @Suppress("UNCHECKED_CAST")
        (presenter as? BasePresenter<IPPXView>)?.mView = this
        val content = findViewById<ViewGroup>(android.R.id.content)
        // bindView gets the layout's root, or the content frame itself when it has no child.
        bindView(content.getChildAt(0) ?: content, savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        @Suppress("UNCHECKED_CAST")
        (presenter as? BasePresenter<IPPXView>)?.mView = null
        super.onDestroy()
    }

    /** A goods' coupon (a goods tapped in ShenquAttentionRecyclerAdapter asked for it) opens its page, or shows why not. */
    override fun onSuccess(baseBean: BaseBean?) {
        // CouponBean replies are handled here and never reach onSuc; every other reply, null
        // included, goes to onSuc.
        if (baseBean !is CouponBean) {
            onSuc(baseBean)
        } else if (baseBean.isResponseSuccess) {
            TbHelper.toTbUrlPage(this, baseBean.d?.url)
        } else {
            ViewUtils.toast(this, baseBean.msg ?: "")
        }
    }

    open fun onSuc(bean: BaseBean?) {
    }

    /**
     * Empty by default: a screen that does not override it drops failures silently.
     */
    override fun onError(e: Throwable) {
    }

    fun setRefreshType(type: Int) {
        mRefreshType = type
    }

    fun getRefreshType(): Int = mRefreshType

    /** The title bar in the given style (see setNavType). */
    fun initTitle(tag: String, title: String?, listener: OnBarListener?) {
        setNavType(tag, title, listener)
    }

    fun initTitleBar(tag: String, title: String?, listener: OnBarListener?) {
        setNavType(tag, title, listener)
    }
}

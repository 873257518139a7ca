/*
 * Hosts a single WebFragment and forwards activity-level input to it: activity results, the top
 * bar's back and button clicks, the system back key, and sticky "load" events from EventBus.
 * bindView registers with EventBus and then calls initViews. initViews builds the fragment only
 * when the launching intent carries a non-empty "url" extra, passes it the intent's arguments and
 * puts it into the fragment_content container. Without that url, webFragment stays null and every
 * forward is skipped.
 */
package com.melmebex.taobaoer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.gardelin.util.CommonUtils
import com.jimiws.gtq.R
import com.calsatro.mall.model.event.WebViewEvent
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.fragment.WebFragment
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * 承载 WebFragment 的网页页面
 */
class WebActivity : BaseActivity<PPXPresenter>() {

    private var webFragment: WebFragment? = null

    override fun getContentLayout(): Int = R.layout.activity_about

    override fun initInjector(appComponent: ApplicationComponent) {
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Registering happens before initViews, so a sticky event delivered during registration
        // can find webFragment still null and be ignored. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (webFragment != null) {
            webFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun initViews() {
        val ft = this.supportFragmentManager.beginTransaction()
        //url不为空时才加载网页
        if (intent.hasExtra("url") && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
            var title: String? = null
            if (intent != null) {
                title = intent.getStringExtra("title")
            }


            webFragment = WebFragment()
            val data = Bundle()
            data.putString("url", getIntent().getStringExtra("url"))
            data.putString("title", title)
            // useCache defaults to true and isShowActionBar defaults to false when the intent
            // leaves them out.
            data.putBoolean("useCache", getIntent().getBooleanExtra("useCache", true))
            data.putBoolean("isShowActionBar",getIntent().getBooleanExtra("isShowActionBar",false))
            webFragment?.arguments = data

            // The bar listener reads webFragment at click time and passes the clicked id on.
            setNavType("back_shuaxin", title, object : NavBarActivity.OnBarListener {
                override fun onClick(id: Int) {
                    if (webFragment != null)
                        webFragment?.onBarClick(id)
                }
            })
            ft.replace(R.id.fragment_content, webFragment)
            // Allowing state loss means the commit does not throw if the activity's state has
            // already been saved.
            ft.commitAllowingStateLoss()
        }
    }

    override fun onTopBackClick() {
        if (webFragment != null) {
            webFragment?.onTopBackClick()
        }
    }

    /**
     * super.onBackPressed is not called, so the activity does not finish here. Back handling is
     * left to the fragment, and without a fragment the key does nothing.
     */
    override fun onBackPressed() {
        if (webFragment != null) {
            webFragment?.onBackPressed()
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    fun onEvent(event: WebViewEvent) {
        // Only the "load" action is handled; any other event value is ignored, and an empty url is
        // skipped.
        when (event.event) {
            "load"//webview 重新去加载
            -> {
                if (!CommonUtils.isEmptyString(event.url)) {
                    if (webFragment != null) {
                        webFragment?.loadUrl(event.url!!)
                    }
                }

            }
        }
    }
}

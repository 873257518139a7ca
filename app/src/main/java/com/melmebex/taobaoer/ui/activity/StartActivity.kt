/*
 * Starts two requests, config and home data, and waits until both have answered, whether they
 * succeed or fail, before it picks the next screen. Each reply reaches onSuc or onError, and both
 * call answered to count it. The second answer opens MainActivity when the stored "hasIn" flag is
 * true and GuideActivity otherwise, then closes the splash.
 */
package com.melmebex.taobaoer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.getRequestJson

/**
 * The splash: asks the PPX API for the config and the home data (ResponseActivity caches them), then
 * opens the guide on the first run and the main screen after ("hasIn"). A failed request does not hold
 * the start up.
 */
class StartActivity : ResponseActivity<PPXPresenter>() {

    /**
     * Number of replies received so far. Only the second one moves on to the next screen.
     */
    private var answers = 0

    override fun getContentLayout(): Int = R.layout.activity_start

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder().applicationComponent(appComponent).build().inject(this)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val map = HashMap<String, Any>()
        map.put("a", 1)
        presenter?.getConfig(getRequestJson(this, map))
        presenter?.getHomeData(getRequestJson(this, map))
    }

    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        answered()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        answered()
    }

    private fun answered() {
        // Example: the config reply makes answers 1 and returns, and the home reply makes it 2 and
        // navigates. After finish() isFinishing is true, so a later reply cannot start a second
        // screen.
        if (++answers < 2 || isFinishing) return
        val next = if (SharePrenerceUtil.getBolData(this, "hasIn")) MainActivity::class.java else GuideActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}

package com.melmebex.taobaoer.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.jimiws.gtq.R
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.HomeBean
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson
import com.melmebex.taobaoer.widget.RefreshRecyclerView

/** The home feed (getHomeData): image tiles, the section menu and goods; pull to refresh reloads it. */
class HomeFragment : BaseFragment<PPXPresenter>() {

    private var swipeLayout: SwipeRefreshLayout? = null
    private var adapter: ShenquAttentionRecyclerAdapter? = null

    override fun getContentLayout(): Int = R.layout.fragment_home

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder().applicationComponent(appComponent).build().inject(this)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        swipeLayout = view.findViewById(R.id.swipeLayout)
        val list = view.findViewById<RefreshRecyclerView>(R.id.homeListView)
        list.layoutManager = LinearLayoutManager(context)
        adapter = ShenquAttentionRecyclerAdapter()
        adapter?.setLayoutStyle(false)
        list.adapter = adapter
        list.setLoadMoreEnable(false)
        swipeLayout?.setOnRefreshListener { loadHome() }
        swipeLayout?.isRefreshing = true
        loadHome()
    }

    private fun loadHome() {
        val map = HashMap<String, Any>()
        map.put("a", 1)
        presenter?.getHomeData(getRequestJson(context, map))
    }

    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        swipeLayout?.isRefreshing = false
        if (bean is HomeBean && bean.isResponseSuccess()) {
            adapter?.setData(bean.d?.l ?: ArrayList())
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        swipeLayout?.isRefreshing = false
        ViewUtils.toast(context, "网络较慢喔，请稍后再试~")
    }

    companion object {
        fun newInstance(): Fragment = HomeFragment()
    }
}

/*
 * curPage is the page last asked for. Load-more raises it before the request, refresh sets it to
 * 1, and failures or empty pages step it back. Page 1 replaces the adapter's rows and later pages
 * append to them. The adapter shares this fragment's presenter, so coupon replies from tapped
 * goods return here and are handled by BaseFragment.onSuccess instead of onSuc.
 */
package com.melmebex.taobaoer.ui.fragment

import android.content.Intent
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
import com.melmebex.taobaoer.ui.activity.ExplosiveActivity
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson
import com.melmebex.taobaoer.widget.RefreshRecyclerView

/**
 * The home feed (getHomeData): image tiles, the section menu and goods, in pages as the goods list
 * pages (the next page is appended when the list is scrolled to its end; a short page is the last);
 * pull to refresh reloads it from page 1. The entry above the feed opens the hot sellers.
 */
class HomeFragment : BaseFragment<PPXPresenter>() {

    private var swipeLayout: SwipeRefreshLayout? = null
    private var listView: RefreshRecyclerView? = null
    private var adapter: ShenquAttentionRecyclerAdapter? = null
    /**
     * Page last requested, starting at 1.
     */
    private var curPage = 1
    /**
     * Rows asked for per page. A reply with fewer rows marks the last page.
     */
    private val pageSize = 20

    override fun getContentLayout(): Int = R.layout.fragment_home

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder().applicationComponent(appComponent).build().inject(this)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        swipeLayout = view.findViewById(R.id.swipeLayout)
        val list = view.findViewById<RefreshRecyclerView>(R.id.homeListView)
        listView = list
        list.layoutManager = LinearLayoutManager(context)
        adapter = ShenquAttentionRecyclerAdapter()
        // bindView runs after injection in BaseFragment.onViewCreated, so the presenter is already
        // set here.
        adapter?.presenter = presenter
        // List rows, to match the single-column LinearLayoutManager.
        adapter?.setLayoutStyle(false)
        list.adapter = adapter
        list.setOnLoadMoreListener(object : RefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                // Raised before the request goes out. onLoadFailed lowers it again when the page
                // fails.
                curPage++
                loadHome()
            }
        })
        view.findViewById<View>(R.id.tvHomeExplosive).setOnClickListener {
            startActivity(Intent(context, ExplosiveActivity::class.java).putExtra("type", "1").putExtra("title", "爆款"))
        }
        swipeLayout?.setOnRefreshListener {
            curPage = 1
            // Resetting the load state lets load-more work again after an earlier no-more-data.
            list.resetLoadState()
            loadHome()
        }
        // The spinner shows for the first load, and every reply or error turns it off.
        swipeLayout?.isRefreshing = true
        loadHome()
    }

    private fun loadHome() {
        val map = HashMap<String, Any>()
        map.put("a", 1)
        map.put("page", curPage)
        map.put("pagesize", pageSize)
        presenter?.getHomeData(getRequestJson(context, map))
    }

    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        swipeLayout?.isRefreshing = false
        val list = (bean as? HomeBean)?.d?.l
        // A reply that is not a HomeBean, or one that reports failure, counts as a failed load.
        if (bean !is HomeBean || !bean.isResponseSuccess()) {
            onLoadFailed()
        } else if (list == null || list.isEmpty()) {
            // Steps back so curPage names the last page that had rows. For example, an empty page
            // 3 leaves curPage at 2.
            curPage--
            listView?.setNoMoreData()
        } else {
            // Example: a 12-row reply with pageSize 20 marks the end, and its rows are still
            // shown.
            if (list.size < pageSize) listView?.setNoMoreData()
            // Page 1, including after a refresh, replaces the rows. Later pages append.
            if (curPage == 1) adapter?.setData(list) else adapter?.addData(list)
            listView?.loadMoreComplete()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        onLoadFailed()
        // A network error also shows a toast, which a rejected reply does not.
        ViewUtils.toast(context, "网络较慢喔，请稍后再试~")
    }

    /** A page asked for is asked for again at the next scroll to the end; a failed coupon leaves the pages. */
    private fun onLoadFailed() {
        swipeLayout?.isRefreshing = false
        // Only steps back during load-more, so a failed refresh keeps curPage at 1. Example: page
        // 4 fails, curPage drops to 3, and the next scroll raises it to 4 again.
        if (curPage > 1 && listView?.isLoadingMore == true) curPage--
        listView?.loadMoreFailed()
    }

    companion object {
        fun newInstance(): Fragment = HomeFragment()
    }
}

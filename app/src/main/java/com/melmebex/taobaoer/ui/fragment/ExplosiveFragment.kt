/*
 * Shows a two-column grid of goods fetched page by page through presenter.getExplosive, with
 * pull-to-refresh, load-more and a share flow that opens GoodsShareActivity. bindView sets up the
 * list and listeners and starts the first load. Each load goes through loadPage, which sends the
 * current page and also arms a 10-second timeout. Answers come back in onSuc or onError. Those
 * handlers and the timeout all end a failed load in notifyLoadFailed, which also steps curPage
 * back for a failed load-more.
 */
package com.melmebex.taobaoer.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageButton
import com.jimiws.gtq.R
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.GoodsShareBean
import com.melmebex.taobaoer.bean.HomeBean
import com.melmebex.taobaoer.bean.ShopDetailsBean
import com.melmebex.taobaoer.ui.activity.GoodsShareActivity
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter
import com.melmebex.taobaoer.utils.RefreshListHelp
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson
import com.melmebex.taobaoer.widget.RefreshRecyclerView
import kotlinx.android.synthetic.main.fragment_explosive_list.*

class ExplosiveFragment : MyFragment<PPXPresenter>() {

    // Created in bindView; pull-to-refresh answers replace its data and load-more answers append
    // to it.
    private var adapter: ShenquAttentionRecyclerAdapter? = null
    private var isPrepared: Boolean = false
    // Page sent as "page"; pull-to-refresh resets it to 1 and each load-more raises it by one
    // before the request.
    private var curPage: Int = 1
    private var pageSize = 20

    // one handler so that a pending timeout can be removed again
    private val handler = Handler()

    // Runs 10 s after the latest loadPage. If the list still shows a refresh or a load-more, the
    // request counts as failed, so the spinner stops and the page step is undone.
    private val timeoutRunnable: Runnable = Runnable {
        val requestTimeout = swipeLayout?.isRefreshing == true || explosiveListView?.isLoadingMore() == true

        if (requestTimeout) {
            notifyLoadFailed()
            ViewUtils.toast(activity, "网络较慢喔，请稍后再试~")
        }
    }

    // Loads only once bindView has set isPrepared and the base class reports the fragment visible.
    override fun lazyLoad() {
        if (isVisibled && isPrepared) {
            loadPage()
        }
    }

    override fun onRetry() {

    }

    override fun showError() {

    }

    override fun showLoading() {

    }

    // Holds "0" until bindView replaces it with the "type" argument; it is sent as "type" on every
    // page request.
    override var mType: String = "0"

    override fun getContentLayout(): Int {
        return R.layout.fragment_explosive_list
    }

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder()
                .applicationComponent(appComponent)
                .build().inject(this)
    }

    // Expects a "type" argument, as create supplies; without one the !! on it throws.
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        isPrepared = true

        explosiveListView?.setNestedScrollingEnabled(false)

        explosiveListView?.setLoadMoreEnable(true)

        // Two vertical columns; GAP_HANDLING_NONE keeps the grid from moving items to fill gaps.
        val mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)

        explosiveListView?.layoutManager = mStaggeredGridLayoutManager

        adapter = ShenquAttentionRecyclerAdapter()
        adapter?.presenter = presenter
        // Share taps from the adapter go through share, so the answer arrives in onSuc as a
        // GoodsShareBean.
        adapter?.onShare = { goods -> share(goods) }
        explosiveListView?.adapter = adapter

        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light)

        initListener()
        //设置TYPE
        mType = arguments?.getString("type")!!
        //设置toTop
        val toTop = view.findViewById<ImageButton>(R.id.toTop)
        explosiveListView.setToTopButton(toTop)

        // Posted so the spinner is set after layout; the first load then counts as a running
        // refresh for timeoutRunnable and onError.
        swipeLayout.post({ swipeLayout.isRefreshing = true })
        lazyLoad()
    }

    private fun initListener() {
        swipeLayout.setOnRefreshListener {
            triggerLoadPage(RefreshListHelp.PULLTOREFRESH)
            // A refresh always asks for page 1 again, whatever page load-more had reached.
            curPage = 1
            explosiveListView?.resetView()
            loadPage()
        }

        explosiveListView?.setOnLoadMoreListener(object : RefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                triggerLoadPage(RefreshListHelp.REFRESH_MORE)
                // Example: at page 3 a load-more asks for page 4; if it fails while still loading,
                // notifyLoadFailed sets curPage back to 3.
                curPage++
                loadPage()
            }
        })
    }


    /** The goods whose share was asked for (shareGoods). */
    private var sharing: ShopDetailsBean? = null

    // Remembers the goods so toShare can read its title, price and pictures. A later share
    // overwrites it, so the newest request wins.
    private fun share(goods: ShopDetailsBean) {
        sharing = goods
        val map = HashMap<String, Any>()
        map.put("a", 1)
        map.put("numIid", goods.numIid ?: "")
        presenter?.shareGoods(getRequestJson(activity, map))
    }

    /** The share screen for the goods asked for, with the pictures, code url, text and type that came back. */
    private fun toShare(bean: GoodsShareBean) {
        // Does nothing if no share was asked for.
        val goods = sharing ?: return
        val intent = Intent(activity, GoodsShareActivity::class.java)
        intent.putExtra("numIid", goods.numIid)
        intent.putExtra("title", goods.title)
        intent.putExtra("pic", goods.pic)
        intent.putExtra("price", goods.price)
        intent.putExtra("coupon", goods.coupon)
        // Uses the returned images, or else a one-item list with the goods picture, or "" if that
        // is null.
        intent.putStringArrayListExtra("images", ArrayList(bean.d?.images ?: listOf(goods.pic ?: "")))
        intent.putExtra("qcodeUrl", bean.d?.qcodeUrl)
        intent.putExtra("text", bean.d?.text)
        intent.putExtra("type", bean.d?.type)
        startActivity(intent)
    }

    // Share answers are handled first and never reach super.onSuc or the list logic below.
    override fun onSuc(bean: BaseBean?) {
        if (bean is GoodsShareBean) {
            if (bean.isResponseSuccess) toShare(bean) else ViewUtils.toast(activity, bean.msg ?: "")
            return
        }
        super.onSuc(bean)
        // A load-more's answer after the timeout has ended it is dropped: that page is asked again.
        if (refreshType == RefreshListHelp.REFRESH_MORE && explosiveListView?.isLoadingMore() != true) return
        swipeLayout.isRefreshing = false
        // An empty or missing list page is treated as the end: load-more is switched off and the
        // load is closed as failed, so a load-more that came back empty also steps curPage back.
        if (bean?.isResponseSuccess!! && bean is HomeBean) {
            val taobaoers = bean.d?.l
            if ((taobaoers != null) && (taobaoers.size > 0)) {
                if (refreshType == RefreshListHelp.PULLTOREFRESH) {
                    adapter?.setData(taobaoers)
                    explosiveListView?.refreshComplete()
                } else {
                    explosiveListView?.stopLoadMore()
                    adapter?.addData(taobaoers)
                    explosiveListView?.loadMoreComplete()
                }
            } else {
                ViewUtils.toast(activity, "没有更多数据了!")
                explosiveListView?.setLoadMoreEnable(false)
                notifyLoadFailed()
            }
        } else if (bean?.isResponseFailed!!) {
            notifyLoadFailed()
        }
    }

    override fun onError(e: Throwable) {
        // Only a page request's failure steps the page back; a failed share or coupon shows its message.
        if (swipeLayout.isRefreshing || explosiveListView?.isLoadingMore() == true) notifyLoadFailed() else ViewUtils.toast(activity, "网络较慢喔，请稍后再试~")
        super.onError(e)
    }

    // Removing the pending timeout first means only the newest request is timed.
    private fun loadPage() {
        handler.removeCallbacks(timeoutRunnable)
        val map = HashMap<String, Any>()
        map.put("a", 1)
        map.put("type", mType)
        map.put("page", curPage)
        map.put("pagesize", pageSize)
        presenter?.getExplosive(getRequestJson(activity, map))

        handler.postDelayed(timeoutRunnable, 10000)
    }

    override fun showSuccess() {

    }

    /**
     * 请求失败
     */
    private fun notifyLoadFailed() {
        // Undo the page step taken for a running load-more so the next load-more asks for the same
        // page again; a refresh stays at page 1.
        if (explosiveListView?.isLoadingMore() == true) curPage--
        swipeLayout.isRefreshing = false
        explosiveListView?.stopLoadMore()
        explosiveListView?.loadMoreFailed()
        if (refreshType == RefreshListHelp.PULLTOREFRESH) {
            explosiveListView?.refreshComplete()
        } else {
            explosiveListView?.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Puts the type into the arguments that bindView reads into mType.
         */
        fun create(type: String): ExplosiveFragment {
            val fragment = ExplosiveFragment()
            val bundle = Bundle()
            bundle.putString("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }
}

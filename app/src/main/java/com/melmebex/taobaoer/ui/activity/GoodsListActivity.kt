/*
 * Shows a paged two-column list of goods fetched through the presenter, with sort tabs, an
 * optional brand header and a layout toggle. bindView reads the intent extras and wires the views,
 * and initData asks for the first page. Pull-to-refresh and sort taps go through onRefresh, which
 * returns to page 1, while load-more advances curPage. Each load writes page, pagesize and sort
 * into the shared mRequestParams and posts a 10-second timeout. onSuc, onError and the timeout all
 * end in onLoadComplete, and the refresh type chosen before a request decides whether results
 * replace or extend the list.
 */
package com.melmebex.taobaoer.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.HomeBean
import com.melmebex.taobaoer.bean.maindata.BrandMenuBean
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter
import com.melmebex.taobaoer.utils.RefreshListHelp
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getRequestJson
import com.melmebex.taobaoer.widget.RefreshRecyclerView

class GoodsListActivity : BaseActivity<PPXPresenter>() {
    /**
     * Sort codes sent as the "sort" request value. Only setDrawable chooses among them, and
     * clickEvent calls it for each tab tap.
     */
    private val SORT_COMPLEX = 0            //综合
    private val SORT_AFTER_COUPON_ASC = 1   //券后价升序
    private val SORT_AFTER_COUPON_DESC = 2  //券后价降序
    private val SORT_SALES_VOLUME_ASC = 3   //销量升序
    private val SORT_SALES_VOLUME_DESC = 4  //销量降序

    /**
     * Flipped by the switch button. While true, the adapter was last given setLayoutStyle(false)
     * and the button is shown selected.
     */
    private var isSwitched = false //是否切换了布局

    private var mTitle: String? = null
    /**
     * Shared by both the price tab and the sales tab and flipped on every tap of either. For
     * example, a first tap on price turns it true and picks SORT_AFTER_COUPON_DESC (2); a
     * following tap on sales turns it false and picks SORT_SALES_VOLUME_ASC (3).
     */
    private var isUp = false //是否升序
    var curPage = 1 //当前页
    /**
     * Also the no-more-data threshold. A returned page with fewer than 20 items tells the list
     * that nothing follows.
     */
    private var mPageSize = 20 //每页显示数量
    /**
     * Replaced in bindView by the caller's "requestParams" extra. Its other keys travel with every
     * request, while loadData overwrites only page, pagesize and sort.
     */
    private var mRequestParams = HashMap<String, Any>()
    private var mCurrSort = SORT_COMPLEX //当前排序方式

    private var mAdapter: ShenquAttentionRecyclerAdapter? = null

    override fun getContentLayout(): Int {
        return R.layout.fragment_goodspage
    }

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder()
                .applicationComponent(appComponent)
                .build().inject(this)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        mTitle = intent.getStringExtra("title")
        if (!mTitle.isNullOrBlank()) {
            initTitleBar("back", mTitle, null)
        }
        //是否显示筛选菜单
        mRequestParams = intent.getSerializableExtra("requestParams") as HashMap<String, Any>
        // Hides the filter bar only when "filter" is present and its text form parses to the
        // integer 0. For example, 0 or "0" hides it, while "false", blank or a missing key keep it
        // shown.
        if (mRequestParams != null && mRequestParams.containsKey("filter") && "${mRequestParams["filter"]}".isNotBlank() && "${mRequestParams["filter"]}".toIntOrNull() == 0) {
            findViewById<LinearLayout>(R.id.llFilterLayout).visibility = View.GONE
        }
        //显示品牌菜单
        val isBrand = intent.getBooleanExtra("isBrand", false)
        // The brand header appears only when the caller passes isBrand = true. It then expects a
        // BrandMenuBean.D under "brandBean".
        view.findViewById<RelativeLayout>(R.id.rlBrandLayout).visibility = if (isBrand) View.VISIBLE else View.GONE
        if (isBrand) {
            val mBrandBean = intent.getSerializableExtra("brandBean") as BrandMenuBean.D
            if (mBrandBean != null) {
                if (!TextUtils.isEmpty(mBrandBean.picUrl))
                    Picasso.with(this).load(mBrandBean.picUrl).fit().into(view.findViewById<ImageView>(R.id.img))
                view.findViewById<TextView>(R.id.tvBrandName).setText(mBrandBean.title)
                view.findViewById<TextView>(R.id.tvBrandSubtitle).setText(mBrandBean.shortTitle)
            }
        }
        //初始化布局
        curPage = 1
        // Starts selected to match mCurrSort = SORT_COMPLEX. clickEvent reads this flag, so
        // tapping the complex tab now triggers no reload.
        findViewById<RelativeLayout>(R.id.rlComplexLayout).isSelected = true
        findViewById<RelativeLayout>(R.id.rlComplexLayout).setOnClickListener(clickEvent)
        findViewById<RelativeLayout>(R.id.rlAfterCouponLayout).setOnClickListener(clickEvent)
        findViewById<RelativeLayout>(R.id.rlSalesVolumeLayout).setOnClickListener(clickEvent)
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setNestedScrollingEnabled(false)
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setLoadMoreEnable(true)
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // spans to fill gaps after scrolling.
        var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setLayoutManager(layoutManager)
        mAdapter = ShenquAttentionRecyclerAdapter()
        mAdapter?.presenter = presenter
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setAdapter(mAdapter)

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
                .setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                        android.R.color.holo_green_light)
        initListener()
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setToTopButton(findViewById<ImageButton>(R.id.toTop))

        val mSwitchBtn = findViewById<ImageButton>(R.id.ibSwitchImageStyle)
        // Toggles between the two adapter layout styles and keeps the button's selected state in
        // step with isSwitched. finishRefresh is then called on the list.
        mSwitchBtn?.setOnClickListener {
            if (!isSwitched) {
                findViewById<ImageButton>(R.id.ibSwitchImageStyle).isSelected = true
                mAdapter?.setLayoutStyle(false)
                isSwitched = true
            } else {
                findViewById<ImageButton>(R.id.ibSwitchImageStyle).isSelected = false
                mAdapter?.setLayoutStyle(true)
                isSwitched = false
            }
            findViewById<RefreshRecyclerView>(R.id.goodsListView)?.finishRefresh()
        }

        // Posted so the spinner appears once the layout is attached. Setting isRefreshing in code
        // does not fire the refresh listener, so the first request comes from initData, not from
        // here.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        }
    }

    private fun initListener() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            onRefresh()
        }
        // The refresh type is set before curPage is advanced, so onSuc appends the result and
        // onLoadComplete knows which page to step back from.
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setOnLoadMoreListener(object : RefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                setRefreshType(RefreshListHelp.REFRESH_MORE)
                curPage++
                loadData()
            }
        })
    }

    /**
     * Shared by pull-to-refresh and the sort tabs. The list returns to page 1 and its load state
     * is reset before the new request, so load-more can work again after an earlier end of data.
     */
    private fun onRefresh() {
        setRefreshType(RefreshListHelp.PULLTOREFRESH)
        curPage = 1
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.resetLoadState()
        //加载新数据
        loadData()
    }

    override fun onSuc(baseBean: BaseBean?) {
        super.onSuc(baseBean)
        // A load-more's answer after the timeout has ended it is dropped: that page is asked again.
        if (getRefreshType() == RefreshListHelp.REFRESH_MORE && findViewById<RefreshRecyclerView>(R.id.goodsListView)?.isLoading() != true) return
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        // Only a successful HomeBean is shown; its items come from d.l. For example, 20 items
        // leave load-more open, while 13 items are still shown but mark the list as having no more
        // data.
        if (baseBean?.isResponseSuccess!! && baseBean is HomeBean) {
            var mList = baseBean.d?.l
            if (mList != null && mList.size > 0) {
                if (mList.size < mPageSize) {
                    findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setNoMoreData()
                }
                // Pull-to-refresh replaces the adapter contents. Load-more appends between
                // beginLoadMore and endLoadMore.
                if (getRefreshType() == RefreshListHelp.PULLTOREFRESH) {
                    mAdapter?.setData(mList)
                    findViewById<RefreshRecyclerView>(R.id.goodsListView)?.finishRefresh()
                } else {
                    findViewById<RefreshRecyclerView>(R.id.goodsListView)?.beginLoadMore()
                    mAdapter?.addData(mList)
                    findViewById<RefreshRecyclerView>(R.id.goodsListView)?.endLoadMore()
                }
            } else {
                // An empty or missing page turns load-more off. If a load-more was running,
                // onLoadComplete steps curPage back, so a later refresh starts clean.
                ViewUtils.toast(this, "没有更多数据了!")
                findViewById<RefreshRecyclerView>(R.id.goodsListView)?.setLoadMoreEnable(false)
                onLoadComplete()
            }
        } else if (baseBean?.isResponseFailed!!) {
            onLoadComplete()
        }
    }

    override fun onError(e: Throwable) {
        // A page request's failure rolls back the page and stops the spinners before the base class
        // handles the error; a failed coupon shows its message and leaves the pages.
        if (findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing || findViewById<RefreshRecyclerView>(R.id.goodsListView).isLoading()) onLoadComplete() else ViewUtils.toast(this, "网络较慢喔，请稍后再试~")
        super.onError(e)
    }

    /**
     * Asks for the first page using the sort and page values set up in bindView.
     */
    override fun initData() {
        super.initData()
        loadData()
    }

    /**
     * 加载网络数据
     */
    private fun loadData() {
        if (mRequestParams != null) {
            // Removes any earlier timeout before posting a new one, so only the latest request's
            // 10-second timer is pending.
            mHandler.removeCallbacks(mRunnablle)
            // page, pagesize and sort are written into the same map on each call, so a sort change
            // or a page step is picked up by the next request.
            mRequestParams.put("page", curPage)
            mRequestParams.put("pagesize", mPageSize)
            mRequestParams.put("sort", mCurrSort)
            //加载数据
            presenter?.getFavoriteList(getRequestJson(this, mRequestParams))
            //网络异常处理
            mHandler.postDelayed(mRunnablle, 10000)
        }
    }

    /**
     * The complex tab reloads only when it is not already selected. The price and sales tabs
     * always reload, and each tap flips the sort direction through setDrawable.
     */
    private var clickEvent = View.OnClickListener { v ->
        if (v.id == R.id.rlComplexLayout) {                         //综合
            if (!findViewById<RelativeLayout>(R.id.rlComplexLayout).isSelected) {
                setDrawable(v.id)
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post {
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                }
                onRefresh()
            }
        } else {
            setDrawable(v.id)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post {
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
            }
            onRefresh()
        }
    }

    private var mHandler = Handler()
    /**
     * Runs 10 seconds after a request. It acts only if the spinner is still showing or a load-more
     * is still running, so a request that already finished causes no toast.
     */
    private var mRunnablle = Runnable {
        run {
            if ((findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null
                            && findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing)
                    || findViewById<RefreshRecyclerView>(R.id.goodsListView)?.isLoading()!!) {
                onLoadComplete()
                ViewUtils.toast(this, "网络较慢喔，请稍后再试~")
            }
        }
    }

    /**
     * 设置升降序
     *
     * @param resourceId
     */
    private fun setDrawable(resourceId: Int) {
        // Stays null for the complex tab, which shows no arrow. The other tabs get an up or down
        // arrow according to the flipped isUp.
        var dup: Drawable? = null
        if (resourceId == R.id.rlComplexLayout) {
            mCurrSort = SORT_COMPLEX
        } else {
            if (isUp) {
                isUp = false
                dup = resources.getDrawable(R.mipmap.btn_up_desc)
                mCurrSort = if (resourceId == R.id.rlAfterCouponLayout) SORT_AFTER_COUPON_ASC else SORT_SALES_VOLUME_ASC
            } else {
                isUp = true
                dup = resources.getDrawable(R.mipmap.btn_down_desc)
                mCurrSort = if (resourceId == R.id.rlAfterCouponLayout) SORT_AFTER_COUPON_DESC else SORT_SALES_VOLUME_DESC
            }
            // Bounds must be set because setCompoundDrawables draws a drawable at its own bounds.
            dup!!.setBounds(0, 0, dup!!.getMinimumWidth(), dup!!.getMinimumHeight())
        }
        // Neutral arrow for every sort tab that is not the active one.
        var ddown = getResources().getDrawable(R.mipmap.btn_unselect_desc)
        ddown!!.setBounds(0, 0, ddown!!.getMinimumWidth(), ddown!!.getMinimumHeight())
        // Marks exactly one tab selected and gives the active price or sales tab its direction
        // arrow.
        when (resourceId) {
            R.id.rlComplexLayout -> {
                findViewById<RelativeLayout>(R.id.rlComplexLayout).isSelected = true
                findViewById<RelativeLayout>(R.id.rlAfterCouponLayout).isSelected = false
                findViewById<RelativeLayout>(R.id.rlSalesVolumeLayout).isSelected = false
                findViewById<TextView>(R.id.tvAfterCoupon).setCompoundDrawables(null, null, ddown, null)
                findViewById<TextView>(R.id.tvSalesVolume).setCompoundDrawables(null, null, ddown, null)
            }
            R.id.rlAfterCouponLayout -> {
                findViewById<RelativeLayout>(R.id.rlComplexLayout).isSelected = false
                findViewById<RelativeLayout>(R.id.rlAfterCouponLayout).isSelected = true
                findViewById<RelativeLayout>(R.id.rlSalesVolumeLayout).isSelected = false
                findViewById<TextView>(R.id.tvAfterCoupon).setCompoundDrawables(null, null, dup, null)
                findViewById<TextView>(R.id.tvSalesVolume).setCompoundDrawables(null, null, ddown, null)
            }
            else -> {
                findViewById<RelativeLayout>(R.id.rlComplexLayout).isSelected = false
                findViewById<RelativeLayout>(R.id.rlAfterCouponLayout).isSelected = false
                findViewById<RelativeLayout>(R.id.rlSalesVolumeLayout).isSelected = true
                findViewById<TextView>(R.id.tvAfterCoupon).setCompoundDrawables(null, null, ddown, null)
                findViewById<TextView>(R.id.tvSalesVolume).setCompoundDrawables(null, null, dup, null)
            }
        }
        // Keeps a 3dp gap between each tab's text and its arrow, converted to pixels for the
        // screen density.
        findViewById<TextView>(R.id.tvAfterCoupon)?.setCompoundDrawablePadding(ViewUtils.dip2px(this, 3f))
        findViewById<TextView>(R.id.tvSalesVolume)?.setCompoundDrawablePadding(ViewUtils.dip2px(this, 3f))
    }

    /**
     * Returns the title passed in the intent, or null when none was given.
     */
    fun getCurrTitle(): String? {
        return mTitle
    }

    private fun onLoadComplete() {
        // Steps curPage back by one while a load-more runs, so the page that onLoadMore advanced to
        // is requested again on the next load-more; a pull-to-refresh stays at page 1.
        if (findViewById<RefreshRecyclerView>(R.id.goodsListView)?.isLoading() == true) --curPage
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.stopLoadMore()
        findViewById<RefreshRecyclerView>(R.id.goodsListView)?.loadMoreFailed()
        // The refresh type picks which list call ends the current state: finishRefresh for
        // pull-to-refresh, endLoadMore for load-more.
        if (getRefreshType() == RefreshListHelp.PULLTOREFRESH) {
            findViewById<RefreshRecyclerView>(R.id.goodsListView)?.finishRefresh()
        } else {
            findViewById<RefreshRecyclerView>(R.id.goodsListView)?.endLoadMore()
        }
    }
}

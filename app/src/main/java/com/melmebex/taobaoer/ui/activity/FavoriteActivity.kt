/*
 * Shows the user's saved goods as a two-column grid and lets them select and remove entries. The
 * SharedPreferences flag "isLogin" decides the source: when it is set, pages come from the
 * presenter, and replies arrive in onSuc or onError. When it is not set, rows are read from the
 * local LitePal ShopDetailsBean table and removed from it directly. curPage and the refresh type
 * from the base class are shared by onRefresh, the load-more listener, onSuc and onLoadComplete,
 * so each reply is routed to either replacing or appending list data. The "管理" nav button switches
 * the adapter into edit mode and shows the select-all and delete panel.
 */
package com.melmebex.taobaoer.ui.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.jimiws.gtq.R
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.bean.HomeBean
import com.melmebex.taobaoer.bean.ShopDetailsBean
import com.melmebex.taobaoer.bean.maindata.GoodsItemBean
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.adapter.ShenquAttentionRecyclerAdapter
import com.melmebex.taobaoer.utils.RefreshListHelp
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getNumIidList
import com.melmebex.taobaoer.utils.getRequestJson
import com.melmebex.taobaoer.widget.RefreshRecyclerView

import kotlinx.android.synthetic.main.activity_favorite.*

import org.litepal.crud.DataSupport

/**
 * 我的收藏夹
 */

class FavoriteActivity : BaseActivity<PPXPresenter>(), View.OnClickListener {

    private var rightBnt: TextView? = null
    private var favoriteListAdpter: ShenquAttentionRecyclerAdapter? = null
    private var noFavorite: TextView? = null

    /**
     * One-based page number sent with each request; load-more raises it before asking, and
     * onLoadComplete lowers it again when a page yields nothing.
     */
    var curPage = 1
    //每页展示数据
    private var mPageSize = 10

    override fun getContentLayout(): Int = R.layout.activity_favorite

    override fun initInjector(mAppComponent: ApplicationComponent) {
        ComponentBuilder.builder().applicationComponent(mAppComponent).build().inject(this)
    }

    override fun bindView(content: View, savedInstanceState: Bundle?) {
        initView()
    }

    override fun initData() {
        super.initData()
        // A local read is finished in one pass, so only the logged-in path goes through paging and
        // the presenter.
        if(SharePrenerceUtil.getBolData(this,"isLogin"))
            loadData()
        else{
            // The condition "id > -2" selects all stored rows, and they are ordered highest id
            // first.
            val shopList = DataSupport.where("id > ?", "-2").order("id DESC").find(ShopDetailsBean::class.java)
            // Posted so it runs after the post in initView that turns the spinner on, leaving it
            // off once the local list is shown.
            swipeLayout.post {
                swipeLayout.isRefreshing = false
            }
            if (shopList == null || shopList.isEmpty()) {
                noFavorite?.visibility = View.VISIBLE
                return
            }

            // Example: 7 stored rows against a page size of 10 means there is no further page, so
            // push-to-load is turned off.
            if (shopList!!.size < mPageSize) {
                goodsListView?.disablePushRefresh()
            }
            val beans = ArrayList<Any>()
            // Each local ShopDetailsBean is wrapped in a GoodsItemBean so the adapter gets the
            // same item type the server list uses.
            for (i in shopList.indices) {
                val goodsItemBean = GoodsItemBean()
                goodsItemBean.setD(shopList[i])
                beans.add(goodsItemBean)
            }
            favoriteListAdpter?.setData(beans)
            goodsListView?.refreshComplete()
        }

    }

    private fun initView() {
        setNavType("back", "我的收藏夹", null)
        noFavorite = findViewById<TextView>(R.id.no_favorite)
        goodsListView?.setNestedScrollingEnabled(false)
        // Load-more is only enabled for the server source; the local list is shown whole.
        if(SharePrenerceUtil.getBolData(this,"isLogin"))
            goodsListView?.setLoadMoreEnable(true)
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between spans to close gaps.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        goodsListView?.setLayoutManager(staggeredGridLayoutManager)

        favoriteListAdpter = ShenquAttentionRecyclerAdapter()
        favoriteListAdpter?.presenter = presenter

        goodsListView?.setAdapter(favoriteListAdpter)
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light)
        initListener()
        goodsListView?.setToTopButton(toTop)
        // The spinner is shown while the first load runs; onSuc, onLoadComplete or the local path
        // in initData turns it off.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
        }


        rightBnt = addRightBnt("管理", object : NavBarActivity.OnRightBntListener {
            override fun onClick(view: View) {
                val isManager: Boolean

                // The button's current label holds the mode: "管理" means it is entering edit mode,
                // and anything else means it is leaving it.
                if ("管理" == (view as TextView).text.toString()) {
                    rightBnt?.text = "完成"
                    showFABAnimation()
                    isManager = true
                } else {
                    rightBnt?.text = "管理"
                    hideFABAnimation()
                    isManager = false
                }
                if (favoriteListAdpter != null) {
                    favoriteListAdpter?.setEditMode(isManager)
                    goodsListView.notifyDataSetChanged()
                }
            }
        })

        tvSelectAllGoods.setOnClickListener(this)

        tvDelectGoods.setOnClickListener(this)
    }

    private fun loadData() {
        if(SharePrenerceUtil.getBolData(this,"isLogin")) {
            val map = HashMap<String, Any?>()
            // The page and page size travel in the JSON built by getRequestJson; the reply is
            // handled in onSuc.
            map.put("a", 1)
            map.put("page", curPage)
            map.put("pagesize", mPageSize)
            presenter?.getArticleDetail(getRequestJson(this, map))
        }else{
            // Without login there is no server page to fetch, so paging is rolled back and the
            // spinners are stopped.
            onLoadComplete();
        }
    }

    /**
     * Leaves edit mode after a delete: it restores the label, hides the panel and clears the
     * adapter's edit mode.
     */
    private fun resetList() {
        rightBnt?.text = "管理"
        hideFABAnimation()
        if (favoriteListAdpter != null) {
            favoriteListAdpter?.setEditMode(false)
            goodsListView.notifyDataSetChanged()
        }
    }

    private fun initListener() {
        swipeLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { onRefresh() })


        goodsListView?.setOnLoadMoreListener(object : RefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                setRefreshType(RefreshListHelp.REFRESH_MORE)

                // The counter is advanced before the request so that loadData asks for the next
                // page.
                curPage++
                loadData()
            }
        })
    }


    private fun onRefresh() {
        // The refresh type set here tells onSuc to replace the list rather than append to it.
        setRefreshType(RefreshListHelp.PULLTOREFRESH)
        curPage = 1
        // Re-enabled because an earlier short page may have disabled push-to-load.
        goodsListView?.enablePushRefresh()
        loadData()
    }

    private fun onLoadComplete() {
        // Example: if page 3 comes back empty, curPage returns to 2, so the next load-more asks
        // for page 3 again.
        curPage--
        swipeLayout.isRefreshing = false
        goodsListView?.loadMoreComplete()
        goodsListView?.disablePushRefresh()
        if (getRefreshType() == RefreshListHelp.PULLTOREFRESH) {
            goodsListView?.refreshComplete()
        } else {
            goodsListView?.notifyDataSetChanged()
        }
    }

    //显示侧边效果
    fun showFABAnimation() {
        // Made visible first so the animation to full alpha and scale can be seen.
        rlGoodsManager.visibility = View.VISIBLE
        val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f)
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f)
        ObjectAnimator.ofPropertyValuesHolder(rlGoodsManager, alphaHolder, scaleXHolder, scaleYHolder).setDuration(400).start()
    }

    //隐藏侧边效果
    fun hideFABAnimation() {
        // The panel is GONE at once, so the shrink and fade run on a hidden view and leave alpha
        // and scale at 0. The next show animates them back to 1.
        rlGoodsManager.visibility = View.GONE
        val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f)
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f)
        ObjectAnimator.ofPropertyValuesHolder(rlGoodsManager, alphaHolder, scaleXHolder, scaleYHolder).setDuration(400).start()
    }

    //更新列表数据后重置列表
    private fun updateStatu() {
        if (favoriteListAdpter != null && favoriteListAdpter?.getData() != null) {
            val list = favoriteListAdpter?.getData()

            // An emptied adapter list brings back the "no favorites" view.
            if (list!!.isEmpty()) {
                noFavorite?.visibility = View.VISIBLE
            }

            goodsListView.notifyDataSetChanged()
        }
    }

    private var isSelected = false

    override fun onClick(v: View) {
        if (v.id == R.id.tvSelectAllGoods) {
            // isSelected holds the last select-all state, so each tap selects or clears everything
            // in turn.
            tvSelectAllGoods.isSelected = !isSelected
            favoriteListAdpter?.selectAll(!isSelected)
            goodsListView.notifyDataSetChanged()
            isSelected = !isSelected
        } else if (v.id == R.id.tvDelectGoods) {
            val selectList = favoriteListAdpter?.getSelectedList()

            // Nothing is selected, so the user is prompted and no dialog is shown.
            if (selectList == null || selectList.isEmpty()) {
                ViewUtils.toast(this, "请选择要删除的商品!")
                return
            }


            ViewUtils.showAlertDailog(this, "亲，你确定要取消选中的收藏么", MaterialDialog.SingleButtonCallback { _, _ ->
                if(SharePrenerceUtil.getBolData(this@FavoriteActivity,"isLogin")){
                    val map = HashMap<String, Any?>()
                    map.put("a", 1)
                    val numIidList = getNumIidList(selectList, false)
                    map.put("numIids", numIidList)
                    presenter?.saveGoods(getRequestJson(this@FavoriteActivity, map))
                }else{
                    for (i in selectList.indices){
                        // Deletes every stored row whose numIid matches, so a duplicate saved
                        // twice is removed as well.
                        DataSupport.deleteAll(ShopDetailsBean::class.java, "numIid = ?", selectList.get(i).getNumIid())
                        favoriteListAdpter?.removeItem(selectList.get(i).getNumIid())
                        ViewUtils.toast(this, "已取消收藏！")
                    }
                }
            })
        }
    }

    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        swipeLayout.isRefreshing = false
        if (bean?.isResponseSuccess()!!) {
            // A HomeBean is a list page. Any other successful bean is treated as the reply to the
            // delete request sent from onClick.
            if (bean is HomeBean) {
                val list = bean.getD()?.getL()
                if (list != null && !list.isEmpty()) {
                    noFavorite?.visibility = View.GONE
                    if (list.size < mPageSize) {
                        goodsListView?.disablePushRefresh()
                    }

                    // A pull-to-refresh replaces the list, while a load-more appends the page.
                    if (getRefreshType() == RefreshListHelp.PULLTOREFRESH) {
                        favoriteListAdpter?.setData(list)
                        goodsListView?.refreshComplete()
                    } else {
                        goodsListView?.loadMoreComplete()
                        favoriteListAdpter?.addData(list)
                        goodsListView?.notifyDataSetChanged()
                    }
                } else {
                    // An empty first page means there are no favorites at all. An empty later page
                    // means the end was reached, so load-more is switched off before
                    // onLoadComplete rolls the page back.
                    if (curPage == 1) {
                        noFavorite?.visibility = View.VISIBLE
                    } else {
                        ViewUtils.toast(this,"没有更多数据了!")
                        goodsListView?.setLoadMoreEnable(false)
                    }

                    onLoadComplete()
                }
            }else{
                // Removes each selected item by numIid, leaves edit mode, then reloads from page 1
                // so the list matches the server.
                val selectedList = favoriteListAdpter!!.getSelectedList()
                for (i in 0..selectedList!!.size - 1) {
                    favoriteListAdpter?.removeItem(favoriteListAdpter!!.getSelectedList()!![i].getNumIid())
                }

                resetList()

                ViewUtils.toast(this@FavoriteActivity, "已取消收藏！")
                onRefresh()
            }
        } else if (bean?.isResponseFailed()!!) {
            onLoadComplete()
        }
    }

    /**
     * A page request's failure stops the spinners and rolls back the page before the base class handles
     * the error; a failed coupon shows its message and leaves the pages.
     */
    override fun onError(e: Throwable) {
        if (swipeLayout.isRefreshing || goodsListView.isLoadingMore) onLoadComplete() else ViewUtils.toast(this, "网络较慢喔，请稍后再试~")
        super.onError(e)
    }
}

/*
 * Ties a RefreshRecyclerView, a HomeRecyclerAdapter and a page counter to a caller-supplied
 * request function, and serves as that function's callback itself. load resets to page 1, while
 * load-more increments the counter before asking. response then replaces or appends depending on
 * whether the counter is 1, and rolls the counter back when a later page fails. Each goods item is
 * copied into the field names the home goods row reads before it becomes a viewModel 9 row.
 */
package com.calsatro.mall.view.adapter

import android.support.v7.widget.StaggeredGridLayoutManager
import com.calsatro.mall.model.entity.HomeDataEntity
import com.calsatro.mall.model.entity.homedata.MallGoodsResultBean
import com.calsatro.mall.net.BaseMallCallback
import com.melmebex.taobaoer.utils.JsonUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.widget.RefreshRecyclerView
import org.json.JSONObject

/**
 * A mall goods list in pages, as the home's recommended goods: two columns of goods rows (HomeRecyclerAdapter,
 * viewModel 9; a tap opens the detail). request(page, callback) asks for a page of "goods_list"; the list asks
 * for the next page at its end; code 400 (nothing, or no more) ends it with a toast. onPage sees each answer.
 */
class MallGoodsPages(private val list: RefreshRecyclerView, private val request: (Int, BaseMallCallback) -> Unit) : BaseMallCallback {

    val adapter = HomeRecyclerAdapter()
    var onPage: ((JSONObject) -> Unit)? = null
    private var page = 1

    init {
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE keeps the grid from moving items between columns to close gaps after
        // scrolling.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        list.layoutManager = manager
        list.adapter = adapter
        // The pre-increment makes the request name the new page; after page 1, the first load-more
        // asks for 2.
        list.setOnLoadMoreListener { request(++page, this) }
    }

    /** Asks for the first page again; its answer replaces the list. */
    fun load() {
        page = 1
        list.resetLoadState()
        request(page, this)
    }

    override fun response(code: Int, datas: Any, json: JSONObject?, tag: Any) {
        // This is read before page can change. A failed first page stays at 1 and replaces the
        // list with no rows.
        val first = page == 1
        val rows = ArrayList<HomeDataEntity>()
        if (code == 1 && json != null) {
            val items = ArrayList<MallGoodsResultBean.Item>()
            // A missing goods_list parses as an empty array, giving a successful page with no
            // rows.
            JsonUtil.json2List(MallGoodsResultBean.Item::class.java, items, json.optJSONArray("goods_list")?.toString() ?: "[]")
            for (item in items) {
                item.goods_image = item.goods_image_url
                item.goods_market_price = item.goods_marketprice
                val row = HomeDataEntity()
                row.viewModel = 9
                row.goodsBean = item
                rows.add(row)
            }
            onPage?.invoke(json)
        } else {
            // This undoes the load-more increment, so the next attempt asks for the same page
            // again; a failed page 3 leaves page at 2.
            if (!first) page--
            ViewUtils.toast(list.context, if (code == 400) "没有更多数据了!" else datas.toString())
            if (code == 400) list.setNoMore()
        }
        if (first) adapter.setData(rows) else adapter.addData(rows)
        // Both completions run on every answer, ending whichever of the refresh or load-more
        // spinners was showing.
        list.refreshComplete()
        list.loadMoreComplete()
    }
}

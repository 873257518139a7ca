/*
 * Shows a member's vouchers, filtered by a mode argument, in a two-column staggered list with
 * pull-to-refresh and load-more paging. request builds the paging and voucher-state parameters and
 * hands them to VoucherModel with this fragment as the callback. response parses the returned
 * voucher list and either replaces the adapter data (refresh) or appends to it (load). curpage,
 * page_total and hasmore are shared by the load-more listener, request and response: the listener
 * advances curpage before calling request, and onLoadComplete steps it back when a load ends.
 * initUI needs the inflated view, so it runs from onActivityCreated.
 */
package com.calsatro.mall.view.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.gardelin.view.pulltorefreshview.Operation
import com.jimiws.gtq.R
import com.calsatro.mall.constants.Logger
import com.calsatro.mall.model.VoucherModel
import com.calsatro.mall.model.entity.VoucherEntity
import com.calsatro.mall.net.BaseMallCallback
import com.calsatro.mall.view.adapter.CouponRecyclerAdapter
import com.melmebex.taobaoer.utils.JsonUtil
import com.melmebex.taobaoer.widget.RefreshRecyclerView
import com.melmebex.taobaoer.widget.VpSwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_coupon_list.*
import org.json.JSONObject

class CouponListFragment : Fragment(), BaseMallCallback {
    /**
     * Created in initUI; until then it is null, and the safe call in request sends nothing.
     */
    private var voucherModel: VoucherModel? = null
    private var adapter: CouponRecyclerAdapter? = null

    /**
     * 1-based page index sent as "curpage"; every refresh resets it to 1.
     */
    private var curpage = 1
    private var hasmore = false
    /**
     * Overwritten only when a response carries both "hasmore" and "page_total"; it stays 0 until
     * then, which blocks load-more.
     */
    private var page_total: Int = 0
    /**
     * Sent as "page" and compared with each response's item count to decide whether to hide the
     * footer.
     */
    private var mPageSize = 10
    /**
     * In request, "0", "1" and "2" map to voucher_state 1, 2 and 3.
     */
    private var mode: String? = "0"

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast to Bundle is not null-safe, so arguments must be set; a missing "mode" key
        // falls back to "0".
        mode = (arguments as Bundle).getString("mode", "0")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a parent, so no layout params come from the container.
        var root = inflater.inflate(R.layout.fragment_coupon_list, null)

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    private fun initUI() {

        voucherModel = VoucherModel(context)
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setNestedScrollingEnabled(false)
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(true)
        // Two vertical columns; GAP_HANDLING_NONE below stops items being moved between columns to
        // fill gaps.
        var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)

        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)!!.setLayoutManager(layoutManager)
        adapter = CouponRecyclerAdapter(OnRecycleViewItemClickListener())
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setAdapter(adapter)
        // The toTop view becomes the list's scroll-to-top button.
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setToTopButton(view!!.findViewById(R.id.toTop))
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.hideFooter()
        view?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setOnRefreshListener({
            request(Operation.REFRESH)
        })
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setOnLoadMoreListener {
            // Asks for another page only while below page_total; for example, curpage 3 with
            // page_total 3 does nothing.
            if (curpage < page_total) {
                ++curpage

                request(Operation.LOAD)
            }
        }

        // The first load is a refresh, so it starts at page 1.
        request(Operation.REFRESH)


    }

    override fun onDestroy() {
        super.onDestroy()

    }

    fun request(operation: Operation) {
        var paramMap = HashMap<String, String>()
        // A refresh restarts at page 1 and re-enables load-more, which an exhausted earlier load
        // may have switched off.
        if (operation.name == Operation.REFRESH.name) {
            curpage = 1
            view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(true)

        }

        paramMap.put("page", "" + mPageSize)
        paramMap.put("curpage", "" + curpage)
        var params = Bundle()
        // Carries the operation name so response can tell a refresh from a load.
        params.putString("operation", operation.name)
        // Any other mode value sends no voucher_state at all.
        when (mode) {
            "0" -> {
                paramMap.put("voucher_state", "1")
            }
            "1" -> {
                paramMap.put("voucher_state", "2")

            }
            "2" -> {
                paramMap.put("voucher_state", "3")

            }

        }

        // The result comes back through response.
        voucherModel?.getMemeberVoucherList(paramMap, params, this)
    }


    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        try {
            // A tag that is not a Bundle throws here and lands in the catch block below.
            val bundle = tag as Bundle

            val methodTag = bundle.getString("method")
            if (result != null) {
                Logger.log("", result!!.toString())
            }
            // Responses for other methods are only logged.
            if ("getMemeberVoucherList" == methodTag) {

                val operation = bundle.getString("operation")
                if (result != null && !result!!.isNull("hasmore") && !result!!.isNull("page_total")) {
                    hasmore = result!!.getBoolean("hasmore")
                    page_total = result!!.getInt("page_total")
                }

                // Only respResult 1 is handled as success; anything else just ends the indicators
                // through onLoadComplete.
                if (respResult == 1) {
                    view?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setRefreshing(false)
                    if (!result!!.isNull("voucher_list")) {
                        var dataList = ArrayList<VoucherEntity>()
                        var listData = result!!.getJSONArray("voucher_list").toString()
                        var list = ArrayList<VoucherEntity>()
                        JsonUtil.json2List(VoucherEntity::class.java, list, listData)
                        if (list!!.isNotEmpty()) {
                            for (entity in list) {
                                // Each entity is tagged with viewModel 1 and the fragment's mode
                                // before it reaches the adapter.
                                entity.viewModel = 1
                                entity.mode = mode
                                dataList.add(entity)
                            }

                        }

                        if (dataList.size > 0) {
                            // A short page, for example 7 items against a page size of 10, leaves
                            // no further page, so the footer is hidden.
                            if (dataList.size < mPageSize) {
                                view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.hideFooter()
                            }
                            if (operation.equals(Operation.REFRESH.name)) {
                                // A refresh replaces the list, and a load appends to it.
                                adapter?.setData(dataList)
                                view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.refreshComplete()
                            } else {
                                view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.stopLoadMore()
                                adapter?.addData(dataList)
                                view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.loadMoreComplete()
                                // After appending, a false hasmore switches load-more off and ends
                                // the load.
                                if (!hasmore) {
                                    view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(false)
                                    onLoadComplete(operation)
                                }
                            }

                        } else {
                            // An empty list ends paging for either operation.
                            view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(false)
                            onLoadComplete(operation)
                        }

                    } else {
                        onLoadComplete(operation)
                    }
                } else {
                    onLoadComplete(operation)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Ends the refresh or load-more indicators. For LOAD it first steps curpage back, undoing the
     * listener's increment so the next load asks for the same page again.
     */
    private fun onLoadComplete(operation: String) {
        if (operation == Operation.LOAD.name) curpage--

        view?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setRefreshing(false)
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.stopLoadMore()
        view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.hideFooter()
        if (operation.equals(Operation.REFRESH.name)) {
            view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.refreshComplete()
        } else {
            view?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.loadMoreComplete()
        }


    }

    /**
     * On the "expand" key, flips the clicked voucher's isExpand and redraws only that row; every
     * other key is ignored.
     */
    private inner class OnRecycleViewItemClickListener : CouponRecyclerAdapter.OnItemViewClickListener {

        override fun onClick(view: View?, position: Int, key: String?, value: Any?) {
            if ("expand" == key) {

                var entity = value as VoucherEntity
                var isExpanded = entity.isExpand
                entity.isExpand = !isExpanded
                mRecyclerView?.adapter?.notifyItemChanged(position)

            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

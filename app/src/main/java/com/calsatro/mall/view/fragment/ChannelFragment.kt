/*
 * Shows one mall channel's content in a two-column staggered list. It first renders the JSON
 * cached for this channel id in shared preferences, then requests fresh channel data.
 * onLoadComplete dispatches on the tag bundle's "method" value. parseIndexList turns each
 * "index_list" block into HomeDataEntity rows appended to the shared list, and each row's
 * viewModel number selects its layout in the adapter. A "goods" block either adds its items inline
 * or starts a paged recommend-goods request, with curpage, hasmore and goodsPosition carrying
 * paging state between calls. Click listeners record a vkq url in vkqUrl, which onSuc uses after a
 * successful refreshToken response to open WebActivity.
 */
package com.calsatro.mall.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import cn.gardelin.util.CommonUtils
import cn.gardelin.view.framelayout.TimeView2
import cn.gardelin.view.pulltorefreshview.Operation
import com.jimiws.gtq.R
import com.calsatro.mall.constants.AppConstants
import com.calsatro.mall.device.JumpUtils
import com.calsatro.mall.model.HomeModel
import com.calsatro.mall.model.entity.HomeDataEntity
import com.calsatro.mall.model.entity.homedata.AdvListResultBean
import com.calsatro.mall.model.entity.homedata.Home1ResultBean
import com.calsatro.mall.model.entity.homedata.Home2ResultBean
import com.calsatro.mall.model.entity.homedata.Home3ResultBean
import com.calsatro.mall.model.entity.homedata.Home4ResultBean
import com.calsatro.mall.model.entity.homedata.MallGoodsResultBean
import com.calsatro.mall.model.entity.homedata.SpecialBeginResultBean
import com.calsatro.mall.model.entity.homedata.SpecialButtonResultBean
import com.calsatro.mall.model.entity.homedata.SpecialPlateResultBean
import com.calsatro.mall.model.entity.homedata.SpecialStaunchResultBean
import com.calsatro.mall.model.event.MainEvent
import com.calsatro.mall.net.BaseMallCallback
import com.calsatro.mall.view.adapter.HomeRecyclerAdapter
import com.calsatro.mall.view.viewholder.MallHome4ViewHolder
import com.calsatro.mall.view.viewholder.MallSpecialButtonViewHolder
import com.melmebex.taobaoer.TaobaoerApplication
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.DaggerFragmentComponent
import com.melmebex.taobaoer.constant.Constant
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.activity.WebActivity
import com.melmebex.taobaoer.ui.fragment.BaseFragment
import com.melmebex.taobaoer.utils.JsonUtil
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getUrlParams
import com.melmebex.taobaoer.widget.RefreshRecyclerView
import com.melmebex.taobaoer.widget.VpSwipeRefreshLayout
import de.greenrobot.event.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class ChannelFragment : BaseFragment<PPXPresenter>(), BaseMallCallback {
    /**
     * Set in bindView; every view lookup in this class goes through it with ?., so lookups do
     * nothing while it is null.
     */
    private var mView: View? = null//缓存Fragment view
    /**
     * Receives the whole list through setData after channel loads, and extra recommend-goods pages
     * through addData.
     */
    private var adapter: HomeRecyclerAdapter? = null
    private var homeModel: HomeModel? = null
    /**
     * Set to true on the first getChannelData response of any code; refresh() only sends a request
     * while this is still false.
     */
    private var isLoad: Boolean = false
    /**
     * Set to true whenever a "goods" block is parsed and to false on a 400 recommend-goods
     * response; the load-more listener only fetches while it is true.
     */
    private var hasmore = false//没更多后，为false
    /**
     * Part of the cache key and the only request parameter for channel data; loadData and refresh
     * need it non-null because of the !! there.
     */
    private var specialId: String? = null //专题id
    private var channelName: String? = null //专题描述
    /**
     * Accumulated channel rows in index_list order; it is cleared only when a successful REFRESH
     * response arrives, so cached rows stay visible if the request fails.
     */
    private val list = ArrayList<HomeDataEntity>()
    /**
     * Page number for the recommend-goods request. It is reset to 1 on refresh and when a goods
     * block starts paging, incremented by load-more, and decremented by finishLoading after a
     * failed or empty page.
     */
    private var curpage = 1
    private var vkqUrl = StringBuilder()
    /**
     * Stamped as a string into each goods item's goods_position and then incremented, so positions
     * run on across inline goods and later pages. It starts at 1 and is reset to 0 by a refresh;
     * after a refresh, three inline items get "0", "1", "2" and the next page starts at "3".
     */
    private var goodsPosition = 1

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Both values stay null when the fragment has no arguments.
        specialId = arguments?.getString("special_id")
        channelName = arguments?.getString("channel_name")
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_mall_channel
    }

    override fun initInjector(appComponent: ApplicationComponent) {
        DaggerFragmentComponent.builder()
                .applicationComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun bindView(view: View, bundle: Bundle?) {
        // Must be stored before initUI, because initUI finds every view through mView.
        mView = view
        initUI()
    }

    /**
     * Order matters: the model, list and adapter are set up first, cached content is drawn next,
     * and the network request is sent last so the cached rows show until a response replaces them.
     */
    private fun initUI() {
        homeModel = HomeModel(context)
        mView?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light)
        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setNestedScrollingEnabled(false)
        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(true)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns
        // after layout to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLayoutManager(layoutManager)
        adapter = HomeRecyclerAdapter()
        adapter?.setOnSpecialButtonClickListener(OnSpecialButtonClickListener())
        adapter?.setOnExtTimeListener(OnExtTimeListener())
        adapter?.setOnHome4ClickListener(OnHome4ClickListener())
        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setAdapter(adapter)

        // Pull-to-refresh enables load-more again, since a 400 response may have disabled it. It
        // also posts a "getChannelList" MainEvent for other EventBus subscribers before reloading
        // this channel.
        mView?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setOnRefreshListener {
            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(true)
            curpage = 1
            EventBus.getDefault().post(MainEvent("getChannelList"))
            loadData(Operation.REFRESH)
        }
        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setOnLoadMoreListener {
            //推荐商品列表
            if (hasmore) {
                // The page is bumped before the request; if that page fails or comes back empty,
                // finishLoading steps it back so the next scroll asks for the same page again.
                curpage++
                mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.VISIBLE)
                loadRecommendGoods()
            }
        }
        //加载缓存数据
        val jsonString = SharePrenerceUtil.getStrData(activity, Constant.getMallChannelData() + specialId)
        if (!StringUtil.isEmpty(jsonString)) {
            try {
                val jsonObject = JSONObject(jsonString)
                parseIndexList(jsonObject, 0)
                mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.GONE)
                mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.stopRefresh()
                adapter?.setData(list)
                mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.refreshComplete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        loadData(Operation.REFRESH)
    }

    /**
     * Resets paging on REFRESH and clears the "recruits_exclusive_id" preference before every
     * channel request. The operation name travels in the tag bundle and is read back in
     * onLoadComplete.
     */
    private fun loadData(operation: Operation) {
        if (operation.name == Operation.REFRESH.name) {
            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(true)
            curpage = 1//刷新之后页数变为1
            goodsPosition = 0 //刷新之后要清空该变量
        }
        val tag = Bundle()
        tag.putString("operation", operation.name)
        SharePrenerceUtil.clear(context, "recruits_exclusive_id")
        val map = HashMap<String, String>()
        map["special_id"] = specialId!!
        homeModel?.getChannelData(map, tag, this)
    }

    /**
     * Public entry point that requests a channel refresh only before the first response has
     * arrived. Unlike loadData, it leaves curpage, goodsPosition and the load-more state
     * unchanged.
     */
    fun refresh() {
        if (!isLoad) {
            val tag = Bundle()
            tag.putString("operation", Operation.REFRESH.name)
            val map = HashMap<String, String>()
            map["special_id"] = specialId!!
            homeModel?.getChannelData(map, tag, this)
        }
    }

    //推荐商品列表，上拉加载用
    fun loadRecommendGoods() {
        val map = HashMap<String, String>()
        map["page"] = "" + curpage
        val tag = Bundle()
        tag.putString("operation", Operation.LOAD.name)
        homeModel!!.getRecommendGoodsList(map,   tag, this)
    }

    /**
     * Dispatches on the bundle's "method" value; any exception inside either branch ends up in the
     * catch below, and only the swipe spinner is stopped there.
     */
    override fun onLoadComplete(code: Int, result: Any, re: JSONObject?, tag: Any) {
        try {
            val bundle = tag as Bundle
            val method = bundle.getString("method")
            if ("getChannelData" == method) { //专区数据
                mView?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setRefreshing(false)
                val operation = bundle.getString("operation")
                // Set on every channel response, whether or not it succeeded.
                isLoad = true
                // Code 1 is success: the list is emptied for a refresh, the raw response is cached
                // under this channel's key, and it is parsed with code 1 so an inline-less goods
                // block may start paging.
                if (code == 1) {
                    //刷新
                    if (operation == Operation.REFRESH.name) {
                        list.clear()
                    }
                    SharePrenerceUtil.saveStrData(activity, Constant.getMallChannelData() + specialId, re.toString())
                    parseIndexList(re, 1)
                }
                // Runs for every code, so on failure the adapter simply gets the existing list
                // again.
                mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.GONE)
                adapter?.setData(list)
                mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.refreshComplete()
            } else if ("getRecommendGoodsList" == method) {//推荐商品列表数据
                if (code == 1) {
                    mView?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setRefreshing(false)
                    if (re != null && re.has("goods_list")) {
                        val goodsList = ArrayList<HomeDataEntity>()
                        val goodsJson = re.getJSONArray("goods_list").toString()
                        val recommendList = ArrayList<MallGoodsResultBean.Item>()
                        JsonUtil.json2List(MallGoodsResultBean.Item::class.java, recommendList, goodsJson)
                        // Builds the same viewModel 9 goods rows as getGoodsList. itemPos is the
                        // index within this page, while goods_position continues the fragment-wide
                        // counter.
                        for (i in recommendList.indices) {
                            val gData = HomeDataEntity()
                            gData.viewModel = 9
                            gData.goodsBean = recommendList[i]
                            gData.goodsBean?.itemPos= i
                            gData.goodsBean?.goods_position = "" + goodsPosition
                            gData.goodsBean?.jumpType = 2
                            gData.goodsBean?.goods_commonid = recommendList[i].goods_commonid
                            gData.goodsBean?.promotion_type = recommendList[i].promotion_type

                            gData.goodsBean?.goods_image = recommendList[i].goods_image_url
                            gData.goodsBean?.promotion_price = recommendList[i].promotion_price
                            gData.goodsBean?.goods_market_price = recommendList[i].goods_marketprice
                            goodsList.add(gData)
                            goodsPosition++
                        }
                        // A non-empty page is appended through adapter.addData, not through list.
                        if (goodsList.size > 0) {
                            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.stopLoadMore()
                            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.GONE)
                            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.stopRefresh()
                            adapter?.addData(goodsList)
                            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.loadMoreComplete()
                        } else {
                            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.GONE)
                            finishLoading(Operation.LOAD.name)
                        }
                    } else {
                        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.GONE)
                        finishLoading(Operation.LOAD.name)
                    }
                } else if (code == 400) {
                    hasmore = false
                    ViewUtils.toast(context, "没有更多数据了!")
                    mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.GONE)
                    mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setLoadMoreEnable(false)
                    finishLoading(Operation.LOAD.name)
                } else {
                    mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.setFooterVisibility(View.GONE)
                    finishLoading(Operation.LOAD.name)
                }
            }
        } catch (e: Exception) {
            mView?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setRefreshing(false)
            e.printStackTrace()
        }
    }

    /**
     * Acts only after a successful "refreshToken" action, and only when a click listener has
     * recorded a vkq url.
     */
    override fun onSuc(resultBean: BaseBean?) {
        super.onSuc(resultBean)
        if (resultBean?.isResponseSuccess!! && resultBean?.action == "refreshToken") {
            //判断本地是否有VKQ域名的url
            if (!CommonUtils.isEmptyString(vkqUrl.toString())) {
                val vkqParams = vkqUrl.substring("shopapp://vkq?".length)
                val params = getUrlParams(vkqParams)
                val resultUrl = StringBuffer()
                if (params["url"] != null) {
                    val url = params["url"].toString()
                    resultUrl.append(URLDecoder.decode(url, "utf-8"))
                }
                val intent = Intent(context, WebActivity::class.java)
                val token = SharePrenerceUtil.getStrData(context, "token")
                // The token is appended straight after the decoded url, with no separator added
                // here.
                resultUrl.append("token=$token")
                val userBean = SharePrenerceUtil.getUserData(context, "userData")
                val vkqToken = SharePrenerceUtil.getStrData(context, "vkq_token")
                // When the stored vkq_token matches the current token, only the phone is added;
                // otherwise "#/login" is appended as well. The current token is saved as vkq_token
                // afterwards, so the next visit with the same token leaves out the login fragment.
                if (!CommonUtils.isEmptyString(vkqToken) && token == vkqToken) {
                    resultUrl.append("&phone=" + userBean?.d?.phone)
                } else {
                    resultUrl.append("&phone=" + userBean?.d?.phone + "#/login")
                }
                intent.putExtra("url", resultUrl.toString())
                activity?.startActivity(intent)
                SharePrenerceUtil.saveStrData(context, "vkq_token", token)
            }
        }
    }

    /**
     * The code argument is 1 for network data and 0 for cache, and only the goods block uses it.
     * One entry may hold several keys, which are handled in the JSONObject's key iteration order,
     * and unknown keys are skipped. Both callers wrap this in try, because org.json's getJSON*
     * methods throw on a missing or mistyped key.
     */
    private fun parseIndexList(result: JSONObject?, code: Int) {
        if (result == null) return
        val indexList = result.getJSONArray("index_list")
        for (i in 0 until indexList.length()) {
            val mJson = indexList.getJSONObject(i)
            val keys = mJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                when (key) {
                    "adv_list" //广告
                    -> getAdvList(mJson, key)
                    "home1"
                    -> getHome1Data(mJson, key)
                    "home2"
                    -> getHome2Data(mJson, key)
                    "home3"
                    -> getHome3Data(mJson, key)
                    "recommended_six_block"
                    -> getHome4Data(mJson, key)
                    "special_staunch" //新品首发
                    -> getSpecialStaunchData(mJson, key)
                    "special_begin" //定时秒杀
                    -> getSpecialBeginData(mJson, key)
                    "special_plate" //品牌特卖
                    -> getSpecialPlateData(mJson, key)
                    "special_button" //功能图标区
                    -> getSpecialButtonList(mJson, key)
                    "xianshi_special" //限时特卖
                    -> getXianshiSpecial(mJson, key)
                    "goods" //推荐商品
                    -> getGoodsList(mJson, key, code)
                }
            }
        }
    }

    /**
     * Marks that paging is possible and builds a viewModel 8 header, whose title defaults to
     * "为你推荐" when empty. With data_mode 0, the header and items are added only if the item list is
     * non-empty. Otherwise the header is added and the first recommend page is requested, but only
     * for network data (code 1), so cached data adds nothing.
     */
    private fun getGoodsList(mJson: JSONObject, key: String, code: Int) {
        hasmore = true
        // getJSONObject throws instead of returning null when the key is missing or not an object,
        // so a malformed block aborts the whole parse in the caller's catch.
        if (mJson.getJSONObject(key) != null) {
            val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), MallGoodsResultBean::class.java)
            if (it != null) {
                val homeData = HomeDataEntity()
                homeData.viewModel = 8
                val jsonObject = JSONObject()
                val title = it.title
                jsonObject.put("title", if (CommonUtils.isEmptyString(title)) "为你推荐" else title)
                jsonObject.put("subTitle", "好物多分享  拼团更便宜")
                homeData.specialTitle = jsonObject

                if (it.data_mode == 0) {
                    //data_mode 为 0 时直接使用 item 列表
                    if (it.item != null && it.item!!.isNotEmpty()) {
                        list.add(homeData)

                        for (i in it.item!!.indices) {
                            val gData = HomeDataEntity()
                            gData.viewModel = 9
                            gData.goodsBean = it.item!![i]
                            gData.goodsBean?.itemPos= i
                            gData.goodsBean?.goods_position = "" + goodsPosition
                            gData.goodsBean?.jumpType = 2
                            gData.goodsBean?.goods_commonid = it.item!![i].goods_commonid
                            gData.goodsBean?.promotion_type = it.item!![i].promotion_type

                            gData.goodsBean?.goods_image = it.item!![i].goods_image_url
                            gData.goodsBean?.promotion_price = it.item!![i].promotion_price
                            gData.goodsBean?.goods_market_price = it.item!![i].goods_marketprice
                            list.add(gData)
                            goodsPosition++
                        }
                    }

                } else if (code == 1) {
                    //调用商品列表接口
                    list.add(homeData)
                    // Paging restarts from page 1; the response is appended after the channel rows
                    // via addData.
                    curpage = 1
                    loadRecommendGoods()
                }
            }
        }
    }

    /**
     * Needs a non-empty "item" array. The row (viewModel 1) is added even if bean conversion
     * returns null, and each image url gets the "!j750w" suffix appended, so "a.jpg" becomes
     * "a.jpg!j750w".
     */
    private fun getAdvList(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONArray  && itemJson.getJSONArray("item").length()>0){
                val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), AdvListResultBean::class.java)
                val gData = HomeDataEntity()
                gData.viewModel = 1
                if (it != null) {
                    gData.advList = it
                    val items=gData.advList?.item
                    if (items!=null && items.isNotEmpty()){
                        for (item in items){
                            item.image = item.image + "!j750w"
                        }
                    }
                }
                list.add(gData)
            }
        }
    }

    /**
     * Needs "item" to be a JSON object; the row (viewModel 2) is added even when bean conversion
     * returns null.
     */
    private fun getHome1Data(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONObject && itemJson.getJSONObject("item")!=null){
                val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), Home1ResultBean::class.java)
                val gData = HomeDataEntity()
                gData.viewModel = 2
                if (it != null) {
                    gData.home1List = it
                }
                list.add(gData)
            }
        }
    }

    /**
     * Same checks as getHome1Data; the row uses viewModel 3.
     */
    private fun getHome2Data(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONObject  && itemJson.getJSONObject("item")!=null){
                val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), Home2ResultBean::class.java)
                val gData = HomeDataEntity()
                gData.viewModel = 3
                if (it != null) {
                    gData.home2List = it
                }
                list.add(gData)
            }
        }
    }

    /**
     * Same checks as getHome1Data; the row uses viewModel 5.
     */
    private fun getHome3Data(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONObject  && itemJson.getJSONObject("item")!=null){
                val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), Home3ResultBean::class.java)
                val gData = HomeDataEntity()
                gData.viewModel = 5
                if (it != null) {
                    gData.home3List = it
                }
                list.add(gData)
            }
        }
    }

    /**
     * Needs "item" to be an array but, unlike the other array blocks, accepts an empty one. The
     * viewModel 18 row is added only when bean conversion succeeds.
     */
    private fun getHome4Data(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONArray  && itemJson.getJSONArray("item")!=null){
                val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), Home4ResultBean::class.java)
                if (it != null) {
                    val gData = HomeDataEntity()
                    gData.viewModel = 18
                    gData.home4List = it
                    list.add(gData)
                }
            }
        }
    }

    /**
     * Adds the viewModel 4 row only if the first item's end_time is still ahead. end_time is read
     * as seconds and turned into milliseconds by appending "000", so "100" becomes 100000 before
     * it is compared with Date().time. A non-numeric value throws and aborts the parse.
     */
    private fun getSpecialStaunchData(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONArray  && itemJson.getJSONArray("item").length()>0){
                val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), SpecialStaunchResultBean::class.java)
                val gData = HomeDataEntity()
                gData.viewModel = 4
                if (it != null) {
                    gData.specialStaunchList = it
                    val staunchItems=gData.specialStaunchList?.item
                    if (staunchItems!=null && staunchItems.isNotEmpty()){
                        if (!CommonUtils.isEmptyString(staunchItems[0].end_time) && (staunchItems[0].end_time+"000").toLong()>Date().time) {
                            list.add(gData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same first-item end_time rule as getSpecialStaunchData; before adding the viewModel
     * 6 row it sets channel to "seckill" on every item.
     */
    private fun getSpecialBeginData(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONArray  && itemJson.getJSONArray("item").length()>0){
                val it = JsonUtil.jsonToBean(mJson.getJSONObject(key).toString(), SpecialBeginResultBean::class.java)
                val gData = HomeDataEntity()
                gData.viewModel = 6
                if (it != null) {
                    gData.specialBeginList = it
                    val beginItems=gData.specialBeginList?.item
                    if (beginItems!=null && beginItems.isNotEmpty()){
                        if (!CommonUtils.isEmptyString(beginItems[0].end_time) && (beginItems[0].end_time+"000").toLong()>Date().time) {
                            for (bean in beginItems) {
                                bean.channel = "seckill"
                            }
                            list.add(gData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each array element becomes its own row: viewModel 19 without goods, 7 with goods. Only rows
     * whose end_time is still ahead are added. position counts only running plates that have
     * goods; for [ended with goods, running with goods, running without goods, running with
     * goods], the second gets "1", the fourth "2", and the third is added with no position.
     */
    private fun getSpecialPlateData(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONArray  && itemJson.getJSONArray("item").length()>0){
                val itemArray=itemJson.getJSONArray("item")
                var position = 1//只对有商品且未结束的专区计数
                for (i in 0 until itemArray.length()) {
                    val plate = JsonUtil
                            .jsonToBean(itemArray.get(i).toString(), SpecialPlateResultBean::class.java)
                    val item = HomeDataEntity()
                    var isRightTime=false//判断end_time是否未到
                    if (plate != null) {
                        val goods = plate.goods
                        isRightTime=!CommonUtils.isEmptyString(plate.end_time) && (plate.end_time+"000").toLong()>Date().time
                        if (goods == null || goods.isEmpty()) {
                            item.viewModel = 19
                        } else {
                            item.viewModel = 7
                            if (isRightTime) {
                                plate.special_position = position.toString()
                                plate.special_channel_id = specialId
                                plate.special_channel_name = channelName
                                position++
                            }
                        }

                        plate.special_type = 0//special_type 0:品牌特卖-special_plate 1：限时特卖-xianshi_special
                        item.specialPlateList = plate
                        if (isRightTime) {
                            list.add(item)
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds rows the same way as getSpecialPlateData but marks them special_type 1, assigns no
     * position, and keeps a plate only while its start_time is still ahead.
     */
    private fun getXianshiSpecial(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)
            if (itemJson.has("item") && itemJson.get("item") is JSONArray  && itemJson.getJSONArray("item").length()>0){
                val itemArray=itemJson.getJSONArray("item")
                for (i in 0 until itemArray.length()) {
                    val plate = JsonUtil
                            .jsonToBean(itemArray.get(i).toString(), SpecialPlateResultBean::class.java)
                    val item = HomeDataEntity()
                    if (plate != null) {
                        val goods = plate.goods
                        if (goods == null || goods.isEmpty()) {
                            item.viewModel = 19
                        } else {
                            item.viewModel = 7
                        }

                        plate.special_type = 1//special_type 0:品牌特卖-special_plate 1：限时特卖-xianshi_special
                        item.specialPlateList = plate
                        //特卖未开始则显示
                        if (!CommonUtils.isEmptyString(plate.start_time) && (plate.start_time+"000").toLong()>Date().time) {
                            list.add(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one viewModel 15 row for the non-empty button array, even if bean conversion returns
     * null. Only the first button whose data_suffix is "groupbuy" has its data stored on the
     * application data bean.
     */
    private fun getSpecialButtonList(mJson: JSONObject, key: String) {
        if (mJson.getJSONObject(key) != null) {
            val itemJson=mJson.getJSONObject(key)

            if (itemJson.has("item") && itemJson.get("item") is JSONArray  && itemJson.getJSONArray("item").length()>0){
                val specialList= JsonUtil
                        .jsonToBean(itemJson.toString(), SpecialButtonResultBean::class.java)
                val item = HomeDataEntity()
                item.viewModel = 15
                if (specialList != null) {
                    item.specialButtonBean = specialList
                    val buttons=item.specialButtonBean?.item
                    if (buttons!=null && buttons.isNotEmpty()){
                        for (bean in buttons){
                            if ("groupbuy" == bean.data_suffix) {
                                //保存拼团模块的跳转数据
                                TaobaoerApplication.getDataBean().setmGroupJumpData(bean.data)
                                break
                            }
                        }
                    }
                }
                list.add(item)
            }
        }
    }

    /**
     * Stops every loading indicator. For anything other than REFRESH it decrements curpage, so the
     * page that failed is asked for again on the next load-more.
     */
    private fun finishLoading(operation: String) {
        mView?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setRefreshing(false)
        mView?.findViewById<VpSwipeRefreshLayout>(R.id.mSwipeLayout)?.setRefreshing(false)
        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.stopRefresh()
        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.stopLoadMore()
        if (operation == Operation.REFRESH.name) {
            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.refreshComplete()
        } else {
            curpage--
            mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.loadMoreComplete()
        }
    }

    /**
     * Ignores null items. vkqUrl is reset to the prefix plus host before JumpUtils.jump, so onSuc
     * builds its web url from the most recent click.
     */
    private inner class OnSpecialButtonClickListener : MallSpecialButtonViewHolder.OnSpecialButtonClickListener {
        override fun onClick(view: View, item: SpecialButtonResultBean.Item?) {
            if (item != null) {
                val type = item.type
                val data = item.data
                val dataSuffix = item.data_suffix
                val subject = item.subject
                //生成vkq的url
                val vkqHost = "shopapp://vkq?url=" + AppConstants.VKQ_HOST
                vkqUrl.delete(0, vkqUrl.length)
                vkqUrl.append(vkqHost)
                JumpUtils.jump(view.context, type, data,
                        dataSuffix, subject, mPresenter)
            }
        }
    }

    //专区里边倒计时结束回调
    private inner class OnExtTimeListener : TimeView2.OnTimeExtListener {
        override fun onTimeChange(view: TimeView2?, status: Int, obj: Any?) {
            when (status) {
                1 //限时特卖倒计时结束
                -> if (obj is HomeDataEntity && obj.specialPlateList != null) {
                    val plate = obj.specialPlateList
                    if (plate?.special_type == 1) {
                        adapter?.data?.remove(obj)
                        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.refreshComplete()
                        loadData(Operation.REFRESH)
                    }
                }
                2 //特卖品牌
                -> if (obj is HomeDataEntity && obj.specialPlateList != null) {
                    val plate = obj.specialPlateList
                    if (plate?.special_type == 0) {
                        adapter?.data?.remove(obj)
                        mView?.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)?.refreshComplete()
                        loadData(Operation.REFRESH)
                    }
                }
            }
        }
    }

    /**
     * Works like OnSpecialButtonClickListener, but the view holder passes the jump fields directly
     * instead of an item.
     */
    inner class OnHome4ClickListener : MallHome4ViewHolder.OnHome4ClickListener {
        override fun jump(context: Context?, type: String?, data: String?, dataSuffix: String?, subject: String?) {
            //生成vkq的url
            val vkqHost = "shopapp://vkq?url=" + AppConstants.VKQ_HOST
            vkqUrl.delete(0, vkqUrl.length)
            vkqUrl.append(vkqHost)
            JumpUtils.jump(context, type, data, dataSuffix, subject, mPresenter)
        }
    }
}

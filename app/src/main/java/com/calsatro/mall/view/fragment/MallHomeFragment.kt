/*
 * Shows a mall home screen as a two-column staggered list built from a JSON reply: a cached reply
 * is drawn first, then a fresh request replaces it and its raw text is saved for the next start.
 * parseIndexList walks the "index_list" array and the section parsers append HomeDataEntity rows
 * to the shared list, which is handed to the adapter. A goods section can turn on paging, after
 * which curpage, hasmore and goods_position drive load-more requests whose rows are appended. Row
 * click listeners place calls, copy text, open links or go through JumpUtils, and vkqUrl, which
 * two of them set, is read by onSuc to open a web page once a token refresh succeeds. A
 * weakly-held Handler alternates showing and hiding floating messages and refetches them once
 * every entry has been shown.
 */
package com.calsatro.mall.view.fragment

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.gardelin.tools.album.view.AlbumMenuWindow
import cn.gardelin.util.CommonUtils
import cn.gardelin.util.JsonUtils
import cn.gardelin.view.framelayout.TimeView2
import cn.gardelin.view.pulltorefreshview.Operation
import com.google.gson.reflect.TypeToken
import com.jimiws.gtq.R
import com.squareup.picasso.Picasso
import com.calsatro.mall.constants.AppConstants
import com.calsatro.mall.device.JumpUtils
import com.calsatro.mall.model.HomeModel
import com.calsatro.mall.model.entity.FloatEntity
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
import com.calsatro.mall.view.viewholder.MallComplaintViewHolder
import com.calsatro.mall.view.viewholder.MallHome4ViewHolder
import com.calsatro.mall.view.viewholder.MallSpecialButtonViewHolder
import com.calsatro.mall.view.weidget.dialog.CallDialog
import com.melmebex.taobaoer.TaobaoerApplication
import com.melmebex.taobaoer.component.ApplicationComponent
import com.melmebex.taobaoer.component.ComponentBuilder
import com.melmebex.taobaoer.bean.BaseBean
import com.melmebex.taobaoer.constant.Constant
import com.melmebex.taobaoer.presenter.PPXPresenter
import com.melmebex.taobaoer.ui.activity.MainActivity
import com.melmebex.taobaoer.ui.activity.WebActivity
import com.melmebex.taobaoer.ui.fragment.BaseFragment
import com.melmebex.taobaoer.utils.CircleTransformation
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.JsonUtil
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.StringUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.utils.getUrlParams
import com.melmebex.taobaoer.widget.RefreshRecyclerView
import com.melmebex.taobaoer.widget.VpSwipeRefreshLayout
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * @description: 首页
 */
class MallHomeFragment : BaseFragment<PPXPresenter>(), BaseMallCallback {

    /**
     * Rows handed to the adapter. A refreshing getHomeData reply clears it, and each section
     * parser appends to it, so screen order is the order in which the parsers run.
     */
    private val list = ArrayList<HomeDataEntity>()
    private var recyclerView: RefreshRecyclerView? = null
    private var swipeLayout: VpSwipeRefreshLayout? = null
    private var adapter: HomeRecyclerAdapter?=null
    private var homeModel: HomeModel? = null
    /**
     * Set to true by the first getHomeData reply, whatever its result, and back to false in
     * onDestroy. request() only fetches while it is false.
     */
    private var isLoad = false
    private var mAlbumMenuWindow: AlbumMenuWindow? = null
    /**
     * Set to true whenever a "goods" section is parsed, and to false when a recommend page returns
     * 400. onLoadMore only requests a page while it is true.
     */
    private var hasmore = false
    /**
     * Page number sent by getRecommendGoodsList. It is reset to 1 on refresh and raised before
     * each load-more. onLoadComplete lowers it again when a load yields no rows, so the next
     * load-more asks for the same page.
     */
    private var curpage = 1
    /**
     * Passed to requestPermissions in call() and matched in onRequestPermissionsResult to
     * recognise the call-permission result.
     */
    private val REQUEST_PERMISSION_CODE = 10123
    /**
     * Number from the most recent call(), kept so the call can still be placed once the permission
     * result arrives.
     */
    private var telephone: String? = null
    private var vkqUrl = StringBuilder()
    private var onMenuClickListener: MainActivity.OnMenuClickListener?=null
    /**
     * Running position stamped on each goods item. It continues from the inline goods section into
     * every recommend page, and loadHomeData resets it to 0 on refresh. Example: after a refresh,
     * an inline section of 4 items gets positions 0 to 3, and the first fetched page starts at 4.
     */
    private var goods_position = 1

    override fun getContentLayout(): Int {
        return R.layout.fragment_home2
    }

    override fun initInjector(appComponent: ApplicationComponent) {
        ComponentBuilder.builder().applicationComponent(appComponent).build().inject(this)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        initUI()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared so that request() will fetch again. The pending float messages are dropped so
        // the handler no longer drives show or hide on this fragment.
        isLoad = false
        floatHandler?.apply {
            removeMessages(SHOW_FLOAT_VIEW)
            removeMessages(HIDE_FLOAT_VIEW)
        }
    }

    /**
     * The order matters. The adapter and listeners must exist before the cached reply is drawn,
     * the network refresh follows, and the float data is requested last.
     */
    private fun initUI() {
        recyclerView = view!!.findViewById<RefreshRecyclerView>(R.id.mRecyclerView)
        swipeLayout =  view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeLayout)
        recyclerView!!.setNestedScrollingEnabled(false)
        recyclerView!!.setLoadMoreEnable(true)
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between spans to close gaps.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        recyclerView!!.setLayoutManager(layoutManager)
        adapter = HomeRecyclerAdapter()
        adapter?.setOnComplaintClickListener(OnComplaintViewClickListener())
        adapter?.setOnSpecialButtonClickListener(OnSpecialButtonClickListener())
        adapter?.setOnExtListener(OnExtTimeListener())
        adapter?.setOnHome4ClickListener(OnHome4ClickListener())
        recyclerView!!.setAdapter(adapter)
        homeModel = HomeModel(context)
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(
            android.R.color.holo_red_light, android.R.color.holo_blue_light,
            android.R.color.holo_green_light)
        initListener()
        //获取缓存数据
        val homeData = SharePrenerceUtil.getStrData(activity, Constant.mallHomeData)
        // The cached reply is parsed with from = 0, so it shows at once and parseGoods issues no
        // recommend request for it. A malformed cache is only logged, and the network load below
        // still runs.
        if (!StringUtil.isEmpty(homeData)) {
            try {
                val jsonObject = JSONObject(homeData)
                parseIndexList(jsonObject, 0)
                adapter?.setData(list)
                recyclerView?.finishRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This response clears list, because the operation is REFRESH, before parsing. The cached
        // rows are therefore replaced rather than duplicated.
        loadHomeData(Operation.REFRESH)
        /* 浮标数据 */
        getFloatData()
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // 刷新
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener{
            // Pull-to-refresh turns load-more back on and resets paging. It posts a MainEvent so
            // EventBus subscribers can reload channel data, then reloads the home data.
            override fun onRefresh() {
                recyclerView?.setLoadMoreEnable(true)
                curpage = 1
                EventBus.getDefault().post(MainEvent("getChannelList"))
                //加载首页数据
                loadHomeData(Operation.REFRESH)
            }
        })
        // 加载
        recyclerView?.setOnLoadMoreListener(object : RefreshRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                // Without hasmore nothing is requested. The footer is only shown when a page is
                // actually fetched.
                if (hasmore) {
                    curpage++
                    recyclerView?.setFooterVisibility(View.VISIBLE)
                    getRecommendGoodsList()
                }
            }
        })
    }

    /**
     * 加载首页的数据
     */
    private fun loadHomeData(operation: Operation) {
        // On REFRESH, paging goes back to the first page and goods_position to 0 before the
        // request. The operation name travels in the bundle so response() can tell a refresh from
        // a load.
        if (operation.name == Operation.REFRESH.name) {
            recyclerView?.setLoadMoreEnable(true)
            curpage = 1
            goods_position = 0
        }
        val bundle = Bundle()
        bundle.putString("operation", operation.name)
        // The stored "recruits_exclusive_id" preference is cleared before every home request made
        // through this method.
        SharePrenerceUtil.clear(context, "recruits_exclusive_id")
        homeModel!!.getHomeData(bundle, this)
    }

    /**
     * Loads home data only until the first reply has arrived, after which isLoad blocks further
     * calls until onDestroy. Unlike loadHomeData, it leaves curpage, goods_position and the stored
     * preference untouched.
     */
    fun request() {
        if (!isLoad) {
            val bundle = Bundle()
            bundle.putString("operation", Operation.REFRESH.name)
            homeModel!!.getHomeData(bundle, this)
        }
    }

    /**
     * 获取浮标广告
     */
    fun getFloatData() {
        // A non-empty reply replaces floatList and restarts the show/hide cycle at entry 0. An
        // empty, null or failing reply leaves the current list and any running cycle as they are,
        // because exceptions are swallowed here.
        homeModel!!.getFloatData(object : BaseMallCallback {
            override fun response(i: Int, t: Any, jsonObject: JSONObject?, bundle: Any) {
                try {
                    val method = (bundle as Bundle).getString("method")
                    if ("getFloatData" == method) {
                        if (null != jsonObject) {
                            val list = JsonUtils.fromJson2(jsonObject.getJSONArray("returns").toString(), object : TypeToken<ArrayList<FloatEntity>>() {}.type) as ArrayList<FloatEntity>
                            if (list.isNotEmpty()) {
                                floatList.clear()
                                floatList.addAll(list)

                                if (floatList.isNotEmpty()) {
                                    floatCount = 0
                                    // A cycle still pending (from an earlier view) is dropped, so
                                    // only this one advances floatCount. The first float appears
                                    // 3 s after the data arrives.
                                    floatHandler?.removeMessages(SHOW_FLOAT_VIEW)
                                    floatHandler?.removeMessages(HIDE_FLOAT_VIEW)
                                    floatHandler?.sendEmptyMessageDelayed(SHOW_FLOAT_VIEW, 3000)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Requests page curpage as a string "page" parameter, tagged LOAD. The reply is handled in the
     * "getRecommendGoodsList" branch of response().
     */
    fun getRecommendGoodsList() {
        val map = HashMap<String, String>()
        map["page"] = curpage.toString()
        val bundle = Bundle()
        bundle.putString("operation", Operation.LOAD.name)
        homeModel!!.getRecommendGoodsList(map, bundle, this)
    }

    override fun response(i: Int, t: Any, jsonObject: JSONObject?, bundle: Any) {
        try {
            // Dispatches on the "method" string in the callback bundle. An exception in either
            // branch stops the refresh spinner and is logged, leaving the rows that were already
            // parsed.
            val method = (bundle as Bundle).getString("method")
            if ("getHomeData" == method) {
                view?.findViewById<VpSwipeRefreshLayout>(R.id.swipeLayout)?.setRefreshing(false)
                val operation = bundle!!.getString("operation")
                // The list is handed to the adapter whatever i is. A failed home request therefore
                // keeps showing the earlier or cached rows.
                isLoad = true
                if (i == 1) {
                    if (operation == Operation.REFRESH.name) {
                        list!!.clear()
                    }
                    // Saved before parsing so that the next initUI can draw this reply from cache.
                    SharePrenerceUtil.saveStrData(activity, Constant.mallHomeData, jsonObject.toString())
                    parseIndexList(jsonObject, 1)
                }
                adapter?.setData(list)
                recyclerView?.finishRefresh()
            } else if ("getRecommendGoodsList" == method) {
                if (i == 1) {
                    view?.findViewById<VpSwipeRefreshLayout>(R.id.swipeLayout)?.setRefreshing(false)
                    if (null != jsonObject && jsonObject.has("goods_list")) {
                        // This local list shadows the field. These rows reach the screen through
                        // adapter.addData rather than by being added to the field list here.
                        val list = ArrayList<HomeDataEntity>()
                        val goodsListStr = jsonObject.getJSONArray("goods_list").toString()
                        val itemList = ArrayList<MallGoodsResultBean.Item>()
                        JsonUtil.json2List(MallGoodsResultBean.Item::class.java, itemList, goodsListStr)

                        if (itemList.isNotEmpty()) {
                            for (i in 0 until itemList.size) {
                                val entity = HomeDataEntity()
                                // Same view type and item setup as parseGoods, so paged goods
                                // render like the inline goods section.
                                entity.viewModel = 9
                                entity.goodsBean = itemList[i]
                                entity.goodsBean?.itemPos = i
                                entity.goodsBean?.goods_position = goods_position.toString() //商品位置
                                entity.goodsBean?.jumpType = 2
                                entity.goodsBean?.goods_commonid = itemList[i].goods_commonid
                                entity.goodsBean?.goods_commonid = itemList[i].goods_commonid
                                entity.goodsBean?.promotion_type = itemList[i].promotion_type
                                entity.goodsBean?.goods_image = itemList[i].goods_image_url
                                entity.goodsBean?.promotion_price = itemList[i].promotion_price
                                entity.goodsBean?.goods_market_price = itemList[i].goods_marketprice
                                list.add(entity)
                                goods_position++
                            }
                        }

                        // A non-empty page is appended and the load finished. An empty page, or a
                        // reply without "goods_list", ends the load through onLoadComplete, which
                        // steps curpage back.
                        if (list.size > 0) {
                            recyclerView?.hideRefresh()
                            recyclerView?.setFooterVisibility(View.GONE)
                            recyclerView?.hideLoadMore()
                            adapter?.addData(list)
                            recyclerView?.finishLoadMore()
                        } else {
                            recyclerView?.setFooterVisibility(View.GONE)
                            onLoadComplete(Operation.LOAD.name)
                        }
                    } else {
                        recyclerView?.setFooterVisibility(View.GONE)
                        onLoadComplete(Operation.LOAD.name)
                    }
                } else if (i == 400) {
                    // A 400 ends paging. Load-more stays disabled until a refresh turns it on
                    // again, and hasmore only becomes true again when a later parse finds a
                    // "goods" section.
                    hasmore = false
                    ViewUtils.toast(context, "没有更多数据了!")
                    recyclerView?.setFooterVisibility(View.GONE)
                    recyclerView?.setLoadMoreEnable(false)
                    onLoadComplete(Operation.LOAD.name)
                } else {
                    recyclerView?.setFooterVisibility(View.GONE)
                    onLoadComplete(Operation.LOAD.name)
                }
            }
        } catch (e: Exception) {
            view?.findViewById<VpSwipeRefreshLayout>(R.id.swipeLayout)?.setRefreshing(false)
            e.printStackTrace()
        }

    }

    /**
     * Acts only on a successful "refreshToken" result while vkqUrl is non-empty. The URL is the
     * decoded url parameter, then "token=<token>", then "&phone=<phone>". "#/login" is added
     * unless the stored vkq_token is non-empty and equals the current token. The current token is
     * then stored as vkq_token, so a later open with the same token skips "#/login".
     */
    override fun onSuc(bean: BaseBean?) {
        super.onSuc(bean)
        val isSuc = bean?.isResponseSuccess!!
        if (isSuc && "refreshToken" == bean?.action) {
            if (!CommonUtils.isEmptyString(vkqUrl.toString())) {
                val start = "mallapp://vkq?".length
                val url = vkqUrl.substring(start)
                val map = getUrlParams(url)
                val buffer = StringBuffer()
                if (map["url"] != null) {
                    // Decoded as UTF-8. Without a "url" entry, the buffer starts directly with
                    // "token=".
                    buffer.append(URLDecoder.decode(map["url"].toString(), "utf-8"))
                }
                val intent = Intent(context, WebActivity::class.java)
                val token = SharePrenerceUtil.getStrData(context, "token")
                buffer.append("token=$token")
                val userBean = SharePrenerceUtil.getUserData(context, "userData")
                val vkqToken = SharePrenerceUtil.getStrData(context, "vkq_token")
                if (!CommonUtils.isEmptyString(vkqToken) && token == vkqToken) {
                    buffer.append("&phone=" + userBean?.d?.phone)
                } else {
                    buffer.append("&phone=" + userBean?.d?.phone + "#/login")
                }
                intent.putExtra("url", buffer.toString())
                if(activity!=null){
                    activity!!.startActivity(intent)
                }
                SharePrenerceUtil.saveStrData(context, "vkq_token", token)
            }
        }
    }

    /**
     * Each array element is an object whose keys pick a parser, visited in array order and then in
     * the order keys() returns them. Unknown keys are ignored. A missing "index_list" or a value
     * of the wrong JSON type makes org.json throw, which stops parsing with the rows added so far
     * and is caught by the caller. from only matters to parseGoods.
     */
    private fun parseIndexList(root: JSONObject?, from: Int) {
        if (null != root) {
            val jsonArray = root.getJSONArray("index_list")
            for (i in 0..jsonArray.length() - 1) {
                val entry = jsonArray.getJSONObject(i)
                var names = entry.keys()
                while (names.hasNext()) {
                    val key = names.next()
                    if(key!=null){
                        when (key) {
                            //首页广告
                            "adv_list" -> parseAdvList(entry, key)
                            //首页专题1
                            "home1" -> parseHome1(entry, key)
                            //首页专题2
                            "home2" -> parseHome2(entry, key)
                            //首页专题3
                            "home3" -> parseHome3(entry, key)
                            //限时专题
                            "xianshi_special" -> parseXianshiSpecial(entry, key)
                            //货比三家
                            "special_staunch" -> parseSpecialStaunch(entry, key)
                            //限时秒杀
                            "special_begin" -> parseSpecialBegin(entry, key)
                            //主题馆平铺
                            "special_plate" -> parseSpecialPlate(entry, key)
                            "recommended_six_block" -> parseRecommendedList(entry, key)
                            //立即购买
                            "special_button" -> parseSpecialButton(entry, key)
                            "goods" -> parseGoods(entry, key, from)
                            //猜你喜欢 爆品推荐
                            "burst_recommended" -> parseBurstRecommended(entry, key)
                        }
                    }
                }
            }
        }
    }

    //商品信息
    private fun parseGoods(entry: JSONObject?, key: String?, from: Int) {
        // hasmore is set as soon as a "goods" key appears, whatever it holds. With data_mode 0,
        // the items are inline: a header row of view type 8, then one row per item, but only when
        // items exist. Any other mode adds the header and fetches page 1 from the server, but only
        // when from == 1. A cached reply in that mode therefore shows neither header nor goods.
        hasmore = true
        if (entry!!.getJSONObject(key) != null) {
            val homeGoods = entry.getJSONObject(key).toString()
            val resultBean = JsonUtil.jsonToBean<MallGoodsResultBean>(homeGoods, MallGoodsResultBean::class.java)
            if (null != resultBean) {
                var headEntity = HomeDataEntity()
                headEntity.viewModel = 8
                var titleJSON = JSONObject()
                // An empty title falls back to a fixed default, and the subtitle is always the
                // fixed text.
                titleJSON.put("title", if (CommonUtils.isEmptyString(resultBean!!.title)) "为你推荐" else resultBean!!.title)
                titleJSON.put("subTitle", "好物多分享  拼团更便宜")
                headEntity.specialTitle = titleJSON
                if (resultBean!!.data_mode == 0) {
                    val itemList = resultBean!!.item
                    if (null != itemList && itemList.isNotEmpty()) {
                        list!!.add(headEntity)
                        for (i in 0 until itemList.size) {
                            val entity = HomeDataEntity()
                            entity.viewModel = 9
                            entity.goodsBean = itemList[i]
                            entity.goodsBean?.itemPos = i
                            entity.goodsBean?.goods_position = goods_position.toString() //商品位置
                            entity.goodsBean?.jumpType = 2
                            entity.goodsBean?.goods_commonid = itemList[i].goods_commonid
                            entity.goodsBean?.promotion_type = itemList[i].promotion_type
                            entity.goodsBean?.goods_image = itemList[i].goods_image_url
                            entity.goodsBean?.promotion_price = itemList[i].promotion_price
                            entity.goodsBean?.goods_market_price = itemList[i].goods_marketprice
                            list!!.add(entity)
                            goods_position++
                        }
                    }
                } else if (from == 1) {
                    list!!.add(headEntity)
                    //获取动态查询的数据
                    curpage = 1
                    getRecommendGoodsList()
                }
            }
        }
    }

    //猜你喜欢 爆品推荐 数据
    private fun parseBurstRecommended(entry: JSONObject?, key: String?) {
        if (entry!!.getJSONObject(key) != null) {

        }
    }

    //首页广告列表
    private fun parseAdvList(entry: JSONObject?, key: String?) {
        // Adds one row of view type 1 only when "item" is a non-empty array. The row is added even
        // if the bean conversion returns null, in which case it has no advList. When present, a
        // fixed suffix is appended to each item image URL. This happens once per parse, because
        // the beans are rebuilt from JSON every time.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is JSONArray && jsonObject.getJSONArray("item").length() > 0) {
                val homeAdvList = entry.getJSONObject(key).toString()
                val resultBean = JsonUtil.jsonToBean(homeAdvList, AdvListResultBean::class.java)
                val entity = HomeDataEntity()
                entity.viewModel = 1
                if (null != resultBean) {
                    entity.advList = resultBean
                    val itemList = entity.advList?.item
                    if (null != itemList && itemList.isNotEmpty()) {
                        for (bean in itemList) {
                            bean.image = bean.image + "!j750w"
                        }
                    }
                }
                list!!.add(entity)
            }
        }
    }

    //首页专题1数据
    private fun parseHome1(entry: JSONObject?, key: String?) {
        // Adds a row of view type 2 only when "item" is a JSON object. A failed conversion still
        // adds the row, with home1List left unset.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is org.json.JSONObject && jsonObject.getJSONObject("item") != null) {
                val home1List = entry.getJSONObject(key).toString()
                val resultBean = JsonUtil.jsonToBean(home1List, Home1ResultBean::class.java)
                val entity = HomeDataEntity()
                entity.viewModel = 2
                if (null != resultBean) {
                    entity.home1List = resultBean
                }
                list!!.add(entity)
            }
        }
    }

    //首页专题2数据
    private fun parseHome2(entry: JSONObject?, key: String?) {
        // Same rule as parseHome1, with view type 3 and home2List.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is org.json.JSONObject && jsonObject.getJSONObject("item") != null) {
                val home2List = entry.getJSONObject(key).toString()
                val resultBean = JsonUtil.jsonToBean(home2List, Home2ResultBean::class.java)
                val entity = HomeDataEntity()
                entity.viewModel = 3
                if (null != resultBean) {
                    entity.home2List = resultBean
                }
                list!!.add(entity)
            }
        }
    }

    //首页专题3数据
    private fun parseHome3(entry: JSONObject?, key: String?) {
        // Same rule as parseHome1, with view type 5 and home3List.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is org.json.JSONObject && jsonObject.getJSONObject("item") != null) {
                val home3List = entry.getJSONObject(key).toString()
                val resultBean = JsonUtil.jsonToBean(home3List, Home3ResultBean::class.java)
                val entity = HomeDataEntity()
                entity.viewModel = 5
                if (null != resultBean) {
                    entity.home3List = resultBean
                }
                list!!.add(entity)
            }
        }
    }

    //爆款推荐
    private fun parseRecommendedList(entry: JSONObject?, key: String?) {
        // Unlike the other array sections, an empty "item" array is accepted here. The row of view
        // type 18 is added only when the conversion succeeds.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is JSONArray && jsonObject.getJSONArray("item") != null) {
                val home4List = entry.getJSONObject(key).toString()
                val resultBean = JsonUtil.jsonToBean(home4List, Home4ResultBean::class.java)
                if (null != resultBean) {
                    val entity = HomeDataEntity()
                    entity.viewModel = 18
                    entity.home4List = resultBean
                    list!!.add(entity)
                }
            }
        }
    }

    //货比三家专题数据
    private fun parseSpecialStaunch(entry: JSONObject?, key: String?) {
        // Expiry is judged only from the first item's end_time, a seconds string. Appending "000"
        // turns it into milliseconds to compare with Date().time; for example, "1234" becomes
        // 1234000. An empty or past end_time drops the whole section, and a non-numeric one throws
        // and stops the parse.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is JSONArray && jsonObject.getJSONArray("item").length() > 0) {
                val homeStaunch = entry.getJSONObject(key).toString()
                val resultBean = JsonUtil.jsonToBean(homeStaunch, SpecialStaunchResultBean::class.java)
                val entity = HomeDataEntity()
                entity.viewModel = 4
                if (null != resultBean) {
                    entity.specialStaunchList = resultBean
                    //需要处理是否过期的
                    val itemList = entity.specialStaunchList?.item
                    if (null != itemList && itemList.isNotEmpty()) {
                        if (!CommonUtils.isEmptyString(itemList[0].end_time)
                            && (itemList[0].end_time + "000").toLong() > Date().time
                        ) {
                            list!!.add(entity)
                        }
                    }
                }
            }
        }
    }

    //限时秒杀专题数据
    private fun parseSpecialBegin(entry: JSONObject?, key: String?) {
        // Uses the same first-item end_time check as parseSpecialStaunch. When the section is
        // kept, every item's channel is set to "seckill" before the row is added.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is JSONArray && jsonObject.getJSONArray("item").length() > 0) {
                val homeBegin = entry.getJSONObject(key).toString()
                val resultBean = JsonUtil.jsonToBean(homeBegin, SpecialBeginResultBean::class.java)
                val entity = HomeDataEntity()
                entity.viewModel = 6
                if (null != resultBean) {
                    entity.specialBeginList = resultBean
                    //需要处理是否过期的
                    val itemList = entity.specialBeginList?.item
                    if (null != itemList && itemList.isNotEmpty()) {
                        if (!CommonUtils.isEmptyString(itemList[0].end_time)
                            && (itemList[0].end_time + "000").toLong() > Date().time
                        ) {
                            for (bean in itemList) {
                                bean.channel = "seckill"
                            }
                            list!!.add(entity)
                        }
                    }
                }
            }
        }
    }

    //主题馆平铺
    private fun parseSpecialPlate(entry: JSONObject?, key: String?) {
        // Each element of "item" becomes its own row. A row is shown only when its topic has
        // started and not yet ended. Rows with goods get view type 7 and, if shown, a sequential
        // special_position starting at "1", plus channel id "0" and a fixed channel name. Rows
        // without goods get view type 19 and no position. Example: plates A (active, with goods),
        // B (ended) and C (active, with goods) give A "1" and C "2", and B is skipped.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is JSONArray && jsonObject.getJSONArray("item").length() > 0) {
                val goodsList = jsonObject.getJSONArray("item")

                var index = 1
                for (i in 0 until goodsList.length()) {
                    val resultBean = JsonUtil.jsonToBean<SpecialPlateResultBean>(goodsList.get(i).toString(), SpecialPlateResultBean::class.java)
                    val entity = HomeDataEntity()
                    if (null != resultBean) {
                        val itemList = resultBean!!.goods

                        // Times are seconds strings turned into milliseconds by appending "000".
                        // An empty start_time or end_time counts as not begun or already ended, so
                        // the row stays hidden.
                        var isBegin = if (!CommonUtils.isEmptyString(resultBean!!.start_time) && (resultBean!!.start_time + "000").toLong() < Date().time) 1 else 0   //专题是否已经开始
                        var isEnd = if (!CommonUtils.isEmptyString(resultBean!!.end_time) && (resultBean!!.end_time + "000").toLong() > Date().time) 1 else 0  //专题是否尚未结束

                        if (null != itemList && itemList.isNotEmpty()) {
                            entity.viewModel = 7
                            if (isBegin == 1 && isEnd == 1) {
                                resultBean!!.special_position = (index).toString()
                                resultBean!!.special_channel_id = "0"
                                resultBean!!.special_channel_name = "推荐"
                                index++
                            }
                        } else {
                            entity.viewModel = 19
                        }
                        // special_type 0 is the value that the status-2 branch of
                        // OnExtTimeListener checks before removing this row.
                        resultBean!!.special_type = 0
                        entity.specialPlateList = resultBean
                        if (isBegin == 1 && isEnd == 1) {  //专题已开始且尚未结束才显示
                            list!!.add(entity)
                        }
                    }
                }
            }
        }
    }

    //限时专题数据
    private fun parseXianshiSpecial(entry: JSONObject?, key: String?) {
        // Uses the same bean and view-type rule as parseSpecialPlate, but sets special_type 1. The
        // opposite time rule applies: a row is shown only while its start_time is still in the
        // future, and an empty start_time hides it. The status-1 branch of OnExtTimeListener
        // removes these rows.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is JSONArray && jsonObject.getJSONArray("item").length() > 0) {
                val goodsList = jsonObject.getJSONArray("item")
                for (i in 0 until goodsList.length()) {
                    val resultBean = JsonUtil.jsonToBean<SpecialPlateResultBean>(goodsList.get(i).toString(), SpecialPlateResultBean::class.java)
                    val entity = HomeDataEntity()
                    if (null != resultBean) {
                        val itemList = resultBean!!.goods
                        if (null != itemList && itemList.isNotEmpty()) {
                            entity.viewModel = 7
                        } else {
                            entity.viewModel = 19
                        }
                        resultBean!!.special_type = 1
                        entity.specialPlateList = resultBean
                        //专题尚未开始才显示
                        if (!CommonUtils.isEmptyString(resultBean!!.start_time) && (resultBean!!.start_time + "000").toLong() > Date().time) {
                            list!!.add(entity)
                        }
                    }
                }
            }
        }
    }

    //立即购买功能
    private fun parseSpecialButton(entry: JSONObject?, key: String?) {
        // Adds a row of view type 15 whenever "item" is non-empty, even if the conversion fails.
        // The first item whose data_suffix is "groupbuy" has its data stored in the
        // application-wide orderSchemeUrl, and later matches are ignored. With no match, the value
        // stored earlier stays.
        if (entry!!.getJSONObject(key) != null) {
            val jsonObject = entry!!.getJSONObject(key)
            if (jsonObject.has("item") && jsonObject.get("item") is JSONArray && jsonObject.getJSONArray("item").length() > 0) {
                val homeBegin = jsonObject.toString()
                val resultBean = JsonUtil.jsonToBean(homeBegin, SpecialButtonResultBean::class.java)
                val entity = HomeDataEntity()
                entity.viewModel = 15
                if (null != resultBean) {
                    entity.specialButtonBean = resultBean
                    //数据里带有 需要特殊处理
                    val itemList = entity.specialButtonBean?.item
                    if (null != itemList && itemList.isNotEmpty()) {
                        //循环查看是否有「data_suffix」字段的值等于「groupbuy」字段，若有则特殊处理，将data字段作为重要字段保存
                        for (bean in itemList) {
                            if ("groupbuy" == bean.data_suffix) {
                                TaobaoerApplication.getInstance().orderSchemeUrl = bean.data
                                break
                            }
                        }

                    }
                }
                list!!.add(entity)
            }
        }
    }

    /**
     * 刷新或者加载完成
     *
     * @param operation
     */
    private fun onLoadComplete(operation: String) {
        swipeLayout?.setRefreshing(false)
        recyclerView?.hideLoadMore()
        recyclerView?.hideRefresh()
        if (operation == Operation.REFRESH.name) {
            recyclerView?.finishRefresh()
        } else {
            curpage--
            recyclerView?.finishLoadMore()
        }
    }

    fun setOnMenuClickListener(onMenuClickListener: MainActivity.OnMenuClickListener?) {
        this.onMenuClickListener = onMenuClickListener
    }

    /**
     * Scans the installed packages for one fixed package name. It returns true at the first match,
     * and false when the list is null or nothing matches.
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val pm = context.packageManager
        val installedPackages = pm.getInstalledPackages(0)
        if (installedPackages != null) {
            for (pn in installedPackages) {
                if (pn.packageName.equals("com.tencent.mobileqq")) {
                    return true
                }
            }
        }
        return false
    }

    // call phone
    fun call(phone: String) {
        // Empty numbers are ignored. The number is stored in telephone before the dialog opens, so
        // the permission callback can dial it. On API 23 and above, the dialog's call button dials
        // only if CALL_PHONE is already granted, otherwise it requests the permission and leaves
        // dialing to onRequestPermissionsResult. Below API 23 it dials straight away with
        // ACTION_CALL on a tel: URI.
        if (!CommonUtils.isEmptyString(phone)) {
            telephone = phone
            CallDialog(context).build()
                .setPhone(phone)
                .setCallListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val mPermissionList = ArrayList<String>()
                            // 判断拨打电话权限是否开启
                            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED
                            ) {
                                mPermissionList.add(Manifest.permission.CALL_PHONE)
                            }
                            if (mPermissionList.size > 0) {//有权限没有通过，需要申请
                                ActivityCompat.requestPermissions(activity!!, mPermissionList.toTypedArray(), REQUEST_PERMISSION_CODE)
                            } else {
                                //说明权限已经通过，可以做你需要做的事情
                                val uri = Uri.parse("tel:" + phone)
                                val intent = Intent()
                                intent.action = "android.intent.action.CALL"
                                intent.data = uri
                                startActivity(intent)
                            }
                        } else {
                            //系统版本6.0以下
                            val uri = Uri.parse("tel:" + phone)
                            val intent = Intent()
                            intent.action = "android.intent.action.CALL"
                            intent.data = uri
                            startActivity(intent)
                        }
                    }

                })
                .show()
        }
    }

    /**
     * Only the first grant result is checked, which matches the single permission that call()
     * requests. The number dialed is the one stored by the most recent call().
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {//拨打电话权限申请
            if (null != grantResults && grantResults.size>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //授权成功可以拨打电话
                if (!TextUtils.isEmpty(telephone)) {
                    val uri = Uri.parse("tel:" + telephone!!)
                    val intent = Intent()
                    intent.action = "android.intent.action.CALL"
                    intent.data = uri
                    startActivity(intent)
                }
            }
        }
    }

    private inner class OnComplaintViewClickListener : MallComplaintViewHolder.OnViewClickListener {
        /**
         * type selects the action, and msg is cast to String in every branch, so a non-String msg
         * throws ClassCastException. "qq" opens a chat URI with msg as its id, but only when
         * isQQClientAvailable is true, and otherwise does nothing. "wx" copies msg and shows a
         * toast. "phone" hands msg to call(). Unknown types are ignored.
         */
        override fun onClick(v: View, type: String, msg: Any) {
            when (type) {
                "qq" -> {
                    val context = v!!.context
                    val isQQAvaiable = isQQClientAvailable(context)
                    if (isQQAvaiable) {
                        //聊天
                        val url = "mqqwpa://im/chat?chat_type=wpa&uin=" + msg as String + "&version=1"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }
                }
                "wx" -> {
                    val wechat = msg as String
                    Common.copyText(context, wechat)
                    ViewUtils.toast(context, "微信号已复制到粘贴板！")
                }
                "phone" -> {
                    val phone = msg as String
                    call(phone)
                }
            }
        }
    }

    private inner class OnSpecialButtonClickListener : MallSpecialButtonViewHolder.OnSpecialButtonClickListener {
        /**
         * A null item is ignored. vkqUrl is reset to the fixed prefix plus AppConstants.VKQ_HOST
         * before the jump, so a later successful refreshToken in onSuc builds its page from this
         * value. mPresenter is passed to JumpUtils.
         */
        override fun onClick(v: View, item: SpecialButtonResultBean.Item?) {
            if (null != item) {
                val type = item!!.type
                val data = item!!.data
                val data_suffix = item!!.data_suffix
                val subject = item!!.subject
                vkqUrl.delete(0, vkqUrl.length)
                vkqUrl.append("mallapp://vkq?url=" + AppConstants.VKQ_HOST)
                JumpUtils.jump(v.context, type, data, data_suffix, subject, mPresenter)
            }
        }
    }

    /**
     * 使用静态内部类+弱引用的方式防止Handler造成的内存泄漏
     */
    private class FloatViewHanlder(target: MallHomeFragment) : Handler() {
        /**
         * Holds the fragment weakly so that queued float messages do not keep it reachable.
         * Messages that arrive after it has been collected are dropped.
         */
        internal var fragmentReference: WeakReference<MallHomeFragment>

        init {
            fragmentReference = WeakReference<MallHomeFragment>(target)
        }

        /**
         * Routes message codes to the fragment's show and hide methods. Each of them schedules the
         * other, which keeps the cycle running until the messages are removed.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentReference.get()
            if (fragment != null) {
                when (msg.what) {
                    SHOW_FLOAT_VIEW -> {
                        fragment.showFloatView()
                    }
                    HIDE_FLOAT_VIEW -> {
                        fragment.hideFloatView()
                    }
                }
            }
        }
    }

    private inner class OnExtTimeListener : TimeView2.OnTimeExtListener {
        /**
         * Called by the countdown views. Status 2 removes a plate row (special_type 0), and status
         * 1 removes a row with special_type 1. Each removal is followed by a full refresh so the
         * server reply decides what is shown. Other statuses, or rows whose special_type does not
         * match, are ignored.
         */
        override fun onTimeChange(mTimeView: TimeView2?, status: Int, args: Any?) {
            when (status) {
                2 -> //普通主题结束
                    if (args is HomeDataEntity && null != args.specialPlateList) {
                        if (args.specialPlateList?.special_type == 0) {
                            adapter?.data?.remove(args)
                            recyclerView?.finishRefresh()
                            ///更新首页数据
                            loadHomeData(Operation.REFRESH)
                        }
                    }
                1 -> //限时购物结束
                    if (args is HomeDataEntity && null != args.specialPlateList) {
                        if (args.specialPlateList?.special_type == 1) {
                            adapter?.data?.remove(args)
                            recyclerView?.finishRefresh()
                            ///更新首页数据
                            loadHomeData(Operation.REFRESH)
                        }
                    }
            }
        }
    }

    inner class OnHome4ClickListener : MallHome4ViewHolder.OnHome4ClickListener{
        /**
         * Uses the same vkqUrl reset and JumpUtils call as OnSpecialButtonClickListener, here for
         * Home4 rows.
         */
        override fun jump(context: Context?, type: String?, data: String?, data_suffix: String?, subject: String?) {
            vkqUrl.delete(0, vkqUrl.length)
            vkqUrl.append("mallapp://vkq?url=" + AppConstants.VKQ_HOST)
            JumpUtils.jump(context, type, data, data_suffix, subject, mPresenter)
        }

    }

    companion object {
        /**
         * Values of msg.what for the float cycle. Both codes are removed in onDestroy and before
         * each restart in getFloatData.
         */
        const val SHOW_FLOAT_VIEW = 200
        const val HIDE_FLOAT_VIEW = 100
    }

    /**
     * Index of the next entry to show. It is raised after each show, and reset to 0 by
     * getFloatData and by hideFloatView once every entry has been shown.
     */
    private  var floatCount = 0
    private  var floatList = ArrayList<FloatEntity>()
    /**
     * Created with the fragment and bound to the looper of the thread that constructs it.
     */
    private  var floatHandler = FloatViewHanlder(this)

    fun showFloatView() {
        // Shows floatList[floatCount], fades it in over 500 ms, advances floatCount, and schedules
        // the hide for 10 s later.
        if (activity != null && view!=null) {
            val text = floatList[floatCount].text
            val headImg = floatList[floatCount].head_img
            // A 12 dp square avatar, converted to pixels, that Picasso crops into a circle. An
            // empty URL shows the transparent drawable instead.
            val size = ViewUtils.dip2px(activity, 12f)


            view?.findViewById<TextView>(R.id.mTvFloatText)?.text = text
            if (!CommonUtils.isEmptyString(headImg)) {
                Picasso.with(activity).load(headImg)
                    .resize(size, size)
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .transform(CircleTransformation())
                    .into(activity?.findViewById<ImageView>(R.id.mIvFloatHeader))
            } else {
                view?.findViewById<ImageView>(R.id.mIvFloatHeader)?.setImageResource(R.drawable.transparent)
            }
            view?.findViewById<RelativeLayout>(R.id.mFloatView)?.visibility = View.VISIBLE
            val alpha = ObjectAnimator.ofFloat(activity?.findViewById<RelativeLayout>(R.id.mFloatView), "alpha", 0f, 1f)
            alpha.setDuration(500)
            alpha.start()

            floatCount++
            floatHandler?.sendEmptyMessageDelayed(HIDE_FLOAT_VIEW, 10000)
        }
    }

    /**
     * Fades out over 500 ms, then either shows the next entry 3 s later or starts over. Example
     * with 2 entries: show index 0 (count 1), hide, 1 > 1 is false, show index 1 (count 2), hide,
     * 2 > 1 is true, so count is reset to 0 and getFloatData refetches, restarting the cycle if
     * the reply is non-empty.
     */
    fun hideFloatView() {
        if (activity != null) {
            val alpha = ObjectAnimator.ofFloat(view?.findViewById<RelativeLayout>(R.id.mFloatView), "alpha", 1f, 0f)
            alpha.setDuration(500)
            alpha.start()

            if (floatCount > floatList!!.size - 1) {
                floatCount = 0
                getFloatData()
            } else {
                floatHandler?.sendEmptyMessageDelayed(SHOW_FLOAT_VIEW, 3000)
            }
        }
    }


}

/*
 * Shows goods that match a picture, taken either from a local image file (type 0) or from a remote
 * image URL (type 1). initUI reads the source from the intent, sets up the two-column grid, swipe
 * refresh and cart timer fragment, and starts the first REFRESH request only when the source is
 * usable. requestGoodsList does its work on a background thread and passes the operation name to
 * GoodsModel in a Bundle; GoodsModel then reports back through onLoadComplete. onLoadComplete
 * replaces or appends adapter data, or falls back to finishLoading on empty or failed results, and
 * then deletes the compressed upload copies.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.gardelin.util.CommonUtils
import cn.gardelin.util.FileUtils
import cn.gardelin.view.pulltorefreshview.Operation
import cn.gardelin.view.viewgroup.TouchFrameLayout
import com.jimiws.gtq.R
import com.calsatro.mall.constants.AppConstants
import com.calsatro.mall.constants.Logger
import com.calsatro.mall.device.ImageUtils
import com.calsatro.mall.model.GoodsModel
import com.calsatro.mall.model.entity.HomeDataEntity
import com.calsatro.mall.model.entity.homedata.MallGoodsResultBean
import com.calsatro.mall.net.BaseMallCallback
import com.calsatro.mall.view.adapter.HomeRecyclerAdapter
import com.calsatro.mall.view.fragment.CartTimerFragment
import com.melmebex.taobaoer.TaobaoerApplication
import com.melmebex.taobaoer.ui.activity.SearchsActivity
import com.melmebex.taobaoer.utils.JsonUtil
import com.melmebex.taobaoer.utils.ViewUtils
import com.melmebex.taobaoer.widget.RefreshRecyclerView
import com.melmebex.taobaoer.widget.VpSwipeRefreshLayout
import okhttp3.RequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import java.io.File
import java.util.Date
import org.json.JSONObject

/**
 * 读取本地图片后上传到服务器获取
 */
class GoodsSearchPictrueListActivity : BaseActivity(), BaseMallCallback {
    /**
     * Local image path; it is read from the intent and uploaded only when type is 0.
     */
    private var path: String? = null

    //网络图片url
    private var url: String? = null

    //0本地文件 1为文件url
    private var type: Int? = 0

    /**
     * page is reset to 1 on every REFRESH and decremented by finishLoading for non-refresh
     * operations.
     */
    private var adapter: HomeRecyclerAdapter? = null
    private var hasMore = false
    private var page = 1

    private var goodsModel: GoodsModel? = null
    /**
     * Compressed upload copies pile up across requests and are never removed from the list, so
     * each response's cleanup thread checks exists() before deleting earlier entries again.
     */
    private var files = ArrayList<File>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_search_pictrue_list)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (type == 1) {
            FileUtils.delete(path)
        }
    }

    override fun initUI() {
        goodsModel = GoodsModel(mContext)
        // A missing "type" extra defaults to 0, so the screen then expects a "path" extra.
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            path = intent.getStringExtra("path")
        } else {
            url = intent.getStringExtra("url")
        }
        val tvTitle: TextView? = findViewById(R.id.mTvTitle)
        if (tvTitle != null) tvTitle.text = ""
        val mRecyclerView: RefreshRecyclerView? = findViewById(R.id.mRecyclerView)
        mRecyclerView?.setNestedScrollingEnabled(false)
        mRecyclerView?.setLoadMoreEnable(false)
        // Two vertical spans; GAP_HANDLING_NONE stops the layout from moving items between columns
        // to fill gaps.
        var mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)!!.setLayoutManager(mLayoutManager)
        adapter = HomeRecyclerAdapter()
        findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.setAdapter(adapter)
        findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.setToTopButton(findViewById(R.id.toTop))
        var mLayoutBack: TouchFrameLayout? = findViewById(R.id.mLayoutBack)
        mLayoutBack?.setOnClickListener(BackClickListener())
        var mSwipeLayout: VpSwipeRefreshLayout? = findViewById(R.id.mSwipeLayout)
        // Pull-to-refresh always reloads page 1 with the same image source and keeps load-more
        // turned off.
        mSwipeLayout?.setOnRefreshListener {
            hasMore = true
            findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.setLoadMoreEnable(false)
            requestGoodsList(Operation.REFRESH)
        }
        // The load-more listener does nothing; load-more stays disabled on this screen.
        findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.setOnLoadMoreListener { }

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        val fragment = CartTimerFragment()
        transaction.replace(R.id.mLayoutFragment, fragment)
        // commitAllowingStateLoss avoids the exception a plain commit throws when the activity has
        // already saved its state.
        transaction.commitAllowingStateLoss()
        // No request starts if the local file is missing or the URL is empty, and the grid stays
        // empty until the user pulls to refresh.
        if (type == 0 && !CommonUtils.isEmptyString(path) && File(path).exists()) {
            requestGoodsList(Operation.REFRESH)
        } else if (type == 1 && !CommonUtils.isEmptyString(url)) {
            requestGoodsList(Operation.REFRESH)
        }
    }

    /**
     * 请求数据
     */
    fun requestGoodsList(operation: Operation) {
        // Compression, file writing and request setup run off the main thread.
        Thread {
            if (operation.name == Operation.REFRESH.name) {
                page = 1
                hasMore = true
            }
            val map = HashMap<String, String>()
            if (type == 0) {
                val file = File(path)
                // The suffix is everything after the first dot: "a.b.jpg" gives "b.jpg", and a
                // name with no dot gives idx -1, so the whole name becomes the suffix.
                val idx = file.name.indexOf(".")
                val suffix = file.name.substring(idx + 1, file.name.length)
                // The upload name is the current time in milliseconds, an underscore,
                // CommonUtils.randomNumber(2), a dot and the suffix, so repeated uploads of one
                // file get different names.
                val fileName =
                    "${Date().time}_${CommonUtils.randomNumber(2)}.${suffix}"
                val extension = suffix.toLowerCase()
                // Only a lowercase-equal "png" suffix is labelled image/png; every other suffix,
                // including "gif", is sent as image/jpeg.
                var contentType = if ("png" == extension) "image/png" else "image/jpeg"
                // Writes a compressed copy into AppConstants.IMAGE_CACHE_DIR under the generated
                // name, with limits 800, 800 and 100 * 1024 (102400); the upload sends this copy,
                // not the original file.
                val compressedFile = ImageUtils.compressToFile(
                    file,
                    800,
                    800,
                    100 * 1024,
                    AppConstants.IMAGE_CACHE_DIR,
                    fileName
                )
                var datas = ArrayList<MultipartBody.Part>()
                // The server receives the image as multipart form field "file" with the generated
                // file name.
                val formFile = MultipartBody.Part.createFormData(
                    "file", fileName,
                    RequestBody.create(MediaType.parse(contentType), compressedFile)
                )
                files.add(compressedFile)
                datas.add(formFile)
                val bundle = Bundle()
                bundle.putString("operation", operation.name)
                // onLoadComplete casts its tag back to a Bundle and needs its "operation" entry to
                // choose between replace and append.
                goodsModel?.getSearchPictrueGoodsList(map, datas, bundle, this)
            } else {
                // URL mode sends no multipart parts, only the form fields type=url and file=<image
                // url>.
                map["type"] = "url"
                map["file"] = url!!
                val bundle = Bundle()
                bundle.putString("operation", operation.name)
                goodsModel?.getSearchPictrueGoodsList(map, null, bundle, this)
            }
        }.start()
    }

    /**
     * Code 1 means a result list, 400 means no more data, and any other code is a failure; any
     * exception, such as a failed cast of tag, is caught and printed.
     */
    override fun onLoadComplete(
        code: Int,
        datas: Any,
        result: JSONObject?,
        tag: Any
    ) {
        try {
            val bundle = tag as Bundle
            val method = bundle.getString("method")
            if (result != null) Logger.log("", result.toString())
            // Responses whose bundle "method" is not getSearchPictrueGoodsList are ignored, and
            // their cleanup does not run.
            if ("getSearchPictrueGoodsList" == method) {
                val operation = bundle.getString("operation")
                if (code == 1) {
                    val mSwipeLayout: VpSwipeRefreshLayout? = findViewById(R.id.mSwipeLayout)
                    mSwipeLayout?.setRefreshing(false)
                    if (!result!!.isNull("list")) {
                        var listTotal = ArrayList<HomeDataEntity>()
                        val listStr = result.getJSONArray("list").toString()
                        var list = ArrayList<MallGoodsResultBean.Item>()
                        // The raw "list" JSON array is parsed into MallGoodsResultBean.Item
                        // objects and then wrapped as HomeDataEntity rows for HomeRecyclerAdapter.
                        JsonUtil.json2List(MallGoodsResultBean.Item::class.java, list, listStr)
                        for (i in 0 until list.size) {
                            val e = HomeDataEntity()
                            e.viewModel = 9
                            e.goodsBean = list[i]
                            e.goodsBean?.itemPos = i
                            e.goodsBean?.jumpType = 2
                            e.goodsBean?.goods_commonid = list[i].goods_commonid
                            e.goodsBean?.promotion_type = list[i].promotion_type
                            e.goodsBean?.goods_image = list[i].goods_image
                            e.goodsBean?.promotion_price = list[i].promotion_price
                            // The value is copied from goods_marketprice into goods_market_price,
                            // because the two field names differ.
                            e.goodsBean?.goods_market_price = list[i].goods_marketprice
                            // Only indices 0 and 1 on page 1, the top row of the two columns, get
                            // showTopMargin.
                            if (i <= 1 && page == 1) {
                                e.goodsBean?.showTopMargin = true
                            }
                            listTotal.add(e)
                        }
                        if (listTotal.size > 0) {
                            findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.showEmptyView(View.GONE)
                            // REFRESH replaces the adapter data; any other operation appends and
                            // closes the load-more footer.
                            if (operation!! == Operation.REFRESH.name) {
                                adapter?.setData(listTotal)
                                findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.refreshComplete()
                            } else {
                                findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.hideLoadMoreFooter()
                                adapter?.addData(listTotal)
                                findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.loadMoreComplete()
                            }
                            findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.showEmptyView(View.GONE)
                        } else {
                            findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.showEmptyView(View.GONE)
                            // An empty list ends loading as LOAD, so page is decremented; after a
                            // first refresh page goes from 1 to 0.
                            finishLoading(Operation.LOAD.name)
                        }
                    } else {
                        findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.showEmptyView(View.GONE)
                        finishLoading(Operation.LOAD.name)
                    }
                } else if (code == 400) {
                    // On 400 the screen shows a toast, turns load-more off and ends loading the
                    // same way as an empty list.
                    hasMore = false
                    ViewUtils.toast(mContext, "没有更多数据了!")
                    findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.showEmptyView(View.GONE)
                    findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.setLoadMoreEnable(false)
                    finishLoading(Operation.LOAD.name)
                } else {
                    findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.showEmptyView(View.GONE)
                    finishLoading(Operation.LOAD.name)
                }
                // Cleanup runs after every handled response, whatever the code, on its own thread;
                // a failed delete is ignored.
                Thread {
                    if (files.size > 0) {
                        for (item in files) {
                            try {
                                if (item!!.exists()) {
                                    item.delete()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止刷新
     */
    private fun finishLoading(operation: String) {
        findViewById<VpSwipeRefreshLayout?>(R.id.mSwipeLayout)?.setRefreshing(false)
        findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.hideLoadMoreFooter()
        findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.showNoMore()
        if (operation == Operation.REFRESH.name) {
            findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.refreshComplete()
        } else {
            page--
            findViewById<RefreshRecyclerView?>(R.id.mRecyclerView)?.loadMoreComplete()
        }
    }

    /**
     * The back key also finishes SearchsActivity by class name, and then normal back handling
     * continues through super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            run {
                TaobaoerApplication.getInstance()
                    .finishActivity(SearchsActivity::class.java.name)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The on-screen back button closes both SearchsActivity and this activity; unlike the back
     * key, it does not go through onKeyDown.
     */
    private inner class BackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            TaobaoerApplication.getInstance()
                .finishActivity(SearchsActivity::class.java.name)
            finish()
        }
    }
}

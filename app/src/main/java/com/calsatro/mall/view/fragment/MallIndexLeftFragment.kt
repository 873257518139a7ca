/*
 * Shows a category list built from the goods class data that HomeModel loads. initUI wires the
 * RecyclerView, the search box and a keyboard layout listener, then requests the data. response
 * parses it into menuClassData, builds a row of tabs (a leading "all" tab plus one per top-level
 * class) and fills the list for tab 0. list is handed to the adapter once and never replaced. Tab
 * clicks, keyword search and keyboard hiding each clear and refill it from menuClassData and then
 * call adapter refresh. lastPosition and tabViews track which tab is checked.
 */
package com.calsatro.mall.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.gardelin.util.AndroidUtils
import cn.gardelin.util.CommonUtils
import cn.gardelin.util.DensityUtils
import cn.gardelin.util.JsonUtils
import cn.gardelin.view.viewgroup.TouchFrameLayout
import com.google.gson.reflect.TypeToken
import com.jimiws.gtq.R
import com.calsatro.mall.constants.Logger
import com.calsatro.mall.model.HomeModel
import com.calsatro.mall.model.entity.MallCategoryEntity
import com.calsatro.mall.model.entity.MallMenuClassEntity
import com.calsatro.mall.net.BaseMallCallback
import com.calsatro.mall.view.adapter.MallCategoryRecyclerAdapter
import com.melmebex.taobaoer.utils.ViewUtils
import org.json.JSONObject

/**
 * 分类标签页
 */
class MallIndexLeftFragment : BaseFragment(), BaseMallCallback {
    private var recyclerView: RecyclerView? = null
    private var adapter: MallCategoryRecyclerAdapter? = null
    /**
     * Index into tabViews and menuClassTabs of the checked tab; createTabView resets it to 0 and
     * tab clicks update it, while search leaves it unchanged.
     */
    private var lastPosition: Int  = 0

    /**
     * True while the keyboard is judged open, so that onKeyboardLayoutListener reacts only to the
     * open-to-closed change and not to every layout pass.
     */
    private var softKeyboardLock = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_mall_index_left, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }


    /**
     * The adapter is attached before loadAllCategoryList runs, so response can fill list and
     * refresh it; the global layout listener added here is removed in onDestroyView.
     */
    fun initUI() {
        recyclerView = view?.findViewById(R.id.mRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = MallCategoryRecyclerAdapter(list)
        recyclerView?.adapter = adapter
        adapter?.refresh()

        /** 软键盘回车键监听 */
        view?.findViewById<EditText>(R.id.mEditKeyword)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled; returning true consumes it, while false
                // leaves other IME actions to their default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = view?.findViewById<EditText>(R.id.mEditKeyword)?.text.toString()
                    // A non-empty keyword filters the list and hides the keyboard, while an empty
                    // one restores the full tree without re-checking any tab.
                    if (!CommonUtils.isEmptyString(keyword)) {
                        search(keyword)
                        AndroidUtils.hideSoftInputByToken(mContext!!, view?.findViewById<EditText>(R.id.mEditKeyword)?.windowToken)
                    } else {
                        buildCategoryList()
                    }
                    true
                } else {
                    false
                }
            }
        })


        // activity!! throws if the fragment is not attached when initUI runs.
        activity!!.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(onKeyboardLayoutListener)
        loadAllCategoryList()
    }

    /**
     * Becomes true once any list builder has added at least one row.
     */
    fun hasData(): Boolean = list.size > 0


    fun loadAllCategoryList() {
        val model = HomeModel(mContext)
        // This fragment is the callback, so the result arrives in response tagged with method
        // "getGoodsClassList".
        model.getGoodsClassList(this)
    }


    /**
     * Any exception, such as a tag that is not a Bundle or a JSONException from getJSONArray on a
     * missing key, is logged instead of thrown; a half-finished update may then remain.
     */
    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
        try {
            when ((tag as Bundle).getString("method")) {
                "getGoodsClassList" -> {
                    // respResult 1 is handled as success; any other value shows datas as a toast
                    // and leaves the current tabs and list as they are.
                    if (respResult == 1) {
                        val goodsClassListJson = result?.getJSONArray("goods_class_list")
                        if (goodsClassListJson != null) {
                            val type = object : TypeToken<ArrayList<MallMenuClassEntity>>() {

                            }.type
                            // menuClassData is replaced as a whole. An empty array still replaces
                            // it but skips the rebuild, so the old tabs stay on screen over empty
                            // data.
                            menuClassData = JsonUtils.fromJson2(goodsClassListJson.toString(), type) as ArrayList<MallMenuClassEntity>
                            if (menuClassData.isNotEmpty()) {
                                // createTabView must run first because refreshList reads
                                // menuClassTabs.
                                createTabView()
                                refreshList(0)
                            }
                        }
                    } else {
                        ViewUtils.toast(mContext, datas.toString())
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("request url 异常", e.message)
        }
    }

    //region private fun


    private var menuClassData = ArrayList<MallMenuClassEntity>()
    private val list: ArrayList<MallCategoryEntity> = ArrayList()
    /**
     * Same indexing as tabViews; entry 0 is the synthetic "all" tab and entry n+1 is
     * menuClassData[n].
     */
    private val menuClassTabs: ArrayList<MallMenuClassEntity> = ArrayList()
    private var tabViews: MutableList<View> = mutableListOf()

    private fun createTabView() {
        menuClassTabs.clear()
        // Tabs of an earlier build or view go; the new tab 0 starts checked.
        tabViews.clear()
        view?.findViewById<LinearLayout>(R.id.mTabView)?.removeAllViews()
        lastPosition = 0
        val entity = MallMenuClassEntity()
        // The id of this synthetic tab is never used for lookup, because refreshList handles
        // position 0 before reading any id.
        entity.setGc_id("-100")
        entity.setGc_name("全部")
        menuClassTabs.add(entity)
        menuClassTabs.addAll(menuClassData)

        // With three top-level classes this creates four tabs at indices 0 to 3, and each click
        // listener captures its own index.
        for (tab in menuClassTabs.indices) {
            val tabView: View = View.inflate(mContext, R.layout.adapter_mall_index_left_tab, null)
            tabView.findViewById<CheckBox>(R.id.mCheckBoxTabName).text = menuClassTabs[tab].getGc_name()
            tabView.findViewById<CheckBox>(R.id.mCheckBoxTabName).isChecked = tab == 0
            tabView.findViewById<View>(R.id.mTabBar).visibility = if (tab == 0) View.VISIBLE else View.GONE
            val padding = ViewUtils.dip2px(mContext, 13F)
            // Tab 0 gets only right padding and a bottom-aligned bar with a small left margin; the
            // other tabs get equal padding on both sides. Sizes are converted from dp to pixels.
            if (tab == 0) {
                tabView.findViewById<CheckBox>(R.id.mCheckBoxTabName).setPadding(0, 0, padding, 0)
                val param: FrameLayout.LayoutParams = tabView.findViewById<View>(R.id.mTabBar).layoutParams as FrameLayout.LayoutParams
                param.gravity = Gravity.BOTTOM
                param.leftMargin = ViewUtils.dip2px(mContext, 3.5F)
                tabView.findViewById<View>(R.id.mTabBar).requestLayout()
            } else {
                tabView.findViewById<CheckBox>(R.id.mCheckBoxTabName).setPadding(padding, 0, padding, 0)
            }
            tabView.findViewById<TouchFrameLayout>(R.id.mTabLayout).setOnClickListener(OnCategoryTabClickListener(tab))
            tabViews.add(tabView)
            view?.findViewById<LinearLayout>(R.id.mTabView)?.addView(tabView)
        }
    }

    /**
     * Clicking the tab that is already checked does nothing. Otherwise the check mark and bar move
     * from lastPosition to position and the list is rebuilt for the new tab.
     */
    inner class OnCategoryTabClickListener(var position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (position != lastPosition) {
                tabViews[position].findViewById<CheckBox>(R.id.mCheckBoxTabName).isChecked = true
                tabViews[position].findViewById<View>(R.id.mTabBar).visibility = View.VISIBLE
                tabViews[lastPosition].findViewById<CheckBox>(R.id.mCheckBoxTabName).isChecked = false
                tabViews[lastPosition].findViewById<View>(R.id.mTabBar).visibility = View.GONE
                refreshList(position)
                lastPosition = position
            }
        }
    }

    /**
     * Position 0 shows the full tree. Another position loads only when it is in range and its id
     * is non-empty; otherwise list and adapter are left untouched.
     */
    fun refreshList(position: Int) {
        if (position == 0) {
            buildCategoryList()
            return
        }

        if (menuClassTabs.size > position && !CommonUtils.isEmptyString(menuClassTabs[position].getGc_id())) {
            loadSecondCategoryList(menuClassTabs[position].getGc_id()!!)
        }
    }

    /**
     * 加载全部分类的列表
     * */
    private fun buildCategoryList() {
        // Flattens the three-level tree into typed rows. Example: class A with subclasses B (third
        // level c1, c2) and D (none) gives the rows A(0), B(1), [c1,c2](2), D(1).
        list.clear()
        for (goodsClass in menuClassData) {
            /* 1.商品分类名称 */
            val classEntity: MallCategoryEntity = MallCategoryEntity()
            classEntity.setId(goodsClass.getGc_id())
            classEntity.setName(goodsClass.getGc_name())
            classEntity.setViewModel(0)
            list.add(classEntity)
            /* 2.第二层分类名称 */
            val two_subclass = goodsClass.getTwo_subclass()
            if (two_subclass != null && two_subclass.isNotEmpty()) {
                for (twoSubclass in two_subclass) {
                    val twoEntity: MallCategoryEntity = MallCategoryEntity()
                    twoEntity.setId(twoSubclass.getGc_id())
                    twoEntity.setName(twoSubclass.getGc_name())
                    twoEntity.setViewModel(1)
                    list.add(twoEntity)
                    /* 3.第三层分类名称 */
                    val three_subclass = twoSubclass.getThree_subclass()
                    if (three_subclass != null && three_subclass.isNotEmpty()) {
                        // One type-2 row per second-level class holds all of that class's
                        // third-level items as a single array.
                        val threeEntity: MallCategoryEntity = MallCategoryEntity()
                        threeEntity.setArray(ArrayList<MallCategoryEntity.Item?>())
                        threeEntity.setViewModel(2)
                        list.add(threeEntity)
                        var item: MallCategoryEntity.Item? = null
                        for (threeSubclass in three_subclass) {
                            item = MallCategoryEntity.Item()
                            item.setId(threeSubclass.getGc_id())
                            item.setName(threeSubclass.getGc_name())
                            item.setImgUrl(threeSubclass.getGc_image())
                            threeEntity.getArray()?.add(item)
                        }
                    }
                }
            }
        }
        adapter?.refresh()
    }


    /**
     * 加载第1层分类下的第2层的分类列表
     * @param gc_id 大分类id
     * */
    private fun loadSecondCategoryList(gc_id: String) {
        // Same rows as buildCategoryList but for one class only, and without its type-0 header. If
        // no class has gc_id, list stays empty and the adapter is refreshed with nothing.
        list.clear()
        for (goodsClass in menuClassData) {
            /* 1.商品分类名称 */
            if (CommonUtils.isEmptyString(gc_id) || gc_id != goodsClass.getGc_id()) {
                continue
            }

            /* 2.第二层分类名称 */
            val two_subclass = goodsClass.getTwo_subclass()
            if (two_subclass != null && two_subclass.isNotEmpty()) {
                for (twoSubclass in two_subclass) {
                    val twoEntity: MallCategoryEntity = MallCategoryEntity()
                    twoEntity.setId(twoSubclass.getGc_id())
                    twoEntity.setName(twoSubclass.getGc_name())
                    twoEntity.setViewModel(1)
                    list.add(twoEntity)
                    /* 3.第三层分类名称 */
                    val three_subclass = twoSubclass.getThree_subclass()
                    if (three_subclass != null && three_subclass.isNotEmpty()) {
                        val threeEntity: MallCategoryEntity = MallCategoryEntity()
                        threeEntity.setArray(ArrayList<MallCategoryEntity.Item?>())
                        threeEntity.setViewModel(2)
                        list.add(threeEntity)
                        var item: MallCategoryEntity.Item? = null
                        for (threeSubclass in three_subclass) {
                            item = MallCategoryEntity.Item()
                            item.setId(threeSubclass.getGc_id())
                            item.setName(threeSubclass.getGc_name())
                            item.setImgUrl(threeSubclass.getGc_image())
                            threeEntity.getArray()?.add(item)
                        }
                    }
                }
            }
            // Stops after the first match, so only the first class with a duplicated id is shown.
            break
        }
        adapter?.refresh()
    }

    /**
     * 根据关键字搜索分类
     * @param keyword 关键字
     * */
    private fun search(keyword: String) {
        // Unchecks the current tab visually, but lastPosition keeps its value.
        if (lastPosition != -1 && tabViews.size > lastPosition) {
            tabViews[lastPosition].findViewById<CheckBox>(R.id.mCheckBoxTabName).isChecked = false
            tabViews[lastPosition].findViewById<View>(R.id.mTabBar).visibility = View.GONE
        }

        // Collects every third-level class whose name contains keyword (case-sensitive substring)
        // into one type-2 row. Example: with names "red shoe", "shoe rack" and "hat" and the
        // keyword "shoe", the row holds two items. With no match, list ends up empty.
        list.clear()
        val entity = MallCategoryEntity()
        entity.setArray(ArrayList<MallCategoryEntity.Item?>())
        entity.setViewModel(2)
        var hasResult = false
        for (goodsClass in menuClassData) {
            val two_subclass = goodsClass.getTwo_subclass()
            if (two_subclass != null && two_subclass.isNotEmpty()) {
                for (twoSubclass in two_subclass) {
                    val three_subclass = twoSubclass.getThree_subclass()
                    if (three_subclass != null && three_subclass.isNotEmpty()) {
                        var item: MallCategoryEntity.Item? = null
                        for (threeSubclass in three_subclass) {
                            // Names that fail isEmptyString are skipped before indexOf is called.
                            if (!CommonUtils.isEmptyString(threeSubclass.getGc_name()) && threeSubclass.getGc_name()?.indexOf(keyword) != -1) {
                                item = MallCategoryEntity.Item()
                                item.setId(threeSubclass.getGc_id())
                                item.setName(threeSubclass.getGc_name())
                                item.setImgUrl(threeSubclass.getGc_image())
                                entity.getArray()?.add(item)
                                hasResult = true
                            }
                        }
                    }
                }
            }
        }

        if (hasResult) {
            list.add(entity)
        }
        adapter?.refresh()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // initUI adds it again for the next view.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(onKeyboardLayoutListener)
    }

//endregion

    //region  软键盘状态判断
    private val onKeyboardLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Keyboard height is the screen height minus the bottom of the visible frame. Example: for
        // a 1920 px screen with r.bottom at 1100, 820 > 640 counts as open; with r.bottom at 1920,
        // 0 counts as closed.
        override fun onGlobalLayout() {
            val r = Rect()
            activity!!.window.decorView.getWindowVisibleDisplayFrame(r)
            val mScreenHeight = DensityUtils.getDisplayMetrics(mContext).heightPixels
            val mKeyboardHeight = mScreenHeight - r.bottom
            if (mKeyboardHeight > mScreenHeight.toFloat() / 3f) {
                softKeyboardLock = true
            } else {
                // On the first closed layout after an open one, an empty search box restores the
                // full tree, which undoes an earlier search.
                if (softKeyboardLock) {
                    // 表示软键盘隐藏了
                    val keyword: String? = view?.findViewById<EditText>(R.id.mEditKeyword)?.text?.toString()
                    if (CommonUtils.isEmptyString(keyword)) {
                        buildCategoryList()
                    }
                }
                // Reset so that later layout passes while the keyboard stays closed do not rebuild
                // the list again.
                softKeyboardLock = false
            }
        }
    }

    //endregion
}

/*
 * Builds the mall home screen: a horizontal tab strip above a ViewPager, with one fixed "推荐" tab
 * backed by MallHomeFragment and one tab plus ChannelFragment for each channel that HomeModel
 * returns. initViews sets up the fixed tab, the pager adapter, a CartTimerFragment in its own
 * container and the header click handlers, then calls loadChannels, whose callback hands the
 * parsed list to buildChannelTabs. Three collections stay index-aligned: tab p lives in tabViews
 * at key p, its page is fragments[p], and for p > 0 its channel is channelList[p - 1]. Tab clicks
 * go through selectTab and swipes go through PageChangeListener; both update check states, hide
 * the new-channel dot, record the channel as viewed and scroll the strip with scrollTabIntoView.
 * The fragment also opens search, sends a drawer broadcast, opens favorites and starts picture
 * search from an album or camera result.
 */
package com.calsatro.mall.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.gardelin.tools.album.AlbumActivity
import cn.gardelin.tools.album.AlbumEntity
import cn.gardelin.tools.album.view.AlbumMenuWindow
import cn.gardelin.tools.album.view.AlbumOptionDialog
import cn.gardelin.util.CommonUtils
import cn.gardelin.util.DensityUtils
import cn.gardelin.util.JsonUtils

import com.google.gson.reflect.TypeToken
import com.jimiws.gtq.R
import com.calsatro.mall.controller.activity.CollectListActivity
import com.calsatro.mall.controller.activity.GoodsSearchPictrueListActivity
import com.calsatro.mall.device.Logger
import com.calsatro.mall.model.HomeModel
import com.calsatro.mall.model.entity.ChannelEntity
import com.calsatro.mall.net.BaseMallCallback
import com.melmebex.taobaoer.ui.activity.SearchsActivity
import com.melmebex.taobaoer.utils.Common
import com.melmebex.taobaoer.utils.SharePrenerceUtil
import com.melmebex.taobaoer.utils.ViewUtils

import java.io.File
import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

class MallIndexFragment : BaseFragment() {

    private var rootView: View? = null

    private var pagerAdapter: FragmentAdapter? = null

    private var cartTimerFragment: CartTimerFragment? = null    //购物车倒计时fragment
    private var mallHomeFragment: MallHomeFragment? = null
    private var albumMenuWindow: AlbumMenuWindow? = null

    /**
     * Index of the currently selected tab. selectTab reads it to uncheck the previous tab, and
     * buildChannelTabs resets it to 0 when a reload leaves fewer pages than this index.
     */
    private var lastPos = 0
    //屏幕宽度
    private var scrollViewWidth = 0

    private var homeModel: HomeModel? = null

    /**
     * Kept so that buildChannelTabs can unregister the previous listener before adding a new one;
     * otherwise each reload would stack another listener on the pager.
     */
    private var pageChangeListener: PageChangeListener? = null

    //所有的fragment集合
    private var fragments = ArrayList<Fragment>()
    //所有的tabView
    private var tabViews = SparseArray<View>()
    /**
     * Fixed tabs shown before the channel tabs. Its size is the offset of the first channel tab,
     * so channel i gets tab key and click position tabTitles.size + i.
     */
    private val tabTitles = arrayOf("推荐")

    //选中过的频道
    private var checkedChannelValues: HashSet<String> = HashSet()
    //频道缓存
    private var channelList = ArrayList<ChannelEntity>()

    /**
     * Stores the tab index when the view is built; that index must equal the tab's key in tabViews
     * and its page index in fragments.
     */
    private inner class OnTabClickListener(var position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            selectTab(this.position)
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Swipe path. Unlike selectTab, it sets the checked state and bottom line on every tab, so
         * it also corrects any stale state left by an earlier selection.
         */
        override fun onPageSelected(position: Int) {
            (0 until tabViews.size()).forEach { i ->
                if (position === i) {
                    tabViews!!.get(i).findViewById<CheckBox>(R.id.mTabCheckBox).isChecked = true
                    tabViews!!.get(i).findViewById<CheckBox>(R.id.mTabCheckBoxNum).isChecked = true
                    if (tabViews!!.get(i).findViewById<View>(R.id.mBottomLine) != null) {
                        tabViews!!.get(i).findViewById<View>(R.id.mBottomLine).visibility = View.VISIBLE
                    }
                } else {
                    tabViews!!.get(i).findViewById<CheckBox>(R.id.mTabCheckBox).isChecked = false
                    tabViews!!.get(i).findViewById<CheckBox>(R.id.mTabCheckBoxNum).isChecked = false
                    if (tabViews!!.get(i).findViewById<View>(R.id.mBottomLine) != null) {
                        tabViews!!.get(i).findViewById<View>(R.id.mBottomLine).visibility = View.GONE
                    }
                }
            }
            // Updating lastPos here keeps a later tab click from unchecking the tab that was
            // selected before the swipe.
            this@MallIndexFragment.lastPos = position
            if (tabViews!!.get(lastPos).findViewById<View>(R.id.mPointView) != null) {
                tabViews!!.get(lastPos).findViewById<View>(R.id.mPointView).visibility = View.GONE
            }
            // Page p maps to channelList[p - 1]; for example, page 3 records
            // channelList[2].channel_content. The size check skips pages that have no matching
            // channel entry.
            if (lastPos > 0 && channelList!!.size > lastPos - 1) {
                checkedChannelValues.add(channelList!![lastPos - 1].channel_content!!)
            }
            scrollTabIntoView(lastPos)
        }

    }

    /**
     * Serves pages straight from the shared fragments list, so every change to that list has to be
     * followed by notifyDataSetChanged.
     */
    private inner class FragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }

        override fun getCount(): Int {
            return fragments!!.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reports every page as changed, so the pager rebuilds all of its pages on each
            // notifyDataSetChanged and picks up the new ChannelFragments that buildChannelTabs
            // puts at the same indices.
            return FragmentStatePagerAdapter.POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Page 0 (the home fragment) is never passed to super.destroyItem; every other page
            // is.
            if (position != 0)
                super.destroyItem(container, position, `object`)
        }

    }

    /**
     * Sends each click to its action by view id. The only state it touches is the fragment's
     * shared albumMenuWindow.
     */
    inner class OnSearchViewClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.mMallLeftLayout -> {
                    // Asks for the drawer to open through a broadcast that carries the cmd extra
                    // "open.drawer", instead of calling the host activity.
                    val intent = Intent("com.calsatro.mall.main")
                    intent.putExtra("cmd", "open.drawer")
                    context?.sendBroadcast(intent)
                }
                R.id.mMallRightLayout -> {
                    // The login flag comes from shared preferences. A logged-out user is sent to
                    // login with request code 100 instead of the favorites list.
                    if (SharePrenerceUtil.getBolData(context, "isLogin")) {
                        val intent = Intent(context, CollectListActivity::class.java)
                        context?.startActivity(intent)
                    } else {
                        Common.toLogin(activity,100)
                    }
                }

                R.id.mIvMallCamera,R.id.mIvCamera -> {
                    // The menu window is created once, on the first camera click, and is reused
                    // for every later click.
                    if (albumMenuWindow === null) {
                        albumMenuWindow = AlbumMenuWindow(context)
                        albumMenuWindow?.setCallback(object : AlbumMenuWindow.OptionListener {
                            override fun onCameraClick() {
                            }

                            override fun onAlbumClick() {
                                val intent = Intent(context, AlbumActivity::class.java)
                                // Limits the album picker to one photo. The request code
                                // ALBUM_REQUEST_CODE is what onActivityResult checks to pick the
                                // album branch.
                                intent.putExtra("max_number_photo", 1)
                                (context as Activity).startActivityForResult(intent, AlbumOptionDialog.ALBUM_REQUEST_CODE)
                            }
                        })
                    }
                    albumMenuWindow?.show()
                }
            }
        }
    }

    /**
     * Ignores any result that is not RESULT_OK. The camera branch takes the captured file from
     * albumMenuWindow.imageFile; the album branch reads the "images" extra as a list of
     * AlbumEntity and uses only the first entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var serializable: Serializable? = null
            if (requestCode == AlbumOptionDialog.CAMERA_REQUEST_CODE) {
                if (albumMenuWindow != null && albumMenuWindow?.imageFile != null) {
                    serializable = albumMenuWindow!!.imageFile
                }
                if (serializable != null) {
                    val file = serializable as File
                    val path = file.path
                    openPictureSearch(path)
                }
            } else if (requestCode == AlbumOptionDialog.ALBUM_REQUEST_CODE) {
                if (data != null) {
                    serializable = data.getSerializableExtra("images")
                }
                val list = serializable as ArrayList<AlbumEntity>
                // A selected image with an empty path ends the flow without opening picture
                // search.
                if (CommonUtils.isEmptyString(list[0].path)) return
                val path = list[0].path
                openPictureSearch(path)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated without attaching it to the container; the fragment framework adds
        // the returned rootView itself.
        rootView = inflater.inflate(R.layout.fragment_mall_index, container, false)
        initViews()
        return rootView
    }

    private fun initViews() {
        // A new HomeModel is created each time the view is created, and loadChannels uses it.
        homeModel = HomeModel(context)
        rootView?.findViewById<RelativeLayout>(R.id.mLayoutSearch)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, SearchsActivity::class.java)
                intent.putExtra("isMall", true)
                startActivity(intent)
            }
        })

        //获得屏幕宽度
        scrollViewWidth = DensityUtils.getDisplayMetrics(context).widthPixels
        // initTabs must run before the adapter is attached, so that fragments already holds the
        // home fragment when the pager first asks for its count.
        initTabs()

        val fragmentManager = childFragmentManager
        pagerAdapter = FragmentAdapter(fragmentManager)
        rootView?.findViewById<ViewPager>(R.id.mViewPager)?.adapter = pagerAdapter
        pagerAdapter?.notifyDataSetChanged()

        // The cart countdown fragment is placed in mLayoutFragment through the child fragment
        // manager, apart from the pager pages. commitAllowingStateLoss lets the commit go ahead
        // even after state has been saved.
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        cartTimerFragment = CartTimerFragment()
        transaction.replace(R.id.mLayoutFragment, cartTimerFragment)
        transaction.commitAllowingStateLoss()

        rootView?.findViewById<LinearLayout>(R.id.mMallLeftLayout)?.setOnClickListener(OnSearchViewClickListener())
        rootView?.findViewById<LinearLayout>(R.id.mMallRightLayout)?.setOnClickListener(OnSearchViewClickListener())
        rootView?.findViewById<ImageView>(R.id.mIvMallCamera)?.setOnClickListener(OnSearchViewClickListener())
        // Runs last because its callback rebuilds tabs in tabViews and pages in the adapter set up
        // above.
        loadChannels()
    }

    /**
     * Only a response with code 1 is handled. If channel_list is missing or is not a JSONArray,
     * the list passed on stays null, and buildChannelTabs then clears the channel tabs and keeps
     * only the home tab.
     */
    private fun loadChannels() {
        homeModel?.getChannelList(object : BaseMallCallback {
            @SuppressLint("SetTextI18n")
            override fun onLoadComplete(code: Int, data: Any, json: JSONObject?, tag: Any) {
                if (code == 1) {
                    try {
                        var channelList: ArrayList<ChannelEntity>? = null
                        if (json != null && json.has("channel_list")) {
                            if (json.get("channel_list") is JSONArray) {
                                channelList = JsonUtils.fromJson(json.getJSONArray("channel_list").toString(), object : TypeToken<ArrayList<ChannelEntity>>() {

                                }.type) as ArrayList<ChannelEntity>
                            }
                        }
                        if (json != null && json.has("special_num")) {
                            val specialNum = json.getString("special_num")
                            if (tabViews.size() > 0) {
                                // special_num is the badge for tab 0; for example, "5" shows 5,
                                // while "0" or an empty value hides the badge and stores "0" as
                                // its text. A non-numeric value throws in toInt, the catch logs
                                // it, and buildChannelTabs is skipped for that response.
                                if (!CommonUtils.isEmptyString(specialNum) && specialNum.toInt() > 0) {
                                    tabViews!!.get(0).findViewById<CheckBox>(R.id.mTabCheckBoxNum).text = "" + specialNum
                                    tabViews!!.get(0).findViewById<CheckBox>(R.id.mTabCheckBoxNum).visibility = View.VISIBLE
                                } else {
                                    tabViews!!.get(0).findViewById<CheckBox>(R.id.mTabCheckBoxNum).text = "0"
                                    tabViews!!.get(0).findViewById<CheckBox>(R.id.mTabCheckBoxNum).visibility = View.GONE
                                }
                            }
                        }
                        //创建Tab
                        buildChannelTabs(channelList)
                    } catch (e: Exception) {
                        Logger.logInfo("PPX-LOG", "异常->" + e.message)
                    }

                }
            }
        })
    }

    /**
     * Public way to request the channel list again; the result rebuilds every tab after the first.
     */
    fun reloadChannels() {
        loadChannels()
    }

    //创建tabs
    private fun initTabs() {
        // Clears the strip so that only the fixed tabs built below remain. Each built tab uses
        // tabTitles[0] as its title and 0 as its click position.
        rootView?.findViewById<LinearLayout>(R.id.mLayoutTabs)?.removeAllViews()
        (tabTitles.indices).forEach { i ->
            val view = View.inflate(context, R.layout.adapter_mall_tab_item, null)
            //设置选中状态
            view?.findViewById<CheckBox>(R.id.mTabCheckBox)?.text = tabTitles[0]
            view?.findViewById<CheckBox>(R.id.mTabCheckBox)?.isChecked = true
            view?.findViewById<CheckBox>(R.id.mTabCheckBoxNum)?.isChecked = true
            view?.findViewById<CheckBox>(R.id.mTabCheckBoxNum)?.text = ""
            view?.findViewById<CheckBox>(R.id.mTabCheckBoxNum)?.visibility = View.GONE
            view?.findViewById<View>(R.id.mBottomLine)?.visibility = View.VISIBLE

            // Measures the title at 14sp so that the bottom underline is exactly as wide as the
            // tab text.
            val tabTextSize = ViewUtils.sp2px(context, 14f)
            val paint = Paint()
            paint.textSize = tabTextSize.toFloat()
            var width = paint.measureText(tabTitles[0])
            val layoutParams = view.findViewById<View>(R.id.mBottomLine).layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = width.toInt()
            view.findViewById<View>(R.id.mBottomLine).requestLayout()
            view.setOnClickListener(OnTabClickListener(0))
            tabViews!!.put(i, view)
            rootView?.findViewById<LinearLayout>(R.id.mLayoutTabs)?.addView(view)

            // Only the first fixed tab gets a page, the MallHomeFragment that stays at
            // fragments[0].
            if (i == 0) {
                mallHomeFragment = MallHomeFragment()
                fragments!!.add(mallHomeFragment!!)
            }
        }
    }

    //创建频道tabs
    private fun buildChannelTabs(channelList: ArrayList<ChannelEntity>?) {

        // Removes every channel tab view and its tabViews entry from index 1 on, keeping the fixed
        // tab at index 0.
        if (tabViews!!.size() > 1) {
            rootView?.findViewById<LinearLayout>(R.id.mLayoutTabs)?.removeViews(1, tabViews!!.size() - 1)
            tabViews!!.removeAtRange(1, tabViews!!.size() - 1)
        }
        if (pageChangeListener != null) {
            rootView?.findViewById<ViewPager>(R.id.mViewPager)?.removeOnPageChangeListener(pageChangeListener!!)
        }

        // Drops every page except the home page. The notify that follows lets the pager release
        // the old channel pages before new ones are added at the same indices.
        fragments!!.subList(1, fragments!!.size).clear()
        pagerAdapter?.notifyDataSetChanged()

        // For each channel, in order, the code stores the entity, inflates a tab and adds a
        // ChannelFragment, so that index tabTitles.size + i lines up across channelList, tabViews
        // and fragments.
        if (channelList != null && channelList.isNotEmpty()) {
            this.channelList.clear()
            (channelList.indices).forEach { i ->
                val channelEntity = channelList[i]
                this.channelList.add(channelEntity)
                val view = View.inflate(context, R.layout.adapter_mall_tab_item, null)
                view?.findViewById<CheckBox>(R.id.mTabCheckBox)?.text = channelEntity.channel_name
                view?.findViewById<View>(R.id.mPointView)?.visibility = View.VISIBLE

                if (!CommonUtils.isEmptyString(channelEntity.special_num) && channelEntity.special_num!!.toInt() > 0) {
                    view?.findViewById<CheckBox>(R.id.mTabCheckBoxNum)?.text = channelEntity.special_num
                    view?.findViewById<CheckBox>(R.id.mTabCheckBoxNum)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<CheckBox>(R.id.mTabCheckBoxNum)?.text = ""
                    view?.findViewById<CheckBox>(R.id.mTabCheckBoxNum)?.visibility = View.GONE
                }
                // checkedChannelValues survives reloads, so a channel already viewed in this
                // fragment comes back without the new-channel dot.
                if (checkedChannelValues.contains(channelEntity.channel_content)) {
                    view?.findViewById<View>(R.id.mPointView)?.visibility = View.GONE
                } else {
                    view?.findViewById<View>(R.id.mPointView)?.visibility = View.VISIBLE
                }
                tabViews!!.put(tabTitles.size + i, view)
                val tabTextSize = ViewUtils.sp2px(context, 14f)
                val paint = Paint()
                paint.textSize = tabTextSize.toFloat()
                val width = paint.measureText(channelEntity.channel_name)
                (view.findViewById<View>(R.id.mBottomLine).layoutParams as RelativeLayout.LayoutParams).width = width.toInt()
                view.findViewById<View>(R.id.mBottomLine).requestLayout()
                view.setOnClickListener(OnTabClickListener(tabTitles.size + i))
                rootView?.findViewById<LinearLayout>(R.id.mLayoutTabs)?.addView(view)

                val channelFragment = ChannelFragment()
                val bundle = Bundle()
                // The channel page gets the channel's channel_content as "special_id" and its name
                // as "channel_name".
                bundle.putString("special_id", channelEntity.channel_content)
                bundle.putString("channel_name", channelEntity.channel_name)
                channelFragment.arguments = bundle
                fragments!!.add(channelFragment)
            }
        }
        pagerAdapter?.notifyDataSetChanged()
        // Keeps the selection inside range after a reload shrinks the list; for example, with
        // lastPos 4 and three channels, fragments has 4 entries, so lastPos becomes 0.
        if (fragments!!.size <= lastPos) {
            lastPos = 0
        }
        pageChangeListener = PageChangeListener()
        rootView?.findViewById<ViewPager>(R.id.mViewPager)?.addOnPageChangeListener(pageChangeListener!!)
        // Jumps to the saved page without animation. If that changes the page, the new listener's
        // onPageSelected refreshes the tab states.
        rootView?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(lastPos, false)
        // Since lastPos equals the position passed, selectTab changes no views here and only
        // stores the index again.
        selectTab(lastPos)
    }

    //选中tabs
    private fun selectTab(position: Int) {
        if (lastPos != position) {
            tabViews!!.get(lastPos).findViewById<CheckBox>(R.id.mTabCheckBox).isChecked = false
            tabViews!!.get(lastPos).findViewById<CheckBox>(R.id.mTabCheckBoxNum).isChecked = false
            if (tabViews!!.get(lastPos).findViewById<View>(R.id.mBottomLine) != null) {
                tabViews!!.get(lastPos).findViewById<View>(R.id.mBottomLine).visibility = View.GONE
            }
            tabViews!!.get(position).findViewById<CheckBox>(R.id.mTabCheckBox).isChecked = true
            tabViews!!.get(position).findViewById<CheckBox>(R.id.mTabCheckBoxNum).isChecked = true
            if (tabViews!!.get(position).findViewById<View>(R.id.mBottomLine) != null) {
                tabViews!!.get(position).findViewById<View>(R.id.mBottomLine).visibility = View.VISIBLE
            }
            if (tabViews!!.get(position).findViewById<View>(R.id.mPointView) != null) {
                tabViews!!.get(position).findViewById<View>(R.id.mPointView).visibility = View.GONE
            }
            if (position > 0) {
                checkedChannelValues.add(channelList[position - 1].channel_content!!)
            }

            scrollTabIntoView(position)
            rootView?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(position, false)
        }
        lastPos = position
    }

    /**
     * Estimates each tab's width as title width at 14sp, plus badge text width at 11sp, plus 29dp
     * of padding, plus 6dp while the badge is visible, and adds them up through endPosition. The
     * sum is the target tab's right edge; scrollMinEndPosition holds the target tab's own width.
     */
    private fun scrollTabIntoView(endPosition: Int) {

        val textSize = ViewUtils.sp2px(context, 14f).toFloat()
        val countTextSize = ViewUtils.sp2px(context, 11f).toFloat()
        val xPadding = ViewUtils.dip2px(context, 23f + 6f)
        var countPadding = ViewUtils.dip2px(context, 6f)
        val paint = Paint()
        paint.textSize = textSize
        val countPaint = Paint()
        countPaint.textSize = countTextSize
        // The current horizontal offset of the strip; it is compared against the target tab's
        // estimated edges.
        val scrollX = rootView?.findViewById<HorizontalScrollView>(R.id.mScrollView)?.scrollX!!
        var scrollEndPosition = 0  //总长度
        var scrollMinEndPosition = 0 //目标条目长度
        for (i in 0..endPosition) {
            val titleWidth = paint.measureText(tabViews!!.get(i).findViewById<CheckBox>(R.id.mTabCheckBox).text.toString()).toInt()
            val countWidth = countPaint.measureText(tabViews!!.get(i).findViewById<CheckBox>(R.id.mTabCheckBoxNum).text.toString()).toInt()
            if (tabViews!!.get(i).findViewById<CheckBox>(R.id.mTabCheckBoxNum).visibility === View.GONE) {
                countPadding = 0
            }
            scrollEndPosition += titleWidth + countWidth + xPadding + countPadding
            if (i == endPosition) {
                scrollMinEndPosition += titleWidth + countWidth + xPadding + countPadding
            }
        }
        // If the tab's right edge is past the visible right edge, the strip scrolls until that
        // edge meets the screen edge; for example, a width of 1080, scrollX 0 and a right edge of
        // 1300 give scrollTo(220).
        if (scrollEndPosition > scrollX && scrollX + scrollViewWidth < scrollEndPosition) {
            //偏移差值
            val scrollOffset = scrollEndPosition - scrollViewWidth
            rootView?.findViewById<HorizontalScrollView>(R.id.mScrollView)?.scrollTo(scrollOffset, 0)
        } else if (scrollEndPosition - scrollMinEndPosition < scrollX) {
            val scrollOffset = scrollEndPosition - scrollMinEndPosition
            rootView?.findViewById<HorizontalScrollView>(R.id.mScrollView)?.scrollTo(scrollOffset, 0)
        }
    }

    /**
     * Starts picture search for the chosen local image, passing its file path as the "path" extra.
     */
    private fun openPictureSearch(path: String) {
        val intent = Intent(context, GoodsSearchPictrueListActivity::class.java)
        intent.putExtra("path", path)
        context?.startActivity(intent)
    }
}

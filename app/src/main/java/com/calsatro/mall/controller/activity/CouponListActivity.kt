/*
 * A coupon screen with three tabs: radio buttons, a sliding scroll bar and a ViewPager holding
 * three CouponListFragment pages built with modes "0", "1" and "2". Tapping a radio sets the pager
 * page, and selecting a page checks the matching radio. During a drag, the scroll bar follows the
 * pager's position plus its fractional offset. The listeners use the radio array and the scroll
 * bar width, both set in initUI, so they assume initUI has already run.
 */
package com.calsatro.mall.controller.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import cn.gardelin.util.DensityUtils
import cn.gardelin.view.viewgroup.TouchFrameLayout
import com.jimiws.gtq.R
import com.calsatro.mall.view.fragment.CouponListFragment
import org.json.JSONObject

class CouponListActivity : BaseActivity() {
    /**
     * Index i must match pager page i, because onPageSelected indexes this array directly with the
     * page position.
     */
    private var mRadios: Array<RadioButton?> = arrayOfNulls(3)
    private var screenWidth: Int = 0 // 屏幕的宽度
    private var mScrollBarWidth: Int = 0
    private var fragments = ArrayList<Fragment>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_coupon_list)
    }

    /**
     * Empty, so results passed to this activity through the base class are ignored.
     */
    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
    }

    override fun initUI() {
        mRadios[0] = findViewById<RadioButton>(R.id.mRadio0)
        mRadios[1] = findViewById<RadioButton>(R.id.mRadio1)
        mRadios[2] = findViewById<RadioButton>(R.id.mRadio2)
        mRadios[0]?.isChecked=true


        screenWidth = DensityUtils.getDisplayMetrics(mContext).widthPixels

        // Gives each tab a third of the screen, so a 1080 px screen gives a 360 px bar.
        mScrollBarWidth = screenWidth / 3

        val scrollBar = findViewById<FrameLayout>(R.id.mScrollBar)
        val lp = scrollBar.layoutParams as FrameLayout.LayoutParams
        lp.width = mScrollBarWidth
        scrollBar.layoutParams = lp

        val fragment1 = CouponListFragment()
        fragment1.arguments = Bundle().apply {
            putString("mode", "0")
        }

        val fragment2 = CouponListFragment()
        fragment2.arguments = Bundle().apply {
            putString("mode", "1")
        }

        val fragment3 = CouponListFragment()
        fragment3.arguments = Bundle().apply {
            putString("mode", "2")
        }


        fragments.add(fragment1)
        fragments.add(fragment2)
        fragments.add(fragment3)


        val fm = supportFragmentManager
        val adapter = FragmentAdapter(fm)
        findViewById<ViewPager>(R.id.mViewPager).adapter = adapter

        // A limit of 3 covers every page, so no fragment leaves the pager's retained range while
        // tabs are switched.
        findViewById<ViewPager>(R.id.mViewPager).setOffscreenPageLimit(3)
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(PageChangeListener())
        adapter.notifyDataSetChanged()

        mRadios[0]!!.setOnClickListener(OnTabViewClickListener())
        mRadios[1]!!.setOnClickListener(OnTabViewClickListener())
        mRadios[2]!!.setOnClickListener(OnTabViewClickListener())


        // 返回
        findViewById<TouchFrameLayout>(R.id.mLayoutBack).setOnClickListener {
            this@CouponListActivity.finish()
        }
    }

    private inner class OnTabViewClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // A null view throws here, and an unknown id falls into the empty else branch.
            when (v!!.id) {

                R.id.mRadio0 -> {
                    mRadios[0]!!.isChecked=true
                    findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
                }
                R.id.mRadio1 -> {
                    mRadios[1]!!.isChecked=true
                    findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
                }
                R.id.mRadio2 -> {
                    mRadios[2]!!.isChecked=true
                    findViewById<ViewPager>(R.id.mViewPager).currentItem = 2
                }
                else -> {
                }
            }
        }


    }

    /**
     * Returns the same pre-built fragment instances, so each page keeps the arguments set in
     * initUI.
     */
    private inner class FragmentAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            // Integer position plus fractional offset, scaled by the tab width; for example, 360
            // px at position 1 with offset 0.5 gives a 540 px left margin, halfway between tabs
            // two and three.
            val mToX =
                (mScrollBarWidth * (position + positionOffset)).toInt()

            val scrollBar = findViewById<FrameLayout>(R.id.mScrollBar) // 刷新tab切换的色块
            val lp_content = scrollBar.layoutParams as FrameLayout.LayoutParams
            lp_content.leftMargin = mToX
            // The layout params have to be set again for the new margin to take effect.
            scrollBar.layoutParams = lp_content

        }

        override fun onPageSelected(position: Int) {
            // Throws if the pager has more pages than the radio array has entries, so page and
            // radio counts must stay equal.
            mRadios[position]!!.isChecked=true

        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}

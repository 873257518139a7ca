/*
 * Shows two SpeckillFragment pages in a ViewPager, switched by swiping or by two radio-button
 * tabs, with a bar under the tabs that slides as the pager scrolls. initUI sizes the bar, builds
 * both fragments and hands them to a state pager adapter backed by the fragments list. Tab clicks
 * set the pager's current item, page selection checks the matching radio, and scroll callbacks
 * shift the bar's left margin, so radio index, list index and page position must stay the same
 * number.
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
import com.calsatro.mall.view.fragment.SpeckillFragment
import org.json.JSONObject

class SpeckillListActivity : BaseActivity() {
    /**
     * Slot 0 and slot 1 pair with pages 0 and 1; they stay null until initUI fills them.
     */
    private var mRadios: Array<RadioButton?> = arrayOfNulls<RadioButton?>(2)
    /**
     * Backing list for FragmentAdapter; insertion order here is page order.
     */
    private var fragments = java.util.ArrayList<Fragment>()
    private var screenWidth: Int = 0
    private var mScrollBarWidth: Int = 0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_spekill_list)
    }

    override fun initUI() {
        mRadios[0] = findViewById<RadioButton>(R.id.mRadio0)
        mRadios[1] = findViewById<RadioButton>(R.id.mRadio1)
        this.screenWidth = DensityUtils.getDisplayMetrics(mContext).widthPixels
        // The scroll bar spans one tab, i.e. half the screen
        this.mScrollBarWidth = this.screenWidth / 2
        // The params are edited and then reassigned, because assigning layoutParams is what makes
        // the view lay out again at the new width.
        val params = this.findViewById<FrameLayout>(R.id.mScrollBar).layoutParams as FrameLayout.LayoutParams
        params.width = mScrollBarWidth
        this.findViewById<FrameLayout>(R.id.mScrollBar).layoutParams = params
        // The two pages differ only by the "mode" argument: page 0 gets "0" and page 1 gets "1".
        val speckillFragment1 = SpeckillFragment()
        val bundle0 = Bundle()
        bundle0.putString("mode", "0")
        speckillFragment1.arguments = bundle0
        val speckillFragment2 = SpeckillFragment()
        val bundle1 = Bundle()
        bundle1.putString("mode", "1")
        speckillFragment2.arguments = bundle1
        fragments.add(speckillFragment1)
        fragments.add(speckillFragment2)
        val fragmentAdapter = FragmentAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.mViewPager).adapter = fragmentAdapter
        this.findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(PageChangeListener())
        fragmentAdapter.notifyDataSetChanged()
        // Both tabs share one listener class, which tells them apart by view id.
        mRadios[0]!!.setOnClickListener(OnTabViewClickListener())
        mRadios[1]!!.setOnClickListener(OnTabViewClickListener())

        findViewById<TouchFrameLayout>(R.id.mLayoutBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Required by BaseActivity; this screen handles no responses here.
     */
    override fun response(respResult: Int, datas: Any, result: JSONObject?, tag: Any) {
    }

    private inner class FragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): android.support.v4.app.Fragment {
            return this@SpeckillListActivity.fragments[position]
        }

        override fun getCount(): Int {
            return this@SpeckillListActivity.fragments.size
        }
    }


    private inner class OnTabViewClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // Ids other than the two tabs fall into the empty else branch and change nothing.
            when (v!!.id) {
                R.id.mRadio0 -> {
                    mRadios[0]!!.isChecked = true
                    this@SpeckillListActivity.findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
                }
                R.id.mRadio1 -> {
                    mRadios[1]!!.isChecked = true
                    this@SpeckillListActivity.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
                }
                else -> {
                }
            }
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Move the scroll bar along with the pager
            val leftMargin = ((position.toFloat() + positionOffset) * this@SpeckillListActivity.mScrollBarWidth).toInt()
            val params = findViewById<FrameLayout>(R.id.mScrollBar).layoutParams as FrameLayout.LayoutParams
            params.leftMargin = leftMargin
            this@SpeckillListActivity.findViewById<FrameLayout>(R.id.mScrollBar).layoutParams = params
        }

        override fun onPageSelected(position: Int) {
            // position indexes mRadios directly, so the adapter must not report more than two
            // pages.
            mRadios[position]!!.isChecked = true
        }
    }
}

package com.melmebex.taobaoer.ui.adapter

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.activity.MainActivity
import com.melmebex.taobaoer.utils.SharePrenerceUtil

/**
 * ViewPager适配器
 */
class ViewPagerAdapter(
    private val views: List<View>?,
    private val activity: Activity
) :
    PagerAdapter() {


    override fun destroyItem(arg0: View, arg1: Int, arg2: Any) {
        (arg0 as ViewPager).removeView(views!![arg1])
    }

    override fun finishUpdate(arg0: View) {}
    override fun getCount(): Int {
        return views?.size ?: 0
    }

    override fun instantiateItem(arg0: View, arg1: Int): Any {
        (arg0 as ViewPager).addView(views!![arg1], 0)
        // Only the last page wires the enter button. The lookup searches the whole pager, and the
        // cast fails if no R.id.enter is found.
        if (arg1 == views.size - 1) {
            val mStartWeiboImageButton = arg0
                .findViewById<View>(R.id.enter) as ImageView
            mStartWeiboImageButton.setOnClickListener {
                // The flag is written before leaving, since this activity finishes right after
                // starting MainActivity.
                SharePrenerceUtil.saveBolData(activity,"hasIn",true)
                goHome()
            }
        }
        return views[arg1]
    }

    private fun goHome(){
        Intent(activity, MainActivity::class.java).also {
            activity.startActivity(it)
            activity.finish()
        }
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity matches it.
     */
    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 === arg1
    }

    override fun restoreState(arg0: Parcelable?, arg1: ClassLoader?) {}
    /**
     * No state is kept, and pages are rebuilt from the views list.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun startUpdate(arg0: View) {}

}

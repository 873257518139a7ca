/*
 * Shows a fixed list of views as pager pages. Each page is added to the pager when created and
 * removed when destroyed, and the view itself serves as its page key. On the last page, tapping
 * the enter image stores hasIn as true through SharePrenerceUtil, starts MainActivity and finishes
 * the host activity.
 */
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


    override fun destroyItem(container: View, position: Int, obj: Any) {
        (container as ViewPager).removeView(views!![position])
    }

    override fun finishUpdate(container: View) {}
    override fun getCount(): Int {
        // A null list yields no pages.
        return views?.size ?: 0
    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views!![position], 0)
        // Only the last page wires the enter button. The lookup searches the whole pager, and the
        // call throws if no R.id.enter is found.
        if (position == views.size - 1) {
            val enterButton = container
                .findViewById<ImageView>(R.id.enter)
            enterButton.setOnClickListener {
                SharePrenerceUtil.saveBolData(activity,"hasIn",true)
                goHome()
            }
        }
        return views[position]
    }

    /**
     * Finishing after starting removes this screen from the back stack, so Back from MainActivity
     * does not return here.
     */
    private fun goHome(){
        Intent(activity, MainActivity::class.java).also {
            activity.startActivity(it)
            activity.finish()
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    /**
     * Returning null means the pager has no adapter state to restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun startUpdate(container: View) {}

}

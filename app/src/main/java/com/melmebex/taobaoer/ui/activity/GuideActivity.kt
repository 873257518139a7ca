/*
 * Builds three pages, two TextViews from the parallel texts and colors arrays and then the last
 * layout, and hands them to the ViewPager.
 */
package com.melmebex.taobaoer.ui.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.adapter.ViewPagerAdapter

/** The guide shown on the first run: pages to swipe; the last page's enter leads to the main screen. */
class GuideActivity : NavBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        val pages = ArrayList<View>()
        val texts = intArrayOf(R.string.start_guide_1, R.string.start_guide_2)
        // Must match texts in length, since both are read with the same index.
        val colors = intArrayOf(R.color.start_guide_1, R.color.start_guide_2)
        for (i in texts.indices) {
            // Inflated with no parent, so the root's layout_ attributes are ignored; the cast
            // needs guide_page's root to be a TextView.
            val page = layoutInflater.inflate(R.layout.guide_page, null) as TextView
            page.setText(texts[i])
            page.setBackgroundResource(colors[i])
            pages.add(page)
        }
        pages.add(layoutInflater.inflate(R.layout.guide_page_last, null))
        findViewById<ViewPager>(R.id.guidePager).adapter = ViewPagerAdapter(pages, this)
    }
}

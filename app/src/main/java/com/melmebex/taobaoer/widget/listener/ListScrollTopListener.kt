/*
 * Shows or hides a scroll-to-top button according to the direction the list scrolls, and jumps the
 * list to position 0 when the button is clicked. onScrolled adds up, in distance, the vertical
 * movement that runs against the button's current state. Once that total passes the touch slop,
 * the button is animated in or out and the total resets.
 */
package com.melmebex.taobaoer.widget.listener

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageButton

import com.melmebex.taobaoer.widget.RefreshRecyclerView

/**
 * Description   : listView to scroll Top Listener
 */
class ListScrollTopListener(private val toTopBnt: ImageButton, private val listView: RefreshRecyclerView?) : RecyclerView.OnScrollListener(), View.OnClickListener {

    private var lastVisibleItemPosition = 0
    private var scrollFlag: Boolean = false
    private var mLayoutManager: StaggeredGridLayoutManager? = null
    private var visible = true
    /**
     * Signed total of dy: it rises while scrolling down with the button shown and falls while
     * scrolling up with the button hidden.
     */
    private var distance = 0

    init {
        toTopBnt.setOnClickListener(this)
        visible = true
    }


    override fun onScrollStateChanged(recyclerView: RecyclerView?, scrollState: Int) {

    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The threshold is checked before this event's dy is added, so a crossing is acted on at
        // the next event. For example, with a slop of 8 and the button shown, dy of 5 and then 5
        // gives 10, and the third event hides the button.
        if (distance < -ViewConfiguration.getTouchSlop() && !visible) {
            showFABAnimation(toTopBnt)
            distance = 0
            visible = true
        } else if (distance > ViewConfiguration.getTouchSlop() && visible) {
            hideFABAnimation(toTopBnt)
            distance = 0
            visible = false
        }
        // Only movement opposite to the current state counts; scrolling down while hidden, or up
        // while shown, adds nothing.
        if ((dy > 0 && visible) || (dy < 0 && !visible)) {
            distance += dy
        }
    }

    private fun showFABAnimation(view: View) {
        view.visibility = View.VISIBLE
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f), PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f)).setDuration(400).start()
    }


    private fun hideFABAnimation(view: View) {
        view.visibility = View.GONE
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f), PropertyValuesHolder.ofFloat("scaleX", 0f), PropertyValuesHolder.ofFloat("scaleY", 0f)).setDuration(400).start()
    }




    private fun setListViewPos(pos: Int) {
        // visible is not updated here, so onScrolled still treats the button as being in its
        // earlier state.
        this.toTopBnt.visibility = View.INVISIBLE
        this.listView?.scrollToPosition(pos)
    }

    override fun onClick(v: View) = setListViewPos(0)


}

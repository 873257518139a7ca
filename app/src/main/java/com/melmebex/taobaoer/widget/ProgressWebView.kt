/*
 * Hosts web content with a horizontal progress bar added as a child view, and moves that bar to
 * the current scroll offset so it stays at the visible top edge. MWebChromeClient reaches the bar
 * through the ProgressWebView it holds and drives it from load progress. It also passes suitable
 * page titles to a TitleBar. Scroll offsets go to an optional callback after the bar has been
 * moved.
 */
package com.melmebex.taobaoer.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

import com.jimiws.gtq.R

/**
 * A WebView that shows a thin progress bar while a page loads.
 */
class ProgressWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    private val progressbar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var mTitleBar: TitleBar? = null
    private var onScrollCallBack: OnScrollChangedCallback? = null

    init {
        // Full width and 5 px tall at the top-left. The scroll handler below
        // depends on these params being AbsoluteLayout params.
        progressbar.layoutParams = AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0)
        progressbar.setBackgroundResource(R.color.color_blue_select)
        addView(progressbar)
        setWebChromeClient(WebChromeClient())
    }

    fun setTitleBar(titleBar: TitleBar?) {
        mTitleBar = titleBar
    }

    fun setOnScrollChangedCallback(onScrollCallBack: OnScrollChangedCallback?) {
        this.onScrollCallBack = onScrollCallBack
    }

    // Keeps the progress bar pinned to the top of the visible area while scrolling.
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Assigning the params back below makes the view lay out again; changing x and y in place
        // alone would not move the bar.
        val lp = progressbar.layoutParams as AbsoluteLayout.LayoutParams
        lp.x = l
        lp.y = t
        progressbar.layoutParams = lp
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after the base class has handled the scroll, so the listener sees offsets once the
        // bar already sits at (l, t).
        onScrollCallBack?.onScroll(l, t)
    }

    interface OnScrollChangedCallback {
        fun onScroll(l:Int,t:Int)
    }


    open class MWebChromeClient(var mWebView: ProgressWebView?, var mTitleBar: TitleBar?) : WebChromeClient() {


        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the load is finished: network images are unblocked and the bar is taken out
            // of layout. Any lower value shows the bar again if an earlier load hid it, then sets
            // its fill; for example, 40 fills 40 of the default maximum of 100.
            if (newProgress == 100) {
                view.settings?.blockNetworkImage = false
                mWebView?.progressbar?.visibility = View.GONE
            } else {
                if (mWebView?.progressbar?.visibility == View.GONE) {
                    mWebView?.progressbar?.visibility = View.VISIBLE
                }
                mWebView?.progressbar?.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)

        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (mTitleBar != null && !TextUtils.isEmpty(title)) {
                val urlHasTitle = view?.url?.contains(title!!)
                if (!urlHasTitle!! && title != "about:blank") {
                    mTitleBar?.setTitle(title)
                }
            }
        }


        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            return super.onJsAlert(view, url, message, result)
        }

    }
}

/*
 * Owns one ProgressWebView from onCreateView to onDestroyView. Outside that span webView is null,
 * so loadUrl and onBarClick do nothing, and back just finishes the activity. The title bar is
 * taken only when the host is a NavBarActivity; otherwise null is passed to the view and its
 * chrome client.
 */
package com.melmebex.taobaoer.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jimiws.gtq.R
import com.melmebex.taobaoer.ui.activity.NavBarActivity
import com.melmebex.taobaoer.ui.activity.PlayVedioActivity
import com.melmebex.taobaoer.widget.ProgressWebView

/**
 * A web page: loads the "url" argument ("useCache" false loads without the cache); the bar's refresh
 * reloads; back goes back in the page's history, then closes the screen. The page shows in a
 * ProgressWebView, whose bar follows the loading and whose page title goes to the screen's title bar.
 * A tapped link to a video file (mp4 and the like) opens PlayVedioActivity with its url.
 */
class WebFragment : Fragment() {

    var webView: WebView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root of fragment_web must be a ProgressWebView or this cast throws.
        val view = inflater.inflate(R.layout.fragment_web, container, false) as ProgressWebView
        view.webViewClient = object : WebViewClient() {
            /** A link to a video file plays in PlayVedioActivity rather than in the page. */
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                // The type is the text after the last dot of the final path segment, lower-cased,
                // with the query left out. For example, ".../clip.MP4?x=1" gives "mp4". A segment
                // without a dot gives "", and a missing segment gives null; neither is in the set.
                val type = Uri.parse(url).lastPathSegment?.substringAfterLast('.', "")?.toLowerCase()
                // Returning false lets the WebView load the url itself.
                if (type !in VIDEO_TYPES) return false
                startActivity(Intent(activity, PlayVedioActivity::class.java).putExtra("url", url))
                return true
            }
        }
        val titleBar = (activity as? NavBarActivity)?.getTitleBar()
        view.setTitleBar(titleBar)
        view.webChromeClient = ProgressWebView.MWebChromeClient(view, titleBar)
        view.settings.javaScriptEnabled = true
        // Only an explicit false turns the cache off. A missing argument reads as true.
        if (arguments?.getBoolean("useCache", true) == false) {
            view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView = view
        val url = arguments?.getString("url")
        // An empty or missing url leaves the view blank.
        if (!url.isNullOrEmpty()) view.loadUrl(url)
        return view
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    /** The title bar's action: 1 reloads the page. */
    fun onBarClick(id: Int) {
        if (id == 1) webView?.reload()
    }

    fun onTopBackClick() {
        onBackPressed()
    }

    fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed and the field cleared, so later calls do nothing.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Compared against the lower-cased extension.
         */
        private val VIDEO_TYPES = setOf("mp4", "m4v", "3gp", "webm", "mkv", "m3u8")
    }
}

package com.melmebex.taobaoer.ui.fragment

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
import com.melmebex.taobaoer.widget.ProgressWebView

/**
 * A web page: loads the "url" argument ("useCache" false loads without the cache); the bar's refresh
 * reloads; back goes back in the page's history, then closes the screen. The page shows in a
 * ProgressWebView, whose bar follows the loading and whose page title goes to the screen's title bar.
 */
class WebFragment : Fragment() {

    var webView: WebView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_web, container, false) as ProgressWebView
        view.webViewClient = WebViewClient()
        val titleBar = (activity as? NavBarActivity)?.getTitleBar()
        view.setTitleBar(titleBar)
        view.webChromeClient = ProgressWebView.MWebChromeClient(view, titleBar)
        view.settings.javaScriptEnabled = true
        if (arguments?.getBoolean("useCache", true) == false) {
            view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView = view
        val url = arguments?.getString("url")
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
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}

/*
 * Renders HTML given as strings in a WebView sized to the screen width. Both load paths first set
 * full-width, wrap-content layout, a transparent background and the same WebSettings. They then
 * build a document and pass it to the platform loadDataWithBaseURL. loadHtmlBody wraps a fragment
 * in the fixed baseStyle sheet, while the head path splices caller head markup in front of the
 * body.
 */
package cn.gardelin.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.gardelin.util.DensityUtils;

/**
 * 全能WebView
 */
@SuppressLint("NewApi")
public class MHtmlWebView extends WebView {
	private Context context;
	/**
	 * CSS that loadHtmlBody puts in the style block: a white full-height page, images and maps
	 * stretched to full width, and margins, padding, list markers and borders reset.
	 */
	private final String baseStyle="html, body {height: 100%;background: white}img {-ms-interpolation-mode: bicubic;width: 100%}map {-ms-interpolation-mode: bicubic;width: 100%}section, article, aside, header, footer, nav, figure {display: block}body, div, dl, dt, dd, ul, ol, li, h1, h2, h3, h4, h5, h6, pre, form,fieldset, input, textarea, p, blockquote, th, td, label {margin: 0;padding: 0;}fieldset, img {border: 0;vertical-align: middle}h1, h2, h3, h4, h5, h6, button, input, select, textarea {font-size: 100%}ol, ul, li {list-style: none}table {border-collapse: collapse;border-spacing: 0}input::-moz-focus-inner, button::-moz-focus-inner {border: 0;padding: 0;outline: 0}address, cite, dfn, em, var {font-style: normal}";
	
	@SuppressWarnings("deprecation")
	public MHtmlWebView(Context context) {
		super(context);
		setContext(context);
	}

	public MHtmlWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	@SuppressWarnings("deprecation")
	public MHtmlWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}
	
	@SuppressLint("NewApi")
	public MHtmlWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setContext(context);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
         // On each press, scrolls one pixel down and straight back to the saved offset, so the
         // position ends unchanged; WebView then handles the event as usual.
         if(event.getAction()== MotionEvent.ACTION_DOWN){  
             //直接保存当前滚动
             int scrollY=this.getScrollY();  
             this.scrollTo(this.getScrollX(), this.getScrollY()+1);   
             this.scrollTo(this.getScrollX(),scrollY);   
         } 
         return super.onTouchEvent(event); 
    }


	private void setContext(Context context){
		this.context = context;
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		loadHtmlBody(baseUrl, data, mimeType, encoding, historyUrl,true);
	}

	/**
	 * The mimeType, encoding and historyUrl arguments are not used: the page always loads as
	 * text/html in utf-8 with no history URL.
	 */
	public void loadHtmlBody(String baseUrl, String body, String mimeType, String encoding, String historyUrl,boolean txtZoom) {
		DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
		int screenWidth = dm.widthPixels;
		// LinearLayout params whose width is the widthPixels of the metrics from DensityUtils,
		// whatever the parent's own size.
		setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings=this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		if(txtZoom){
			// setInitialScale takes a percentage, so the page starts at 30 percent.
			this.setInitialScale(30);
		}
		StringBuilder buff = new StringBuilder("<html><head><style type=\"text/css\">");
		buff.append(baseStyle);
		buff.append("</style></head><body>").append(body).append("</body></html>");
		// Calls the superclass method directly, because calling the overridden loadDataWithBaseURL
		// here would route back into loadHtmlBody and recurse without end.
		super.loadDataWithBaseURL(baseUrl, buff.toString(), "text/html", "utf-8", null);
	}
	
	public void loadHtmlWithHead(String baseUrl,String html,String headHtml,String mimeType, String encoding, String historyUrl){
		loadHtmlWithHeadAndScale(baseUrl, html, headHtml, mimeType, encoding, historyUrl, true);
	}
	/**
	 * 使用自定义的HTML头部
	 * @param baseUrl
	 * @param html
	 * @param headHtml
	 */
	public void loadHtmlWithHeadAndScale(String baseUrl,String html,String headHtml,String mimeType, String encoding, String historyUrl,boolean isScale){
		DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
		int screenWidth = dm.widthPixels;
		setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings=this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		if(isScale){
			this.setInitialScale(30);
		}
		// Matches only the exact lowercase tag "<body>". A tag with attributes such as <body
		// class="x">, or one in upper case, is not found, and the else branch wraps the whole
		// string.
		int bodyIndex = html.indexOf("<body>");
		if(bodyIndex != -1){
			StringBuilder headWithbody = new StringBuilder(html);
			// Everything before <body> is swapped for headHtml. Example: html
			// "<html><head>a</head><body>hi</body></html>" with headHtml "<html><head>b</head>"
			// gives "<html><head>b</head><body>hi</body></html>".
			headWithbody.replace(0, bodyIndex, headHtml);
			super.loadDataWithBaseURL(baseUrl, headWithbody.toString(), "text/html", "utf-8", null);
		}else{
			// headHtml is used as it is before the added <body>, so it must itself open html and
			// head and close head for the result to be a whole document.
			StringBuilder body = new StringBuilder(headHtml).append("<body>").append(html).append("</body></html>");
			super.loadDataWithBaseURL(baseUrl, body.toString(), "text/html", "utf-8", null);
		}
	}
}

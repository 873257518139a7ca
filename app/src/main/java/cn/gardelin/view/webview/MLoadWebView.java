/*
 * Stacks a WebView and a loading view inside a FrameLayout, each inflated from a layout named in
 * XML attributes, and relays page events to one WebViewListener. init reads both layout ids and
 * adds the web view first and the loading view after it, so the loading view draws on top. It then
 * attaches PageClient and ChromeClient to the web view. Those clients read the listener field at
 * callback time, so setWebViewListener can be called before or after loading starts.
 */
package cn.gardelin.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.gardelin.R;

/**
 * 首次加载进度控件
 */
@SuppressLint("NewApi")
public class MLoadWebView extends FrameLayout{
	private Context context;
	/**
	 * Null when no webview attribute is set or the inflated root is not a WebView; getWebView then
	 * returns null and no clients are attached.
	 */
	private WebView webView;
	private View loadView;
	private LayoutInflater inflater;
	private WebViewListener listener;
	
	public MLoadWebView(Context context) {
		super(context);
		init(context,null);
	}

	public MLoadWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	@SuppressLint("NewApi")
	public MLoadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}
	
	@SuppressLint("NewApi")
	public MLoadWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context,attrs);
	}

	private void init(Context context,AttributeSet attrs){
		this.context = context;
		inflater = LayoutInflater.from(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MLoadWebView);
		if(a != null){
			int webviewId = a.getResourceId(R.styleable.MLoadWebView_webview, 0);
			if(webviewId > 0){
				XmlResourceParser wvParser = a.getResources().getLayout(webviewId);
				// Inflated without a parent, so the layout's own layout_ attributes are dropped;
				// addView then gives it the FrameLayout default of matching the parent in both
				// directions.
				View webView = inflater.inflate(wvParser, null);
				if(webView instanceof WebView){
					this.webView = (WebView)webView;
				}
			}
			int controlId = a.getResourceId(R.styleable.MLoadWebView_loadview, 0);
			if(controlId > 0){
				XmlResourceParser cParser = a.getResources().getLayout(controlId);
				loadView = inflater.inflate(cParser, null);
			}
			if(webView != null){
				addView(webView);
				webView.setWebChromeClient(new ChromeClient());
				webView.setWebViewClient(new PageClient());
			}
			if(loadView != null){
				addView(loadView);
			}
			a.recycle();
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
         // Same one-pixel scroll nudge and restore on each press as the web view classes, here
         // applied to this FrameLayout's own scroll offset.
         if(event.getAction()== MotionEvent.ACTION_DOWN){  
             //直接保存当前滚动
             int scrollY=this.getScrollY();  
             this.scrollTo(this.getScrollX(), this.getScrollY()+1);   
             this.scrollTo(this.getScrollX(),scrollY);   
         } 
         return super.onTouchEvent(event); 
    }
	
	public void setWebViewListener(WebViewListener listener){
		this.listener = listener;
	}
	
	public WebView getWebView(){
		return webView;
	}
	
	public View getLoadView(){
		return loadView;
	}
	
	public interface WebViewListener{
		public void onProgressChanged(int progress);
		public void onPageProgress(WebView view,int progress);
		/***
		 * 加载完成后调用
		 */
		public boolean onPageFinished(WebView view, String failingUrl);
		public void onReceivedError(WebView view,int errorCode, String description, String failingUrl);
		public boolean shouldOverrideUrlLoading(WebView view, String url);
	}
	
	class PageClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(listener != null){
				return listener.shouldOverrideUrlLoading(view, url);
			}
			// With no listener, returning true tells WebView not to load the URL itself, so link
			// navigation stays on the current page.
			return true;
		};
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(listener != null){
				listener.onPageFinished(view, url);
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Errors are reported only through the listener; the superclass method is not called.
			if(listener != null){
				listener.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}
	
	public class ChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if(listener != null){
				listener.onProgressChanged(newProgress);
			}
		}
	}
}

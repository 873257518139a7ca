/*
 * Shows a block of styled HTML text taken from XML attributes and loaded once during construction.
 * init reads the html, the font size and the background and font colours, each either as a
 * resource id or as a literal value. It fills in defaults and injects the colours and size into
 * the template CSS at its [1], [2] and [3] markers, then loads the page. Nothing loads when
 * isEmptyString reports the html as empty, and the page is built only here.
 */
package cn.gardelin.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import cn.gardelin.R;
import cn.gardelin.util.CommonUtils;

/**
 * 文本WebView
 * @see <ul>[1]背景颜色,ColorString类型</ul>
 * @see <ul>[2]字体大小,float类型</ul>
 * @see <ul>[3]字体颜色,ColorString类型</ul>
 */
@SuppressLint("NewApi")
public class MTextWebView extends WebView{
	/**
	 * 内容
	 */
	private String html;
	/**
	 * 背景颜色
	 */
	private String backgroundColor = "#FFFFFF";
	/**
	 * 字体颜色
	 */
	private String fontColor;
	/**
	 * 字体大小
	 */
	private float fontSize;
	/**
	 * 默认模板
	 */
	private final String template = "html, body {height: 100%;}body{background: [1];font-size: [2];color: [3]}img {-ms-interpolation-mode: bicubic}section, article, aside, header, footer, nav, figure {display: block}body, div, dl, dt, dd, ul, ol, li, h1, h2, h3, h4, h5, h6, pre, form,fieldset, input, textarea, p, blockquote, th, td, label {margin: 0;padding: 0;}fieldset, img {border: 0;vertical-align: middle}h1, h2, h3, h4, h5, h6, button, input, select, textarea {font-size: 100%}ol, ul, li {list-style: none}table {border-collapse: collapse;border-spacing: 0}input::-moz-focus-inner, button::-moz-focus-inner {border: 0;padding: 0;outline: 0}address, cite, dfn, em, var {font-style: normal}";
	private Context context;
	
	public MTextWebView(Context context) {
		super(context);
		init(context,null);
	}

	public MTextWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	public MTextWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	
	public MTextWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context,attrs);
	}
	
	private void init(Context context,AttributeSet attrs){
		this.context = context;
		if(attrs!=null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTextWebView);
			// A positive resource id means the attribute points at a string resource; otherwise
			// the attribute's literal text is read, which may be null when the attribute is
			// absent.
			int html = a.getResourceId(R.styleable.MTextWebView_html, 0);
			if(html>0){
				this.html = a.getResources().getString(html);
			}else{
				this.html = a.getString(R.styleable.MTextWebView_html);
			}
			int fontSize = a.getResourceId(R.styleable.MTextWebView_font_size, 0);
			float density = context.getResources().getDisplayMetrics().density;
			if(fontSize>0){
				// getDimension converts a dimension resource to device pixels, and this branch
				// divides by density the same way as the literal branch; for example, 32px at
				// density 2 gives 16.
				this.fontSize = a.getResources().getDimension(fontSize) / density;
			}else{
				// getDimension returns device pixels, already converted from the unit given in XML;
				// the page takes CSS pixels, which it scales by the density itself.
				this.fontSize = a.getDimension(R.styleable.MTextWebView_font_size, 0) / density;
			}
			int backgroundColor = a.getResourceId(R.styleable.MTextWebView_background_color, 0);
			if(backgroundColor>0){
				this.backgroundColor = a.getResources().getString(backgroundColor);
			}else{
				this.backgroundColor = a.getString(R.styleable.MTextWebView_background_color);
			}
			int fontColor = a.getResourceId(R.styleable.MTextWebView_font_color, 0);
			if(fontColor>0){
				this.fontColor = a.getResources().getString(fontColor);
			}else{
				this.fontColor = a.getString(R.styleable.MTextWebView_font_color);
			}
			a.recycle();
		}
		// Returns before any defaults are applied or anything is loaded, leaving the view blank.
		if(CommonUtils.isEmptyString(this.html)){
			return;
		}
		// Zero covers both an absent attribute and an explicit zero size.
		if(this.fontSize == 0){
			this.fontSize = 16;
		}
		if(CommonUtils.isEmptyString(this.fontColor)){
			this.fontColor = "#000000";
		}
		if(CommonUtils.isEmptyString(this.backgroundColor)){
			this.backgroundColor = "#FFFFFF";
		}
		StringBuilder buff = new StringBuilder("<html><head><style type=\"text/css\">");
		buff.append(template);
		buff.append("</style></head><body>").append(this.html).append("</body></html>");
		// The template is appended before the html content, so each indexOf finds its marker in
		// the style block first, even if the content itself contains "[1]", "[2]" or "[3]".
		int index = buff.indexOf("[1]");
		buff.replace(index, index+"[1]".length(), this.backgroundColor);
		index = buff.indexOf("[2]");
		// The float becomes text with its decimal part, so the default 16 is written as 16.0.
		buff.replace(index, index+"[2]".length(), this.fontSize+"");
		index = buff.indexOf("[3]");
		buff.replace(index, index+"[3]".length(), this.fontColor+"");
		// The field now holds the whole generated document rather than the raw content.
		this.html = buff.toString();
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
         if(event.getAction()== MotionEvent.ACTION_DOWN){  
             //直接保存当前滚动
             int scrollY=this.getScrollY();  
             this.scrollTo(this.getScrollX(), this.getScrollY()+1);   
             this.scrollTo(this.getScrollX(),scrollY);   
         } 
         return super.onTouchEvent(event); 
    }

}

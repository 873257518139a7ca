/*
 * A pull-to-refresh ScrollView whose behavior comes entirely from BasePullToRefreshView; each
 * constructor only passes its arguments up.
 */
package cn.gardelin.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.gardelin.view.pulltorefreshview.BasePullToRefreshView;
import cn.gardelin.view.pulltorefreshview.MPullScrollView;

/***
 * 下拉刷新ScrollView
 *
 */
public class PullToRefreshScrollView extends BasePullToRefreshView<ScrollView> { 
	 
	
	 
	public PullToRefreshScrollView(Context context) {
		super(context);
	} 
	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 

	public PullToRefreshScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	} 

	/**
	 * Casts the inherited contentView to MPullScrollView, so a ClassCastException follows if it
	 * holds any other type.
	 */
	public MPullScrollView getPullListView() {
		return (MPullScrollView)contentView;
	}
}

/*
 * Binds the generic pull-to-refresh container to ListView content.
 */
package cn.gardelin.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.gardelin.view.pulltorefreshview.BasePullToRefreshView;

public class PullToRefreshListView extends BasePullToRefreshView<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returns the inherited contentView field as a plain Object.
	 */
	public Object getPullListView() {
		return contentView;
	}

}

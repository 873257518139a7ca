/*
 * Arranges the views from a BaseAdapter left to right, starting a new row when the next view would
 * overflow the width. setAdapter registers an AdapterObserver, so each data change rebuilds the
 * children through refreshViews. onMeasure counts rows with the same greedy fill that onLayout
 * uses, and derives a height from them unless the height is EXACTLY. onLayout then places the
 * children row by row. Both use the pixel spacings that init reads from XML.
 */
package cn.gardelin.view.viewgroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.gardelin.R;

/**
 * Lays out the views of a BaseAdapter in rows, starting a new row when the current one is full.
 *
 */
public class WrapwordLayout extends ViewGroup {

	// space
	private int horizontalSpacing;
	private int verticalSpacing;

	// data
	private BaseAdapter adapter;
	private LayoutInflater inflater;
	private AdapterObserver observer;
	private Context context;
	
	/**
	 * Keyed by adapter position; refreshViews passes the entry at each position to getView as
	 * convertView, which is null where no entry exists.
	 */
	private SparseArray<View> viewCache = new SparseArray<>();

	public WrapwordLayout(Context context) {
		super(context);
		init(context, null);
	}

	public WrapwordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WrapwordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	public WrapwordLayout(Context context, AttributeSet attrs, int defStyle, int styleres) {
		super(context, attrs, defStyle, styleres);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WrapwordLayout);
			// A spacing may be given as a dimension reference or a literal: a positive id from
			// getResourceId means a reference resolved through Resources, otherwise getDimension
			// reads the literal, defaulting to 0. The int cast truncates, so 7.5px becomes 7.
			int horizontalSpacingId = a.getResourceId(R.styleable.WrapwordLayout_horizontalSpacing, 0);
			if (horizontalSpacingId > 0) {
				this.horizontalSpacing = (int) a.getResources().getDimension(horizontalSpacingId);
			} else {
				this.horizontalSpacing = (int) a.getDimension(R.styleable.WrapwordLayout_horizontalSpacing, 0);
			}

			int verticalSpacingId = a.getResourceId(R.styleable.WrapwordLayout_verticalSpacing, 0);
			if (verticalSpacingId > 0) {
				this.verticalSpacing = (int) a.getResources().getDimension(verticalSpacingId);
			} else {
				this.verticalSpacing = (int) a.getDimension(R.styleable.WrapwordLayout_verticalSpacing, 0);
			}
			// Returns the TypedArray for reuse, so it must come after every read above.
			a.recycle();
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			// Detaches the observer from the previous adapter so that adapter's changes no longer
			// rebuild this view. A null argument is ignored and the current adapter stays.
			if (observer != null && this.adapter != null) {
				this.adapter.unregisterDataSetObserver(observer);
			}
			observer = new AdapterObserver();
			this.adapter = adapter;
			this.adapter.registerDataSetObserver(observer);
			// The adapter's items are shown now, as on a data change.
			refreshViews();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first so their measured widths are available to the row count
		// below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int heightSize = 0;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// An EXACTLY height is used as given. Otherwise the height comes from the row count. The
		// width is always the spec size, which can be 0 in UNSPECIFIED mode.
		if (heightMode != MeasureSpec.EXACTLY) {
			int childCount = getChildCount();
			if (childCount <= 0) {
				heightSize = 0;
			} else {
				int rowCount = 1;
				int restWidthOfCurrentRow = widthSize;
				for (int i = 0; i < childCount; i++) {
					View childAt = getChildAt(i);
					int measuredWidth = childAt.getMeasuredWidth();
					// Greedy fill: a child fits if the remaining width is at least its width, else
					// it opens a new row. Spacing is subtracted after every child. With width 300,
					// spacing 10 and three children of 100, the rest goes 190, then 80, and the
					// third starts row 2, giving 2 rows.
					if (restWidthOfCurrentRow >= measuredWidth) {
						restWidthOfCurrentRow -= measuredWidth;
					} else {
						rowCount += 1;
						restWidthOfCurrentRow = widthSize - measuredWidth;
					}
					restWidthOfCurrentRow -= horizontalSpacing;
				}

				// Every row is taken to be as tall as the first child. With 2 rows, height 40 and
				// verticalSpacing 8, this gives 40*2+8=88.
				heightSize = getChildAt(0).getMeasuredHeight() * rowCount + (rowCount - 1) * verticalSpacing;
			}
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// currentPointY stays 0; only rowCount moves children down.
		int currentPointX = 0, currentPointY = 0;
		int rowCount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			int childLeft = currentPointX + width;
			// childLeft is the child's right edge, tested against this view's width as in
			// onMeasure. Tops come from rowCount, so all rows share the current child's height.
			int childTop = currentPointY + rowCount * (verticalSpacing + height) + height;
			// Wraps when the right edge passes the width r-l, restarting at x 0. With width 300,
			// spacing 10 and children 100 wide and 40 tall, the third child's edge is 320, so it
			// wraps to row 1 at top 48 when verticalSpacing is 8.
			if (childLeft > (r - l)) {
				rowCount += 1;
				childTop = currentPointY + rowCount * (verticalSpacing + height) + height;
				childLeft = width;
			}
			child.layout(childLeft - width, childTop - height, childLeft, childTop);
			currentPointX = childLeft + horizontalSpacing;
		}
	}

	private void refreshViews() {
		// Children are rebuilt from scratch on every call, in adapter order.
		removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View convertView = viewCache.get(i);
				View view = adapter.getView(i, convertView, null);
				addView(view);
			}
			
			// Drops cache keys from the adapter's count upward while the index is below the
			// cache's current size.
			if (viewCache.size() > adapter.getCount()) {
				for (int i=adapter.getCount(); i < viewCache.size(); i++) {
					viewCache.remove(i);
				}
			}
		}
	}

	/**
	 * onChanged rebuilds the children; onInvalidated adds nothing beyond the base class.
	 */
	private class AdapterObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			super.onChanged();
			refreshViews();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}

	}

}

/*
 * Builds rows of adapter views as nested LinearLayouts: this view stacks the rows vertically, and
 * each row takes as many items as fit the recorded width. onMeasure records the available width
 * and sends message 0 to LayoutHandler, while setAdapter and each data change send message 1. Both
 * messages end in layoutChildren, which does nothing until a width and an adapter are present.
 * Rebuilding runs from the Handler's queue, after the current measure pass has returned.
 */
package cn.gardelin.view.viewgroup.linearlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.gardelin.R;
import cn.gardelin.util.UiUtils;

/**
 * 子控件横向排列，显示不全时换行的布局
 *
 * @see LinearLayout
 */
@SuppressLint("NewApi")
public class HorizontalView extends LinearLayout {

    /**
     * Used to create the row LinearLayouts.
     */
    private Context context;
    private BaseAdapter adapter;

    //每一行内子控件的排列方向
    private int childOrientation = 0;
    //控件实际测量使用的宽度
    private int measuredWidth = 0;
    //界面分配的宽度
    private int layoutWidth = 0;
    //子项之间的水平间距
    float childHorizontalSpacing = 0;
    //子项之间的垂直间距
    float childVerticalSpacing = 0;

    /**
     * Maps each adapter position to the last view getView returned for it, passed back as
     * convertView on the next rebuild.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Created with the no-arg Handler constructor, so messages are handled on the looper of the
     * thread that built this view.
     */
    private LayoutHandler handler = new LayoutHandler();

    public HorizontalView(Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // 行自上而下排列
        setOrientation(VERTICAL);
        // Orientation defaults to LinearLayout.HORIZONTAL. Both spacings default to 0 and are kept
        // as floats, then truncated to int where they are applied as margins.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalView);
        if (a != null) {
            // A reference is resolved through Resources by its id; a literal value is read
            // directly.
            int orientationId = a.getResourceId(R.styleable.HorizontalView_child_orientation, 0);
            if (orientationId > 0) {
                this.childOrientation = a.getResources().getInteger(orientationId);
            } else {
                this.childOrientation = a.getInteger(R.styleable.HorizontalView_child_orientation, LinearLayout.HORIZONTAL);
            }

            int horizontalSpacingId = a.getResourceId(R.styleable.HorizontalView_child_horizontalSpacing, 0);
            if (horizontalSpacingId > 0) {
                this.childHorizontalSpacing = a.getResources().getDimension(horizontalSpacingId);
            } else {
                this.childHorizontalSpacing = a.getDimension(R.styleable.HorizontalView_child_horizontalSpacing, 0);
            }

            int verticalSpacingId = a.getResourceId(R.styleable.HorizontalView_child_verticalSpacing, 0);
            if (verticalSpacingId > 0) {
                this.childVerticalSpacing = a.getResources().getDimension(verticalSpacingId);
            } else {
                this.childVerticalSpacing = a.getDimension(R.styleable.HorizontalView_child_verticalSpacing, 0);
            }
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super lays out the current rows as a vertical LinearLayout and sets the measured size;
        // this override only records the width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED gives 0, which layoutChildren treats as no width.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = 0;
        }

        // Sent on every measure, but the handler rebuilds only when the width changed. The measure
        // that a rebuild triggers therefore finds equal widths and stops.
        handler.sendEmptyMessage(0);
    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is stored too, so later rebuilds return early and the rows already built
        // stay.
        this.adapter = adapter;
        if (adapter != null) {
            this.adapter.registerDataSetObserver(new DataChangeObserver());
            // The adapter's items are laid out now, as on a data change.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 布局子控件
     */
    private void layoutChildren() {
        // With no known width, nothing is rebuilt until message 0 supplies a non-zero width; with
        // no adapter, until setAdapter sends message 1.
        if (this.layoutWidth == 0 || adapter == null) {
            return;
        }

        // Item views are detached from their old rows first, since a reused view that still has a
        // parent cannot be added to a new row.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                LinearLayout child = (LinearLayout) getChildAt(i);
                child.removeAllViews();
            }
        }
        removeAllViews();
        removeAllViewsInLayout();

        int count = adapter.getCount();
        //每行的宽度，累加的
        int lineWidth = 0;
        //一行控件
        LinearLayout lineLayout = null;
        for (int i = 0; i < count; i++) {
            //初始化新的一行
            if (lineLayout == null && lineWidth == 0) {
                // lineLayout and lineWidth are reset together on a wrap, so both conditions hold
                // exactly when a row must be opened.
                lineLayout = new LinearLayout(context);
                lineLayout.setOrientation(childOrientation);
                addView(lineLayout);
                // After addView this holds the LinearLayout.LayoutParams made by this view. The
                // first row gets no top margin and later rows get the truncated vertical spacing.
                LinearLayout.LayoutParams lineParams = (LayoutParams) lineLayout.getLayoutParams();
                if (i == 0) {
                    lineParams.topMargin = 0;
                    lineLayout.setLayoutParams(lineParams);
                } else {
                    lineParams.topMargin = (int) childVerticalSpacing;
                    lineLayout.setLayoutParams(lineParams);
                }
            }

            View convertView = viewCache.get(i);
            View v = adapter.getView(i, convertView, null);
            // Every position is cached, including views that were measured but pushed to the next
            // row.
            viewCache.put(i, v);

            // The width tests below use whatever measured width this call leaves on the view.
            UiUtils.measureView(v);

            // Spacing is counted only before items that are not first in a row. With layoutWidth
            // 300, spacing 10 and widths 120, 120, 80, the total goes 120, 250, then 340; the 80
            // wraps and is retried on a new row at 80.
            if (lineLayout.getChildCount() == 0) {
                lineWidth += v.getMeasuredWidth();
            } else {
                lineWidth += v.getMeasuredWidth() + childHorizontalSpacing;
            }

            //判断是否放得下,是否要换行
            if (lineWidth <= layoutWidth) {
                lineLayout.addView(v);
                LinearLayout.LayoutParams childParams = (LayoutParams) v.getLayoutParams();
                //刚加入的是这一行的第一个控件时不留左边距
                if (lineLayout.getChildCount() == 1) {
                    childParams.leftMargin = 0;
                    v.setLayoutParams(childParams);
                } else {
                    childParams.leftMargin = (int) childHorizontalSpacing;
                    v.setLayoutParams(childParams);
                }
            } else if (lineLayout.getChildCount() == 0) {
                //如果这个控件比控件宽，占满一行
                lineLayout.addView(v);
            } else {
                // The loop's i++ undoes this, so the same item is tried again on a fresh row. Its
                // view, measured but not added, comes back as the convertView, and a TextView
                // rebound there reads its layout params.
                v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                i--;
                lineLayout = null;
                lineWidth = 0;
            }
        }
        // Requests a redraw once all the rows are built.
        invalidate();
    }

    /**
     * Message 0 rebuilds only when the measured width differs from the width last used; message 1
     * always rebuilds.
     */
    private class LayoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (layoutWidth != measuredWidth) {
                        layoutWidth = measuredWidth;
                        layoutChildren();
                    }
                    break;
                case 1:
                    layoutChildren();
            }
        }
    }

    /**
     * onChanged sends message 1, so a data change rebuilds the rows from the handler's queue;
     * onInvalidated adds nothing beyond the base class.
     */
    private class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

}

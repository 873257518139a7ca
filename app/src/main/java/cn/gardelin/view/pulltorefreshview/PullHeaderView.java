/*
 * A LinearLayout base for pull headers. It fixes the trigger height at 60 dp when constructed and
 * leaves sizing, size queries and reset to subclasses, which also take the offset, rate and state
 * updates from PullHeaderCallback.
 */
package cn.gardelin.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.gardelin.util.DensityUtils;

/**
 * Root of a pull header layout. A release past refreshHeight starts a refresh.
 */
public abstract class PullHeaderView extends LinearLayout implements PullHeaderCallback {
    /**
     * Held in pixels and public and mutable, so it can be changed after construction. On a
     * density-2.75 screen it starts at 165, since 60 × 2.75 + 0.5 truncates to 165.
     */
    public int refreshHeight;

    public PullHeaderView(Context context) {
        this(context, null);
    }

    public PullHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The other two constructors reach this one through this(), so every construction path
        // sets refreshHeight.
        refreshHeight = DensityUtils.dp2px(context, 60);
    }

    public abstract void setWidth(int width);

    public abstract void setHeigth(int height);

    public abstract int getParamHeight();

    public abstract int getParamWidth();

    public abstract void reset();
}

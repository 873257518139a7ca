/*
 * A LinearLayout base for pull footers. Subclasses supply sizing, showing and hiding of the
 * container, and the PullFooterCallback methods, and the host calls these to reflect the int load
 * state.
 */
package cn.gardelin.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a pull footer layout.
 */
public abstract class PullFooterView extends LinearLayout implements PullFooterCallback {

    public PullFooterView(Context context) {
        this(context, null);
    }

    public PullFooterView(Context context, AttributeSet attrs) {
        // The shorter constructors pass null attributes and style 0 down the chain, so each one
        // ends in the three-argument super call.
        this(context, attrs, 0);
    }

    public PullFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setWidth(int width);

    public abstract void setHeigth(int height);

    public abstract void hideContainer();

    public abstract void showContainer();
}

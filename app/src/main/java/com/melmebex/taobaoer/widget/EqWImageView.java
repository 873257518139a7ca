/*
 * An ImageView measured with its width spec for both sides, so it comes out square at whatever
 * width its parent gives it.
 */
package com.melmebex.taobaoer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView as high as it is wide. */
public class EqWImageView extends ImageView {

    public EqWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

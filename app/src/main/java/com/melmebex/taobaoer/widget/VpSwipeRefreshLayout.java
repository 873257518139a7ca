/*
 * Lets a pull-to-refresh layout share gestures with horizontal paging. Each gesture is judged
 * once, when its movement first passes the touch slop mostly sideways. From then until the next
 * down, the layout declines to intercept. Vertical or undecided moves still reach the superclass's
 * refresh handling.
 */
package com.melmebex.taobaoer.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves sideways drags to an enclosing ViewPager.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean dragSideways;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is marked sideways, none of its later moves is intercepted, even
                // if it turns vertical.
                if (dragSideways) return false;
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // Both tests must hold. With a slop of 16, a move of 20 across and 10 down counts
                // as sideways, while 20 across and 25 down does not.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    dragSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

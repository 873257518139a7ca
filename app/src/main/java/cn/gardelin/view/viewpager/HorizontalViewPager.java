/*
 * A ViewPager that decides whether to intercept from the drag direction. Down records the start
 * point; a move intercepts when the horizontal distance exceeds the vertical one; any other action
 * goes to ViewPager's own logic.
 */
package cn.gardelin.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 封装ViewPager用于解决水平滑动导致的冲突问题
 *
 * @see ViewPager
 */
public class HorizontalViewPager extends ViewPager {

    private float downX = 0, downY = 0;

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            // With no break this falls into default, so ViewPager also sees the down event and
            // records its own start state.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
            default:
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // From (100,100) to (130,110), 30 > 10, so the move is intercepted. Equal
                // distances are not intercepted.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    Log.i("TAG", "水平滑动1");
                    result = true;
                } else {
                    Log.i("TAG", "上下滑动1");
                    result = false;
                }
                break;
        }
        return result;
    }
}

/*
 * Callback with the same signature as GestureDetector's onFling: two motion events and x/y
 * velocities.
 */
package cn.gardelin.tools.album.view;

import android.view.MotionEvent;

public interface FlingListener {
    boolean onFling(MotionEvent e1,
                    MotionEvent e2,
                    float velocityX,
                    float velocityY);
}

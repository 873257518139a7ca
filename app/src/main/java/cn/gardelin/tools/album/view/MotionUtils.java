/*
 * Extracts the pointer index from a MotionEvent action value by masking and shifting its
 * pointer-index bits.
 */
package cn.gardelin.tools.album.view;

import android.view.MotionEvent;

class MotionUtils {
    static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}

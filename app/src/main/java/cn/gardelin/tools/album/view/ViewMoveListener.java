/*
 * Callback reporting a view and the x and y distance it moved.
 */
package cn.gardelin.tools.album.view;

import android.view.View;

public interface ViewMoveListener {
    void onViewMoved(View view, float dx, float dy);
}

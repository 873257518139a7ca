/*
 * Package-private callbacks that TouchGestureDetector raises for drags past the slop, pinch
 * scaling and flings.
 */
package cn.gardelin.tools.album.view;

interface GestureListener {
    void onPan(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);
}

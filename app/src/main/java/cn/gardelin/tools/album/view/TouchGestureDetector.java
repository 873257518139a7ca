/*
 * Turns raw touch events into pan, pinch-scale and fling callbacks on a GestureListener. Each
 * event goes first to a ScaleGestureDetector, which forwards finite non-negative scale factors
 * with their focus point. The event then goes to a state machine that follows one active pointer.
 * Movement is ignored until it passes the touch slop; after that, every move reports the delta
 * since the last reported position. On release after a drag, a VelocityTracker decides whether the
 * lift is a fling.
 */
package cn.gardelin.tools.album.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchGestureDetector {

    /**
     * -1 is never a valid pointer id, so it marks that no finger is tracked.
     */
    private static final int NO_POINTER = -1;

    /**
     * The id stays fixed for a finger while its index can shift as others go down or up, so the
     * index is recomputed after every event.
     */
    private int activePointerId = NO_POINTER;
    private int activePointerIndex = 0;

    private final ScaleGestureDetector scaleDetector;
    private final float minFlingVelocity;
    private final float touchSlop;

    private VelocityTracker velocityTracker;
    private boolean dragging;

    private float lastX;
    private float lastY;

    private GestureListener listener;

    TouchGestureDetector(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both thresholds come from the device configuration already scaled to pixels for the
        // screen density.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener
                = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // NaN or infinite factors are skipped; returning false tells ScaleGestureDetector
                // the event was not consumed, so it keeps measuring from the previous span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                if (scaleFactor >= 0) {
                    TouchGestureDetector.this.listener.onScale(scaleFactor,
                            detector.getFocusX(),
                            detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                //这里什么也不干
            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    /**
     * findPointerIndex returns -1 when the id is absent, and getX(int) then throws, so this falls
     * back to the first pointer.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Every event reaches the scale detector as well, so during a pinch the active finger can also
     * produce pan callbacks. An IllegalArgumentException from pointer lookups is swallowed and the
     * event still reported as handled.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return handleTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    // 使用activePointerId可以使滚动的时候的手势更加平滑
    private boolean handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                // A fresh tracker is obtained on each down.
                velocityTracker = VelocityTracker.obtain();

                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - lastX;
                float dy = y - lastY;

                if (!dragging) {
                    // E.g. slop 16: a move of (9, 12) is 15 px, not a drag, and lastX/lastY stay
                    // at the down point; a later (12, 16) is 20 px, so dragging starts and the
                    // whole (12, 16) is reported.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // dragging stays true until the next down, and only moves after it starts feed the
                // tracker.
                if (dragging) {
                    listener.onPan(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = NO_POINTER;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = NO_POINTER;

                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        velocityTracker.addMovement(ev);
                        // 1000 gives velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY =
                                velocityTracker.getYVelocity();

                        // E.g. minimum 50 px/s with vX = -30 and vY = 800: the larger magnitude,
                        // 800, passes, so a fling fires with both velocities negated.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = MotionUtils.getActionIndex(ev.getAction());
                int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // When the active finger lifts, tracking moves to pointer index 1 if index 0
                    // lifted, otherwise to index 0. lastX/lastY are reset to the new finger so the
                    // next move does not jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // After up or cancel the id is NO_POINTER, so the index falls back to that of pointer id
        // 0, or -1 if that pointer is absent.
        activePointerIndex = ev.findPointerIndex(activePointerId != NO_POINTER ? activePointerId : 0);
        return true;
    }
}

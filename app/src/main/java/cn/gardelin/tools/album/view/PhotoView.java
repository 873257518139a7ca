/*
 * Displays a drawable through three matrices: baseMatrix fits it centred inside the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix, their product, is passed to
 * setImageMatrix. The TouchGestureDetector callbacks (onPan, onScale, onFling) and the tap
 * detector all change suppMatrix and then call apply. apply keeps the picture against the view
 * edges before drawing. Whenever the drawable or the view size changes, the base fit is recomputed
 * and the user's zoom is dropped.
 */
package cn.gardelin.tools.album.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoomable ImageView of the album pages. The picture is fitted inside the view; pinch scales it
 * (1x to 4x), a drag pans it when zoomed, a double tap toggles 1x/2x. A tap on the picture goes to
 * the photo tap listener (coordinates relative to the picture, 0..1), any other tap to the view
 * tap listener; a long press performs the view's long click.
 */
public class PhotoView extends ImageView implements GestureListener {
    /**
     * Limits on suppMatrix's scale, which is relative to the fitted size and not to the drawable's
     * pixels.
     */
    private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private TouchGestureDetector touchDetector;
    private GestureDetector tapDetector;
    private ImageMoveListener photoTapListener;
    private ViewMoveListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The MATRIX scale type makes ImageView draw through the matrix given to setImageMatrix.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        touchDetector = new TouchGestureDetector(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap inside the picture is reported as fractions of the displayed rect; a tap
                // at x=300 on a rect from 100 to 500 gives 0.5.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onImageMoved(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                } else if (viewTapListener != null) {
                    viewTapListener.onViewMoved(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x this zooms to 2x, and at 2x or more it returns to 1x, around the tapped
                // point. From 1.5 the factor is about 1.33, reaching 2; from 3 it is about 0.33,
                // reaching 1.
                float factor = getScale() < 2f ? 2f / getScale() : 1f / getScale();
                onScale(factor, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(ImageMoveListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(ViewMoveListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Drops the user's zoom and pan; DEFAULT fits the picture again, the focus point is unused.
     */
    public void resetScale(cn.gardelin.tools.album.view.ScaleType type, float focusX, float focusY) {
        suppMatrix.reset();
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drawable, touches fall back to plain ImageView handling.
        if (getDrawable() == null) return super.onTouchEvent(ev);
        ViewParent parent = getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // At the start of each gesture the parent is told not to intercept; onPan hands the
            // touch back at an edge.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        tapDetector.onTouchEvent(ev);
        touchDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onPan(float dx, float dy) {
        // Translates first, then apply pulls the picture back inside the edges, so the rect
        // checked below is the corrected one.
        suppMatrix.postTranslate(dx, dy);
        apply();
        RectF rect = getDisplayRect();
        ViewParent parent = getParent();
        // At a side edge (or not zoomed) the drag goes on to the pager.
        if (parent != null && !touchDetector.isScaling() && rect != null
                && (rect.left >= 0 && dx > 0 || rect.right <= getWidth() && dx < 0)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps the resulting total scale to 1..4 and applies only the ratio needed to reach it.
        // At 3.5 with a factor of 1.5 the target is 4, so the factor used is 4/3.5, about 1.14.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * scaleFactor));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A short glide in the direction of the drag (velocities arrive negated).
        suppMatrix.postTranslate(-velocityX / 20f, -velocityY / 20f);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only suppMatrix's x scale. suppMatrix only ever gets postScale and postTranslate
        // here, so this value is the user zoom.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        // Maps the drawable's intrinsic bounds through the base and then the supplementary matrix,
        // giving its place in view coordinates; drawMatrix serves as scratch space.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        if (baseMatrix == null) return; // called from ImageView's constructor
        baseMatrix.reset();
        // With no drawable, or before layout while the size is zero, the base stays identity;
        // onSizeChanged runs this again once the size is known.
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // A new drawable or a new size discards any zoom and pan.
        suppMatrix.reset();
        apply();
    }

    /**
     * Keeps the picture on screen: centred along an axis where it is smaller than the view,
     * otherwise with no gap at either edge; then draws it.
     */
    private void apply() {
        RectF rect = getDisplayRect();
        if (rect == null) return;
        float dx = 0, dy = 0;
        // Example: in a view 1000 wide, a picture 600 wide at left 50 gets dx = 200 − 50 = 150,
        // which centres it at 200..800. A wider picture is moved only to close a gap at its left
        // or right edge.
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        // The same rules apply vertically, centring a short picture or closing a top or bottom
        // gap.
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        // The correction goes into suppMatrix itself, so later gestures start from the clamped
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}

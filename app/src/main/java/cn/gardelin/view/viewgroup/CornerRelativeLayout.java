/*
 * Clips a relative layout to a rounded rectangle whose size comes from the display width, not from
 * the layout's own measured size. init computes a fixed bounds rectangle and equal corner radii
 * once. After the layout has drawn, onDraw adds that rounded rectangle to the public path and sets
 * the path as the canvas clip.
 */
package cn.gardelin.view.viewgroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.gardelin.util.DensityUtils;

public class CornerRelativeLayout extends RelativeLayout {

    private Context context;
    private Paint paint;
    private RectF bounds;
    private float[] cornerRadii;
    public Path path;

    public CornerRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The bounds keep a 690:240 width-to-height ratio, truncated to whole pixels. For example,
        // a width of 990 gives a bottom of 990*240/690 = 344.3, which is stored as 344.
        int width = DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dp2px(context, 30.0F);
        bounds = new RectF();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = (int) (width * 240f / 690f);

        int radius = DensityUtils.dp2px(context, 5.0F);
        // All four corners get the same x and y radius.
        cornerRadii = new float[]{ radius,radius,radius,radius,radius,radius,radius,radius};

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
        // REPLACE discards any clip already on the canvas instead of intersecting with it.
        canvas.clipPath(path, Region.Op.REPLACE);
    }
}

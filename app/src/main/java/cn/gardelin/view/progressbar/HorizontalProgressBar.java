/*
 * Draws a horizontal progress bar as three rounded rectangles: a filled background, a stroked
 * border and a filled bar whose width is currentCount over maxCount of the inner width. init reads
 * the colors and counts from the ProgressBar styleable attributes when the view comes from XML.
 * onMeasure fixes measuredWidth and measuredHeight, and onDraw takes every shape from those two
 * values. setCurrentCount changes the fill and invalidates, while setMaxCount only stores the new
 * value.
 */
package cn.gardelin.view.progressbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

/**
 * 自定义进度条
 * 
 */
@SuppressLint("NewApi")
public class HorizontalProgressBar extends View {

	private Context context;
	/**
	 * Kept by onMeasure, since onDraw builds all its shapes from these rather than from getWidth
	 * and getHeight.
	 */
	private int measuredWidth = 0, measuredHeight = 0;
	/**
	 * Floats, so currentCount / maxCount in onDraw gives a fraction rather than integer division.
	 */
	private float maxCount = 100, currentCount = 0;
	private Paint paint;
	private RectF foreRect;// 边框
	private RectF backRect;// 背景
	private RectF barRect;// 进度条

	private int foreColor;// 进度条前景色
	private int backColor;// 进度条背景色
	private int lineColor;// 进度条边缘颜色

	public HorizontalProgressBar(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context, attrs);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs != null) {
			// 解析参数
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
			// A reference to a color resource gives a positive id and is resolved through
			// Resources; a literal color gives 0 and is read directly with the same default.
			int back_resourceId = typedArray.getResourceId(R.styleable.ProgressBar_back_color, 0);
			if (back_resourceId > 0) {
				this.backColor = typedArray.getResources().getColor(back_resourceId);
			} else {
				this.backColor = typedArray.getColor(R.styleable.ProgressBar_back_color, 0xFF9BCD05);
			}

			int fore_resourceId = typedArray.getResourceId(R.styleable.ProgressBar_fore_color, 0);
			if (fore_resourceId > 0) {
				this.foreColor = typedArray.getResources().getColor(fore_resourceId);
			} else {
				this.foreColor = typedArray.getColor(R.styleable.ProgressBar_fore_color, 0xFF9BCD05);
			}

			int line_resourceId = typedArray.getResourceId(R.styleable.ProgressBar_line_color, 0);
			if (line_resourceId > 0) {
				this.lineColor = typedArray.getResources().getColor(line_resourceId);
			} else {
				this.lineColor = typedArray.getColor(R.styleable.ProgressBar_line_color, 0xFF9BCD05);
			}
			
			maxCount = typedArray.getInteger(R.styleable.ProgressBar_max_count, 100);
			currentCount = typedArray.getInteger(R.styleable.ProgressBar_current_count, 0);
			typedArray.recycle();
		}
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		this.foreRect = new RectF();
		this.backRect = new RectF();
		this.barRect = new RectF();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width fills the offered size unless the parent gives no limit, in which case it is 0.
		if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		} else {
			measuredWidth = 0;
		}

		// Height is 15dp unless the parent sets an exact size; AT_MOST uses 15dp even when a
		// larger limit is offered.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			measuredHeight = DensityUtils.dipToPx(context, 15);
		} else {
			measuredHeight = heightSize;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//背景色
		paint.setColor(backColor);
		paint.setStyle(Style.FILL);// 实心
		// A radius of half the height gives the shape fully rounded ends.
		float bgRadius = measuredHeight / 2.0f;
		backRect.left = 0;
		backRect.top = 0;
		backRect.right = measuredWidth;
		backRect.bottom = measuredHeight;
		canvas.drawRoundRect(backRect, bgRadius, bgRadius, paint);//圆角矩形
		//边框
		paint.setColor(lineColor);
		paint.setStyle(Style.STROKE);// 空心
		paint.setStrokeWidth(5);
		// Half of the 5-pixel stroke lies outside the rectangle, so a 2-pixel inset keeps nearly
		// all of the border inside the view.
		foreRect.left = 2;
		foreRect.top = 2;
		foreRect.right = measuredWidth-2;
		foreRect.bottom = measuredHeight-2;
		canvas.drawRoundRect(foreRect, bgRadius, bgRadius, paint);//圆角矩形
		//进度条
		paint.reset();
		paint.setColor(foreColor);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);
		// With currentCount 30, maxCount 100 and a width of 404, the bar is 0.3 * 400 = 120, so it
		// spans x 3 to 120 inside the border.
		float barWidth = currentCount / maxCount * (measuredWidth-4);
		barRect.left = 3;
		barRect.top = 3;
		barRect.right = barWidth;
		barRect.bottom = measuredHeight-3;
		// Measured from the bar's 3-pixel top and bottom insets, so the bar's ends are fully round
		// as well.
		float barRadius = (measuredHeight-6)/2.0f;
		canvas.drawRoundRect(barRect, barRadius, barRadius, paint);//圆角矩形
		invalidate();
	}
	
	/**
	 * The new maximum appears at the next draw, since this setter does not invalidate.
	 */
	public void setMaxCount (int maxCount) {
		this.maxCount = maxCount;
	}
	
	public void setCurrentCount (int count) {
		this.currentCount = count;
		invalidate();
	}
	
}

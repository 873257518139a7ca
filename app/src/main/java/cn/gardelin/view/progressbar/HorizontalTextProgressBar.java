/*
 * Draws the view's text as a horizontal rounded progress bar instead of as text. Each onDraw
 * parses the text as a number, divides it by maxCount, and paints a background, a 5px rounded
 * border and a filled rounded bar that wide. init fixes the colors from resources, and onMeasure
 * stores the size that onDraw reads, so setting the text is what moves the bar.
 */
package cn.gardelin.view.progressbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.gardelin.R;
import cn.gardelin.util.CommonUtils;
import cn.gardelin.util.DensityUtils;

/**
 * 自定义进度条
 * 
 */
@SuppressLint("NewApi")
public class HorizontalTextProgressBar extends TextView {

	private Context context;
	private int measuredWidth = 0, measuredHeight = 0;
	/**
	 * maxCount stays 100 because nothing here changes it, so the text acts as a percentage.
	 * currentCount is overwritten from the text on every draw.
	 */
	private float maxCount = 100, currentCount = 0;
	private Paint paint;
	private RectF foreRect;// 边框
	private RectF backRect;// 背景
	private RectF barRect;// 进度条

	/**
	 * The bar and the border use the same color resource.
	 */
	private int foreColor;// 进度条前景色
	private int backColor;// 进度条背景色
	private int lineColor;// 进度条边缘颜色

	public HorizontalTextProgressBar(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalTextProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context, attrs);
	}

	public HorizontalTextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public HorizontalTextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		// The background is transparent, so only the border and the bar show.
		this.backColor = context.getResources().getColor(R.color.transparent);
		this.foreColor = context.getResources().getColor(R.color.color_progressbar_default_force);
		this.lineColor = context.getResources().getColor(R.color.color_progressbar_default_force);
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

		// An UNSPECIFIED width gives 0, so nothing shows. wrap_content takes all the available
		// width.
		if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		} else {
			measuredWidth = 0;
		}

		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			// The height is 15dp unless an exact size is given.
			measuredHeight = DensityUtils.dipToPx(context, 15);
		} else {
			measuredHeight = heightSize;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Empty text draws nothing, not even the background. super.onDraw is never called, so the
		// text itself is never drawn.
		if (!CommonUtils.isEmptyString(getText().toString())) {
			
			// The text is a number, with or without decimals and a percent sign. Example: "45" or
			// "45%" on a 200px view gives 0.45 × 196 = 88.2px.
			currentCount = Float.parseFloat(getText().toString().replace("%", ""));
			//背景色
			paint.setColor(backColor);
			paint.setStyle(Style.FILL);// 实心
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
			// The border is inset by 2px so that the 5px stroke, which is centred on the edge,
			// stays mostly inside the view.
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
			float barWidth = currentCount / maxCount * (measuredWidth-4);
			barRect.left = 3;
			barRect.top = 3;
			barRect.right = barWidth;
			barRect.bottom = measuredHeight-3;
			// The bar is inset by 3px on each side, so half its height gives semicircular ends.
			// Example: a 30px-high view gives a radius of 12.
			float barRadius = (measuredHeight-6)/2.0f;
			canvas.drawRoundRect(barRect, barRadius, barRadius, paint);//圆角矩形
			// Calling invalidate from onDraw schedules another draw, so the view keeps redrawing
			// while the text is non-empty.
			invalidate();
		}
	}
}

/*
 * Gives a linear layout a state-dependent background built from the UISelector styleable. The
 * constructors pass their attributes to initAttributes, which resolves fill colors, corner radii,
 * shape and an optional border into the fields. It then builds a GradientDrawable for the pressed,
 * disabled and normal states and installs them as a StateListDrawable background. Unlike the text
 * view version, it reads no text colors.
 */
package cn.gardelin.view.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.gardelin.R;

/**
 * 美化线性布局
 */
public class UILinearLayout extends LinearLayout {

	public UILinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	public UILinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	public UILinearLayout(Context context) {
		super(context);
		// With no attribute set, initAttributes stores the context and returns, so a layout built
		// in code keeps whatever background it already had.
		initAttributes(context, null);
	}
	
	/**
	 * 初始化属性对象
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs == null) return;
		// Every value below must be read from this array before recycle is called on it.
		TypedArray resources = context.obtainStyledAttributes(attrs, R.styleable.UISelector);
		
		// A positive resource id marks a reference to a color resource, which
		// ContextCompat.getColor resolves. A literal color is read directly, and a missing one
		// becomes 0, which is transparent.
		int normalColorId = resources.getResourceId(R.styleable.UISelector_ui_selector_normal_color, 0);
		if (normalColorId > 0) {
			normalColor = ContextCompat.getColor(context, normalColorId);
		} else {
			normalColor = resources.getColor(R.styleable.UISelector_ui_selector_normal_color, 0);
		}
		int pressedColorId = resources.getResourceId(R.styleable.UISelector_ui_selector_pressed_color, 0);
		if (pressedColorId > 0) {
			pressedColor = ContextCompat.getColor(context, pressedColorId);
		} else {
			pressedColor = resources.getColor(R.styleable.UISelector_ui_selector_pressed_color, 0);
		}
		int unableColorId = resources.getResourceId(R.styleable.UISelector_ui_selector_unable_color, 0);
		if (unableColorId > 0) {
			unableColor = ContextCompat.getColor(context, unableColorId);
		} else {
			unableColor = resources.getColor(R.styleable.UISelector_ui_selector_unable_color, 0);
		}

		
		// Radii come back as whole pixels, whether written as a dimension reference or as a
		// literal. A missing uniform radius leaves 0, and that switches the drawables to the
		// per-corner values.
		int radiusId = resources.getResourceId(R.styleable.UISelector_ui_selector_radius, 0);
		if (radiusId > 0) {
			radius = resources.getResources().getDimensionPixelSize(radiusId);
		} else {
			radius = resources.getDimensionPixelSize(R.styleable.UISelector_ui_selector_radius, 0);
		}
		
		// The four corner radii are used only when the uniform radius is 0.
		int leftTopRadiusId = resources.getResourceId(R.styleable.UISelector_ui_selector_left_top_radius, 0);
		if (leftTopRadiusId > 0) {
			leftTopRadius = resources.getResources().getDimensionPixelSize(leftTopRadiusId);
		} else {
			leftTopRadius = resources.getDimensionPixelSize(R.styleable.UISelector_ui_selector_left_top_radius, 0);
		}
		int leftBottomRadiusId = resources.getResourceId(R.styleable.UISelector_ui_selector_left_bottom_radius, 0);
		if (leftBottomRadiusId > 0) {
			leftBottomRadius = resources.getResources().getDimensionPixelSize(leftBottomRadiusId);
		} else {
			leftBottomRadius = resources.getDimensionPixelSize(R.styleable.UISelector_ui_selector_left_bottom_radius, 0);
		}
		int rightTopRadiusId = resources.getResourceId(R.styleable.UISelector_ui_selector_right_top_radius, 0);
		if (rightTopRadiusId > 0) {
			rightTopRadius = resources.getResources().getDimensionPixelSize(rightTopRadiusId);
		} else {
			rightTopRadius = resources.getDimensionPixelSize(R.styleable.UISelector_ui_selector_right_top_radius, 0);
		}
		int rightBottomRadiusId = resources.getResourceId(R.styleable.UISelector_ui_selector_right_bottom_radius, 0);
		if (rightBottomRadiusId > 0) {
			rightBottomRadius = resources.getResources().getDimensionPixelSize(rightBottomRadiusId);
		} else {
			rightBottomRadius = resources.getDimensionPixelSize(R.styleable.UISelector_ui_selector_right_bottom_radius, 0);
		}

		// When the border flag is false or absent, the stroke attributes are skipped, and the line
		// fields and width stay 0.
		int isShowBorderId = resources.getResourceId(R.styleable.UISelector_ui_selector_show_border, 0);
		if (isShowBorderId > 0) {
			showBorder = resources.getResources().getBoolean(isShowBorderId);
		} else {
			showBorder = resources.getBoolean(R.styleable.UISelector_ui_selector_show_border, false);
		}
		
		int shapeId = resources.getResourceId(R.styleable.UISelector_ui_selector_shape, 0);
		// The shape code is read from an integer resource or a literal, and defaults to 0.
		int shapeCode = shapeId > 0 ? resources.getResources().getInteger(shapeId) : resources.getInteger(R.styleable.UISelector_ui_selector_shape, 0);
		// Rectangle for 0 and 3, line for 1, oval for 2 and ring for 4. Unlisted codes leave the
		// RECTANGLE default untouched.
		switch (shapeCode) {
			case 0:
				shape = GradientDrawable.RECTANGLE;
				break;
			case 1:
				shape = GradientDrawable.LINE;
				break;
			case 2:
				shape = GradientDrawable.OVAL;
				break;
			case 3:
				shape = GradientDrawable.RECTANGLE;
				break;
			case 4:
				shape = GradientDrawable.RING;
				break;
		}
		
		if (showBorder) {
			int normalLineColorId = resources.getResourceId(R.styleable.UISelector_ui_selector_normal_line_color, 0);
			if (normalLineColorId > 0) {
				normalLineColor = ContextCompat.getColor(context, normalLineColorId);
			} else {
				normalLineColor = resources.getColor(R.styleable.UISelector_ui_selector_normal_line_color, 0);
			}
			int pressedLineColorId = resources.getResourceId(R.styleable.UISelector_ui_selector_pressed_line_color, 0);
			if (pressedLineColorId > 0) {
				pressedLineColor = ContextCompat.getColor(context, pressedLineColorId);
			} else {
				pressedLineColor = resources.getColor(R.styleable.UISelector_ui_selector_pressed_line_color, 0);
			}
			int unableLineColorId = resources.getResourceId(R.styleable.UISelector_ui_selector_unable_line_color, 0);
			if (unableLineColorId > 0) {
				unableLineColor = ContextCompat.getColor(context, unableLineColorId);
			} else {
				unableLineColor = resources.getColor(R.styleable.UISelector_ui_selector_unable_line_color, 0);
			}

			int lineWidthId = resources.getResourceId(R.styleable.UISelector_ui_selector_line_width, 0);
			if (lineWidthId > 0) {
				lineWidth = resources.getResources().getDimensionPixelSize(lineWidthId);
			} else {
				lineWidth = resources.getDimensionPixelSize(R.styleable.UISelector_ui_selector_line_width, 0);
			}
		}
		// Recycling comes after the last attribute read; reading the array after this point is not
		// allowed.
		resources.recycle();
		
		// Fill and stroke vary by state, so each state has its own drawable, while all of them
		// share the shape and corner settings.
		GradientDrawable normalLayerDrawable = new GradientDrawable();
		normalLayerDrawable.setShape(shape);
		if (radius == 0) {
			// Radii are given as x,y pairs for top-left, top-right, bottom-right and bottom-left.
			// For example, a right bottom of 20 alone yields {0,0,0,0,20,20,0,0}.
			normalLayerDrawable.setCornerRadii(new float[]{
					leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
					rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
		} else {
			// A nonzero uniform radius rounds all corners equally and ignores the per-corner
			// values.
			normalLayerDrawable.setCornerRadius(radius);
		}
		GradientDrawable pressedLayerDrawable = new GradientDrawable();
		pressedLayerDrawable.setShape(shape);
		if (radius == 0) {
			pressedLayerDrawable.setCornerRadii(new float[]{
					leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
					rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
		} else {
			pressedLayerDrawable.setCornerRadius(radius);
		}
		GradientDrawable unableLayerDrawable = new GradientDrawable();
		unableLayerDrawable.setShape(shape);
		if (radius == 0) {
			unableLayerDrawable.setCornerRadii(new float[]{
					leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
					rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
		} else {
			unableLayerDrawable.setCornerRadius(radius);
		}
		GradientDrawable extraLayerDrawable = new GradientDrawable();
		extraLayerDrawable.setShape(shape);
		if (radius == 0) {
			extraLayerDrawable.setCornerRadii(new float[]{
					leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
					rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
		} else {
			extraLayerDrawable.setCornerRadius(radius);
		}

		// Any fill color left at 0 makes that state's background transparent.
		normalLayerDrawable.setColor(normalColor);
		pressedLayerDrawable.setColor(pressedColor);
		unableLayerDrawable.setColor(unableColor);
		// Strokes are added only with the border enabled, using one width for all states and a
		// separate line color for each.
		if (showBorder) {
			normalLayerDrawable.setStroke(lineWidth, normalLineColor);
			pressedLayerDrawable.setStroke(lineWidth, pressedLineColor);
			unableLayerDrawable.setStroke(lineWidth, unableLineColor);
		}

		// Entries are matched in the order they are added, so pressed takes priority over
		// disabled.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{
				android.R.attr.state_pressed
		}, pressedLayerDrawable);
		stateListDrawable.addState(new int[]{
				-android.R.attr.state_enabled
		}, unableLayerDrawable);
		// An empty state set matches anything, which makes this the fallback; moving it up would
		// shadow the two entries above.
		stateListDrawable.addState(new int[]{}, normalLayerDrawable);

		// Before API 16, setBackground is unavailable, so setBackgroundDrawable is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(stateListDrawable);
		} else {
			setBackgroundDrawable(stateListDrawable);
		}
	}
	
	private Context context;
	
	private int normalColor;
	private int pressedColor;
	private int unableColor;

	private int normalLineColor;
	private int pressedLineColor;
	private int unableLineColor;

	/**
	 * This is the uniform radius in pixels; a value of 0 selects the four corner fields below.
	 */
	private int radius;
	private int leftTopRadius;
	private int leftBottomRadius;
	private int rightTopRadius;
	private int rightBottomRadius;

	private boolean showBorder;
	private int lineWidth;

	/**
	 * Shape used unless the attribute maps to a line, oval or ring.
	 */
	private int shape = GradientDrawable.RECTANGLE;
}

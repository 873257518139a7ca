/*
 * Builds a title bar in code as a FrameLayout with three children. They are a left TextView
 * carrying an icon and text, a centred frame holding the title text or a custom view, and a
 * horizontal row of action views on the right. All three fill the bar's height and are placed by
 * gravity. addAction turns Action subclasses into TextViews in that right row, and
 * setActionTextColor recolours actions already added as well as sets the colour for later ones.
 * setImmersive pads the top by the status bar height.
 */
package com.melmebex.taobaoer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jimiws.gtq.R;

/**
 * The screens' title bar: a left button (icon and text), the title (or a custom title view) in the
 * middle, and actions (text or icon) on the right.
 */
public class TitleBar extends FrameLayout {

    /** A right-hand action: a text or an icon that calls performAction when tapped. */
    public abstract static class Action {
        /**
         * The view passed in is the action's own TextView, the one addAction returns.
         */
        public abstract void performAction(View view);
    }

    public abstract static class TextAction extends Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }
    }

    public abstract static class ImageAction extends Action {
        /**
         * A drawable resource id that addAction places to the left of the action's text.
         */
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * leftText serves as the back button: its compound drawable is the icon and its hint is the
     * icon's word.
     */
    private final TextView leftText;
    private final TextView centerText;
    private final FrameLayout centerLayout;
    private final LinearLayout rightLayout;
    /**
     * Only text actions added later take this colour, since image actions take the title's colour
     * instead.
     */
    private int actionTextColor = Color.WHITE;
    private boolean immersive;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp of side padding, which is 36 pixels at density 3.
        int pad = dp(12);
        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(pad, 0, pad, 0);
        leftText.setCompoundDrawablePadding(dp(4));
        // The children are added left, centre, right, so the right row draws on top and gets
        // touches first where they overlap.
        addView(leftText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        centerLayout = new FrameLayout(context);
        centerText = new TextView(context);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerText.setSingleLine(true);
        centerText.setGravity(Gravity.CENTER);
        centerLayout.addView(centerText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(centerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(float value) {
        // The cast truncates rather than rounds, so 4dp at density 2.625 gives 10.5 and then 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        centerText.setText(title);
    }

    public CharSequence getTitle() {
        return centerText.getText();
    }

    /** The title's colour, which the left picture's word and the picture actions' words take too. */
    public void setTitleColor(int color) {
        centerText.setTextColor(color);
        // The left view's hint takes the colour, not its text, because the icon's word is shown as
        // the hint.
        leftText.setHintTextColor(color);
    }

    /** The word that a placeholder picture shows beside it, as it has none of its own; null for none. */
    private static CharSequence wordOf(int resId) {
        // Only these three icons have a word. Any other id, including 0, gives null and so no
        // hint.
        if (resId == R.mipmap.back || resId == R.mipmap.back1) return "返回";
        return resId == R.mipmap.ic_refresh ? "刷新" : null;
    }

    /** Another view in the title's place; null brings the title text back. */
    public void setCustomTitle(View view) {
        centerLayout.removeAllViews();
        // With null, the original centerText goes back with fresh centred params and keeps its
        // text and style.
        centerLayout.addView(view != null ? view : centerText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The title over the full width (true) or between the left button and the actions (false). */
    public void setCenterFull(boolean full) {
        // These are the FrameLayout params set in the constructor, and the new width applies at
        // the next layout pass.
        LayoutParams params = (LayoutParams) centerLayout.getLayoutParams();
        params.width = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        centerLayout.setLayoutParams(params);
    }

    /** The left picture; its word shows as the hint, that is while the left text is empty. */
    public void setLeftImageResource(int resId) {
        // resId 0 removes the icon, and wordOf then also clears the hint.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        leftText.setHint(wordOf(resId));
    }

    public void setLeftText(CharSequence text) {
        // A non-empty text hides the icon's word, since a TextView shows its hint only while its
        // text is empty.
        leftText.setText(text);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    /** Immersive: the bar reaches under the status bar, so its content moves down by the status bar height. */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        int top = 0;
        if (immersive) {
            // The system's status bar height resource is looked up by name, and top padding is 0
            // when it is missing. Turning immersive off also sets the top padding to 0, which
            // replaces any top padding from the layout.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
        // Every view in the row is a TextView, so image actions are recoloured too.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View child = rightLayout.getChildAt(i);
            if (child instanceof TextView) ((TextView) child).setTextColor(color);
        }
    }

    /** Adds the action on the right and returns its view: a TextView, with the picture and its word for an ImageAction. */
    public View addAction(final Action action) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        if (action instanceof ImageAction) {
            int drawable = ((ImageAction) action).drawable;
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            view.setCompoundDrawablePadding(dp(4));
            // An ImageAction's label is its icon's word, so most icons show no text. Its colour is
            // the title's colour at the moment the action is added, and later setTitleColor calls
            // do not change it.
            view.setText(wordOf(drawable));
            view.setTextColor(centerText.getCurrentTextColor());
        } else {
            view.setTextColor(actionTextColor);
            // An Action that is neither a TextAction nor an ImageAction gets a view with no text
            // and no icon.
            if (action instanceof TextAction) view.setText(((TextAction) action).text);
        }
        int pad = dp(12);
        view.setPadding(pad, 0, pad, 0);
        // The method reference passes the tapped view, which is this TextView.
        view.setOnClickListener(action::performAction);
        rightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAllActions() {
        // Only the views are removed, and the Action objects are held by nothing but their click
        // listeners.
        rightLayout.removeAllViews();
    }
}

/*
 * Vertical index bar that draws a list of letters in equal-height slots and maps touch positions
 * back to a slot. setLetters supplies the list and triggers a redraw. onTouchEvent converts the
 * touch Y to an index and stores it in selectedIndex, which onDraw highlights. On down and move it
 * also shows the letter in the optional dialogText view and reports it to the listener. Lifting or
 * cancelling the touch hides dialogText again, in both dispatchTouchEvent and onTouchEvent.
 */
package cn.gardelin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

import java.util.List;

/**
 * A-Z 字母导航栏
 */
public class LetterBarView extends View {
    private OnLetterClickListener listener;
    private List<String> letters;
    private TextView dialogText;
    private int textColor;
    private int selectedTextColor;
    private Paint paint = new Paint();
    private float textSize = 0;
    /**
     * Index drawn in the selected color; -1 until the first touch, afterwards the last touched
     * index, which may lie outside the list.
     */
    private int selectedIndex = -1;

    private Context context;

    public LetterBarView(Context context) {
        super(context);
        init(context, null);
    }

    public LetterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LetterBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // This default is always replaced below, because both branches of the textSize lookup
        // assign it; an unset attribute yields 33 px.
        textSize = DensityUtils.sp2px(context, 14f);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LetterBarView);
        // A color given as a resource reference is resolved through Resources; otherwise the
        // attribute is read as an inline color, defaulting to 0 when absent.
        int colorId = array.getResourceId(R.styleable.LetterBarView_textColor, 0);
        if (colorId > 0) {
            textColor = array.getResources().getColor(colorId);
        }
        else {
            textColor = array.getColor(R.styleable.LetterBarView_textColor, 0);
        }

        colorId = array.getResourceId(R.styleable.LetterBarView_textSelectedColor, 0);
        if (colorId > 0) {
            selectedTextColor = array.getResources().getColor(colorId);
        }
        else {
            selectedTextColor = array.getColor(R.styleable.LetterBarView_textSelectedColor, 0);
        }

        int textSizeId = array.getResourceId(R.styleable.LetterBarView_textSize, 0);
        if (textSizeId > 0) {
            textSize = array.getResources().getDimension(textSizeId);
        }
        else {
            textSize = array.getDimension(R.styleable.LetterBarView_textSize, 33f);
        }

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters != null && letters.size() > 0) {
            int width = getWidth();   // 获取View的宽度
            int height = getHeight(); // 获取View的高度.
            // Integer division, e.g. height 520 with 26 letters gives 20 px slots; any remainder
            // stays empty at the bottom.
            int itemHeight = height / letters.size(); // 获取View中的每一个字符的高度

            for (int i = 0; i < letters.size(); i++) {
                // Paint settings are set again on every iteration because paint.reset() at the end
                // of the loop clears them.
                paint.setColor(textColor);
                paint.setTypeface(Typeface.DEFAULT); // 设置字体
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                float x = (width - paint.measureText(letters.get(i))) / 2; // 这里会在View的正中间显示
                // Baseline at 60% down slot i, e.g. slot 0 of a 20 px slot draws at y = 12, slot 1
                // at y = 32.
                float y = (i + 0.6f) * itemHeight;
                if (i == selectedIndex) {
                    paint.setColor(selectedTextColor);
                }

                canvas.drawText(letters.get(i), x, y, paint);
                paint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks the parent chain not to intercept this gesture, so a scrolling parent does not take
        // over moves along the bar.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (dialogText != null) {
                    dialogText.setVisibility(INVISIBLE);
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (getVisibility() == View.GONE) {
            return false;
        }

        if (letters != null && letters.size() > 0) {
            int action = event.getAction();       // 获取动作
            float y = event.getY();               // 获取点击Y轴位置
            int oldChoose = selectedIndex;        // 保存上次点击字母
            // Maps Y proportionally to a slot: y = 100 on a 520 px bar with 26 letters gives 5.
            // The cast truncates toward zero, so a small negative Y gives 0, while Y at or past
            // the bottom gives an index at or above the size, which the range check below skips.
            int touchedIndex = (int)(y / getHeight() * letters.size());

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (touchedIndex >= 0 && touchedIndex < letters.size()) {
                        if (dialogText != null) {
                            dialogText.setText(letters.get(touchedIndex));
                            dialogText.setVisibility(View.VISIBLE);
                        }
                        if (listener != null) {
                            listener.onLetterClick(letters.get(touchedIndex));
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (dialogText != null) {
                        dialogText.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // Stored on up and cancel too, so the last touched letter stays highlighted after
            // release.
            selectedIndex = touchedIndex;
            invalidate();
        } // end if

        // Consumes the event whenever the view is not GONE, even with no letters set, so the
        // gesture stays with this view.
        return true; // 事件处理完毕。不再向下传递
    }

    public void setDialogText(TextView dialogText) {
        this.dialogText = dialogText;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        this.invalidate();
    }

    public interface OnLetterClickListener {
        void onLetterClick(String letter);
    }

    public void setOnLetterClickListener(OnLetterClickListener onLetterClickListener) {
        this.listener = onLetterClickListener;
    }
}

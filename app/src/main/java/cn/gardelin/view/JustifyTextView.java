/*
 * Draws the view's text itself, line by line, using the line breaks of the TextView's own Layout,
 * so that every line except the last is stretched to the measured view width by spacing its
 * characters evenly. onDraw walks the layout lines and keeps the running baseline in a field. It
 * passes each line that can be justified to drawJustifiedLine, which reads that baseline and
 * viewWidth as onDraw set them in the same pass. This is why the two values are fields and why
 * drawJustifiedLine only works when called from onDraw.
 */
package cn.gardelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView内容两端对齐，最后一行不对齐，段落开头空一字符
 */
public class JustifyTextView extends TextView {
    /**
     * Measured width captured at the start of each onDraw; justified lines are stretched to reach
     * it.
     */
    private int viewWidth;

    /**
     * Y coordinate of the line being drawn; starts at the text size and grows by one line spacing
     * per layout line.
     */
    private int baseline;

    public JustifyTextView(Context context){
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas){
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        baseline = 0;
        baseline += getTextSize();

        Layout layout = getLayout();
        if (layout != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            int textHeight = (int)Math.ceil(fm.descent - fm.ascent);
            // Line advance from font metrics and the layout's spacing settings, e.g. a 40 px text
            // height with multiplier 1.2 and add 0 advances 48 px per line.
            int lineSpacing = (int)(textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // An empty line ends drawing, so no later layout line is drawn.
                if (line.equals(""))
                    break;
                // Only lines before the last one are candidates for stretching; the last line is
                // drawn at its natural width.
                if (i < layout.getLineCount() - 1) {
                    if (isJustifiable(line)) {
                        drawJustifiedLine(canvas, lineStart, line, lineWidth);
                    }
                    else {
                        canvas.drawText(line, 0, baseline, paint);// 最后一行不填充
                    }
                }
                else {
                    canvas.drawText(line, 0, baseline, paint);// 最后一行不填充
                }
                baseline += lineSpacing;
            }
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth ){
        float charWidth;
        float x = 0;
        // isParagraphStart requires more than three characters, so substring(2) below always
        // leaves at least two characters.
        if (isParagraphStart(lineStart, line)) {
            // default space
            charWidth = StaticLayout.getDesiredWidth("  ", getPaint());
            canvas.drawText("  ", x, baseline, getPaint());
            x += charWidth;
            line = line.substring(2);
        }

        int startIndex = 0;
        int endIndex = line.length() - 1;

        // 全角空格
        if (line.length() > 2) {
            if (line.charAt(0) == (char)12288 && line.charAt(1) == (char)12288) {
                startIndex = 2;
                String re = line.substring(0, startIndex);
                charWidth = StaticLayout.getDesiredWidth(re, getPaint());
                canvas.drawText(re, x, baseline, getPaint());
                x += charWidth;
            }
        }

        int gapCount = endIndex;
        // Extra space spread over the gaps between the remaining characters, e.g. viewWidth 300,
        // lineWidth 270 and 11 characters give 30 / 10 = 3 px after each character; lineWidth was
        // measured on the whole line, indent included.
        float d = (viewWidth - lineWidth) / gapCount;
        for (int i = startIndex; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            charWidth = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            x += charWidth + d;
        }
    }

    // 是否段落开始：长度大于3且前两个字符为空格
    private boolean isParagraphStart(int lineStart, String line) {
        if (line.length() > 3) {
            if (line.charAt(0) == ' ' && line.charAt(1) == ' ') {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects empty lines and lines whose last character is a newline (char 10), since those end a
     * paragraph and are left ragged.
     */
    private boolean isJustifiable(String line){
        if(line.length() == 0 || line.charAt(line.length() - 1) == 10)
            return false;

        return true;
    }
}

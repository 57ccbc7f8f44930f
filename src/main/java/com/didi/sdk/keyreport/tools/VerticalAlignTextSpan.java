package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws the text with its own size and color, vertically centered in the line.
 */
public class VerticalAlignTextSpan extends ReplacementSpan {

    private int fontSizeSp;
    private int color;
    private Context context;

    public VerticalAlignTextSpan(Context context, int fontSizeSp, int color){
        this.fontSizeSp = fontSizeSp;
        this.context = context;
        this.color = color;
    }

    /**
     * Copies the host paint so that the size and color changes stay inside this span. When context
     * is null, only the color changes and the host text size is kept.
     */
    private TextPaint getCustomTextPaint(Paint srcPaint){
        TextPaint textPaint = new TextPaint(srcPaint);
        textPaint.setColor(color);

        if (null != context) {
            float scale = context.getResources().getDisplayMetrics().scaledDensity;

            // Converts sp to px using scaledDensity and adds 0.5f. The sum stays a float and
            // setTextSize keeps it as is, so 14sp at scaled density 3.0 gives a size of 42.5.
            float fontSizePx = fontSizeSp * scale + 0.5f;
            textPaint.setTextSize(fontSizePx);
        }
        return textPaint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint customPaint = getCustomTextPaint(paint);

        Paint.FontMetricsInt fm = customPaint.getFontMetricsInt();
        // The midpoint between ascent and descent, measured around baseline y. The ascent is
        // negative, so with y=100, ascent=-30 and descent=8 this gives 89.
        int fontCenterY = (fm.ascent + y + y + fm.descent) / 2;
        int centerY = (top + bottom) / 2;

        // Shifts the baseline so the glyph center lands on the line center. For example, with
        // top=70 and bottom=110, centerY=90 and the baseline becomes 101.
        int baseline = y - (fontCenterY - centerY);

        canvas.drawText(text, start, end, x, baseline, customPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // The width must come from the same custom paint used in draw, or the text will overlap or
        // leave gaps. The fm argument is not filled, so the line height comes from the surrounding
        // text.
        return (int) getCustomTextPaint(paint).measureText(text, start, end);
    }

}

/*
 * Text view that measures and draws itself to the tight glyph bounds of its text rather than to
 * the usual line height. getDisplayText sets the shared paint from the current text size and
 * typeface and fills textBounds. onMeasure and onDraw both call it and read the result, so the two
 * always use the same text and font.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DidipayFontTextView extends AppCompatTextView {

    public DidipayFontTextView(Context context) {
        super(context);
    }

    public DidipayFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DidipayFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These are shared between measure and draw and are overwritten on every getDisplayText call.
     */
    public final Paint paint = new Paint();
    public final Rect textBounds = new Rect();

    public final String getDisplayText() {
        String textValue = getText().toString();
        int length = textValue.length();
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());
        paint.getTextBounds(textValue, 0, length, textBounds);
        // Empty text gives a zero width, so the view measures 0 wide.
        if (length == 0) {
            textBounds.right = textBounds.left;
        }
        return textValue;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        String textValue = getDisplayText();
        int baseline = textBounds.bottom;
        int left = textBounds.left;
        // Moves the bounds so their top-left corner is at the origin. Afterwards bottom holds the
        // glyph height.
        textBounds.offset(-left, -textBounds.top);
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        // Example: bounds left=2, top=-30, bottom=8. After the offset bottom=38, so the text is
        // drawn at x=-2 with baseline y=38-8=30, and the tallest glyph touches y=0.
        canvas.drawText(textValue, -left, textBounds.bottom - baseline, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getDisplayText();
        // The size set by super is replaced by the glyph box, for example 38 pixels high for
        // top=-30 and bottom=8.
        setMeasuredDimension(textBounds.right - textBounds.left, -textBounds.top + textBounds.bottom);
    }
}

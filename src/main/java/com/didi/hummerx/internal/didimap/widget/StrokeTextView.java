/*
 * Draws TextView text with an outline by running the normal text drawing twice in onDraw. The
 * first pass switches the shared text paint to stroke style in the outline color. The second pass
 * restores the paint and color, so the fill lands on top of the outline. The outline width and
 * color come from the StrokeTextView styleable attributes or from the chained setters, and both
 * must be set for the outline pass to run. The setters do not redraw the view, so a change shows
 * on the next draw.
 */
package com.didi.hummerx.internal.didimap.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.hummerx.internal.didimap.R;

/**
 * 带描边的文本控件
 */
@SuppressLint({"AppCompatCustomView"})
public class StrokeTextView extends TextView {

    /**
     * 描边的颜色
     */
    private ColorStateList strokeColor;
    /**
     * 描边的宽度
     */
    private float strokeWidth = -1;

    // Kept only when the view is inflated with attributes. For a view built with just a Context it
    // stays null, and setStrokeColorResource then leaves the color unchanged.
    private Context context;

    public StrokeTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            this.context = context;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            // A missing width attribute yields -1, which onDraw treats as no outline. A missing
            // color yields null, which also turns the outline off.
            strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_MyStrokeWidth, -1);
            strokeColor = typedArray.getColorStateList(R.styleable.StrokeTextView_MyStrokeColor);
            typedArray.recycle();
        }
    }

    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    public StrokeTextView setStrokeColor(int color) {
        strokeColor = ColorStateList.valueOf(color);
        return this;
    }

    public StrokeTextView setStrokeColorResource(int color) {
        if (context != null) {
            strokeColor = context.getResources().getColorStateList(color);
        }
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public StrokeTextView setStrokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint textPaint = getPaint();
        // Any width above -1 passes, so a width of 0 still runs the stroke pass.
        if (textPaint != null && strokeColor != null && Float.compare(strokeWidth, -1) > 0) {
            //描边
            int oldColor = getCurrentTextColor();

            Paint.Style oldPaintStyle = textPaint.getStyle();
            Paint.Join oldPaintJoin = textPaint.getStrokeJoin();
            float oldPaintWidth = textPaint.getStrokeWidth();
            float oldPaintMiter = textPaint.getStrokeMiter();

            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.MITER);
            textPaint.setStrokeMiter(10);
            textPaint.setStrokeWidth(strokeWidth);

            // super.onDraw paints with the current text color, so the outline color has to be
            // swapped in through setTextColor for the stroke pass.
            setTextColor(strokeColor);
            super.onDraw(canvas);

            // Restoring style, join, miter and width before the second pass keeps the fill pass
            // from being drawn as an outline as well.
            textPaint.setStyle(oldPaintStyle);
            textPaint.setStrokeJoin(oldPaintJoin);
            textPaint.setStrokeMiter(oldPaintMiter);
            textPaint.setStrokeWidth(oldPaintWidth);
            setTextColor(oldColor);
        }
        // This call runs in every case: with no outline it is the only draw, and otherwise it
        // paints the normal fill over the outline.
        super.onDraw(canvas);
    }

}

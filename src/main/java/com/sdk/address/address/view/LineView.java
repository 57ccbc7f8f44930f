/*
 * Draws a short gradient line along the bottom edge of this view, centered under an attached
 * TextView. The horizontal position is worked out again from the target's left and width on each
 * draw, and the gradient is rebuilt whenever the view's size changes.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LineView extends View {
    public Paint paint;
    public int lineColor = Color.parseColor("#FF5A13");
    public int lineLength = 50;
    public int strokeWidth = 15;
    public int linePosition = 0;
    public TextView targetView;
    public LinearGradient gradient;

    public LineView(Context context) {
        super(context);
        initPaint();
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void attachToView(TextView view) {
        targetView = view;
        // 线条水平居中于 targetView
        int startX = targetView.getLeft() + targetView.getWidth() / 2 - lineLength / 2;
        setLinePosition(startX);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetView != null) {
            int startX = targetView.getLeft() + targetView.getWidth() / 2 - lineLength / 2;
            // 线条贴着视图底部绘制
            int startY = getHeight() - strokeWidth / 2;
            int endX = startX + lineLength;
            int endY = getHeight() - strokeWidth / 2;

            paint.setStrokeWidth(strokeWidth);

            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }

    // 按视图尺寸设置渐变
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs diagonally across the whole view and is clamped at its ends; on the
        // paint it takes the place of the solid color set in initPaint.
        gradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                Color.parseColor("#FF905F"), Color.parseColor("#FF5A13"), Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public void setLinePosition(int position) {
        this.linePosition = position;
        invalidate();
    }
}

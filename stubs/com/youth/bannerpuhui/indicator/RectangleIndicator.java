package com.youth.bannerpuhui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the banner library's rectangle indicator (no registry serves this fork of the
 * library): one small bar per page, centred, the current page's bar in the selected colour.
 */
public class RectangleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;
    private int normalColor = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;

    public RectangleIndicator(Context context) {
        super(context);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentPosition(int current) {
        this.current = current;
        invalidate();
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float barWidth = 10 * density;
        float gap = 4 * density;
        float total = count * barWidth + (count - 1) * gap;
        float left = (getWidth() - total) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            float x = left + i * (barWidth + gap);
            canvas.drawRect(x, 0, x + barWidth, getHeight(), paint);
        }
    }
}

/*
 * A checkable text tab that, while selected, draws an underline along its bottom edge in the
 * theme_online color, four dp thick.
 */
package com.mivalio.alvilix.driver.ui.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.UiUtils;

public class TabView extends CheckedTextView {
    private final int lineHeight = 4;
    private Paint mPaint;
    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(context.getResources().getColor(R.color.theme_online));
        mPaint.setStrokeWidth(UiUtils.dipToPx(context, lineHeight));//设置画笔宽度, 后续计算位置时要算进去
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the selected state, not the checked state that CheckedTextView also offers.
        if (isSelected()) {
            float stoke = mPaint.getStrokeWidth();//保存画笔宽度用于计算位置
            // A stroke is drawn centred on its line, so the line is raised by half the width to
            // keep it inside the view. For example, with height 100 px and a 12 px stroke, drawY
            // is 94 and the stroke covers 88 to 100.
            int drawY = (int) (getHeight() - stoke / 2);
            canvas.drawLine(0, drawY, getWidth(), drawY, mPaint);
        }
    }
}

/*
 * Draws a gradient-filled tag shape behind the layout's children. The shape is a rectangle with a
 * rounded top-left corner that ends on the right with an arc and a sloped edge down to the
 * bottom-right corner. onDraw rebuilds the path from the measured size every time and reuses a
 * cached gradient, which setColors drops.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

public class NewCommonBubbleTopTagView extends LinearLayout {

    public NewCommonBubbleTopTagView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public NewCommonBubbleTopTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless this is cleared; every constructor clears it.
        setWillNotDraw(false);

    }

    public NewCommonBubbleTopTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Only the top-left pair is non-zero, so just that corner is rounded, by 9dp. getContext()
     * already works here because field initializers run after the super constructor.
     */
    float[] radiuss = new float[]{CommonPoiSelectUtil.dip2px(getContext(), 9),
            CommonPoiSelectUtil.dip2px(getContext(), 9),
            0, 0, 0, 0, 0, 0};
    private LinearGradient linearGradient;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.GREEN);
        rectF.left = 0;
        rectF.top = 0;
        // The arc box runs from width-25dp to width-5dp, so its top center sits at width-15dp,
        // exactly where this rectangle ends. At 120x24dp the rectangle ends at 105dp and the arc
        // box spans 95 to 115dp.
        rectF.right = getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(), 15);
        rectF.bottom = getMeasuredHeight();

        path.reset();

        path.addRoundRect(rectF, radiuss, Path.Direction.CW);

        arcRectF.left = getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(), 25);
        arcRectF.top = 0;
        arcRectF.right = getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(), 5);
        arcRectF.bottom = getMeasuredHeight();

        // addArc begins a new contour at the top of the arc box and sweeps 40 degrees clockwise.
        // The two lines and close then fill down to both bottom corners, which forms the sloped
        // right end.
        path.addArc(arcRectF, 270, 40);
        path.lineTo(getMeasuredWidth(), getMeasuredHeight());
        path.lineTo(0, getMeasuredHeight());
        path.close();
        if (linearGradient == null) {
            // The gradient spans the first 80dp and is clamped beyond that. It is built once and
            // cached; setColors clears the cache so the next draw rebuilds it. When the colors and
            // process arrays differ in length, the colors are spread evenly.
            linearGradient = new LinearGradient(0, 0, CommonPoiSelectUtil.dip2px(getContext(), 80), 0, colors,
                    colors.length == process.length ? process : null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }
        canvas.drawPath(path, paint);

    }

    public void setColors(int[] colors) {
        linearGradient = null;
        this.colors = colors;
        invalidate();
    }

    private RectF rectF = new RectF();
    private RectF arcRectF = new RectF();

    private int[] colors = new int[]{Color.parseColor("#63DF78"), Color.parseColor("#2CC04A")};
    private float[] process = new float[]{0, 1};
}

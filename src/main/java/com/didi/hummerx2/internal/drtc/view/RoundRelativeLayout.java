/*
 * RelativeLayout that clips everything it draws, children included, to a rounded rectangle the
 * size of the view. The radius comes from the rl_roundRadius attribute or defaults to 14 px,
 * onLayout rebuilds the clip path to the measured size, and draw applies the clip only when the
 * radius is above zero. setRoundLayoutRadius changes the radius later and schedules a redraw.
 */
package com.didi.hummerx2.internal.drtc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.didi.hummerx.internal.drtc.R;

public class RoundRelativeLayout extends RelativeLayout {

    public static final float DEFAULT_RADIUS = 0;

    public float radius;
    public Path clipPath;
    public RectF roundRect;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default used when the attribute is absent; getDimensionPixelSize turns a set value into
        // a whole number of pixels.
        radius = 14f;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        radius = a.getDimensionPixelSize(R.styleable.RoundRelativeLayout_rl_roundRadius, (int) radius);
        a.recycle();
        initRoundPath();
    }

    public final void initRoundPath() {
        // 开启绘制，使 draw() 中的裁剪生效
        setWillNotDraw(false);
        clipPath = new Path();
        roundRect = new RectF();
    }

    public final void updateRoundRect() {
        clipPath.reset();
        clipPath.addRoundRect(roundRect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of 0 or less skips the clip, so the layout draws as a plain rectangle.
        if (radius > DEFAULT_RADIUS) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // For example, a 200 by 100 layout with radius 14 gives the rect (0, 0, 200, 100) with
        // corners of radius 14.
        roundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateRoundRect();
    }

    public void setRoundLayoutRadius(float radius) {
        // Before the first layout roundRect is still empty, so the new radius takes visible effect
        // once onLayout sets the size.
        this.radius = radius;
        updateRoundRect();
        postInvalidate();
    }
}

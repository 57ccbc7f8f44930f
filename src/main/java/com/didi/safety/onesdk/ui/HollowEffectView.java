package com.didi.safety.onesdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dim mask over the camera preview, with a clear window where the target view (the detect
 * frame) lies, so the user sees where to put the card or face. The window follows the target's
 * layout; rounded gives it rounded corners.
 */
public class HollowEffectView extends View {

    public static final int MASK_COLOR = 0x99000000;
    public static final float CORNER_RADIUS_DP = 12f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF hole = new RectF();
    public View targetView;
    public boolean rounded;

    public HollowEffectView(Context context) {
        this(context, null);
    }

    public HollowEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(MASK_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setTargetView(View target, boolean rounded) {
        this.targetView = target;
        this.rounded = rounded;
        if (target != null) {
            target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    invalidate();
                }
            });
        }
        invalidate();
    }

    /**
     * The target's bounds in this view's coordinates; empty without a target.
     */
    public RectF getHoleRect() {
        hole.setEmpty();
        if (targetView != null && targetView.getWidth() > 0) {
            int[] self = new int[2];
            int[] target = new int[2];
            getLocationInWindow(self);
            targetView.getLocationInWindow(target);
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        }
        return hole;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        RectF rect = getHoleRect();
        if (!rect.isEmpty()) {
            float radius = rounded ? CORNER_RADIUS_DP * getResources().getDisplayMetrics().density : 0;
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}

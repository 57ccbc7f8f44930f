package com.didi.pay.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.didi.pay.R;

/**
 * The cashier's "paid" mark: a ring in the cashier's orange with a tick inside. Until
 * {@link #startAnimation()} is called nothing is drawn; the animation draws the ring first and
 * then the tick, and the mark stays drawn after it ends.
 */
public class PaySuccessView extends View {

    private static final long DURATION = 600L;
    /** The part of the animation that draws the ring; the rest draws the tick. */
    private static final float RING_PART = 0.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path tickPart = new Path();
    private ValueAnimator animator;
    private float progress;

    public PaySuccessView(Context context) {
        this(context, null);
    }

    public PaySuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.didipay_loading_default_stroke_width));
        paint.setColor(getResources().getColor(R.color.color_FF7F41));
    }

    /** Draws the mark again from nothing. */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (progress <= 0f || size <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        float ring = Math.min(1f, progress / RING_PART);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90f, 360f * ring, false, paint);
        if (progress <= RING_PART) {
            return;
        }
        tick.reset();
        tick.moveTo(cx - radius * 0.45f, cy);
        tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
        tick.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
        PathMeasure measure = new PathMeasure(tick, false);
        tickPart.reset();
        measure.getSegment(0f, measure.getLength() * (progress - RING_PART) / (1f - RING_PART), tickPart, true);
        canvas.drawPath(tickPart, paint);
    }
}

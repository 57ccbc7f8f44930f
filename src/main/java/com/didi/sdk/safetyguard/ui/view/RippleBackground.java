package com.didi.sdk.safetyguard.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.sdk.safetyguard.util.SgConstants;

/**
 * The rings that spread out from behind the shield while the guard is watching: three circles
 * grow from the centre to the view's edge and fade as they go, one after the other. Their colour
 * follows the shield's status (blue, yellow or red).
 */
public class RippleBackground extends View {

    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(colorOf(SgConstants.COLOR_BLUE));
        setVisibility(INVISIBLE);
    }

    /** Sets the rings' colour by the shield's status name; an unknown name keeps the colour. */
    public void setRippleColor(String status) {
        Integer color = colorOf(status);
        if (color != null) {
            mPaint.setColor(color);
            invalidate();
        }
    }

    public void startRippleAnimation() {
        if (isRippleAnimationRunning()) {
            return;
        }
        setVisibility(VISIBLE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setVisibility(INVISIBLE);
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        int baseAlpha = Color.alpha(mPaint.getColor());
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            float phase = (mProgress + (float) i / RIPPLE_COUNT) % 1f;
            int alpha = (int) (baseAlpha * (1f - phase));
            int color = mPaint.getColor();
            mPaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, maxRadius * phase, mPaint);
            mPaint.setColor(color);
        }
    }

    private static Integer colorOf(String status) {
        if (SgConstants.COLOR_BLUE.equals(status)) {
            return 0x664A90E2;
        } else if (SgConstants.COLOR_YELLOW.equals(status)) {
            return 0x66F5A623;
        } else if (SgConstants.COLOR_RED.equals(status)) {
            return 0x66F04A4A;
        }
        return null;
    }
}

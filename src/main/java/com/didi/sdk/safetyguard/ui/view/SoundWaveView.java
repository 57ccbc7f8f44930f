/*
 * Draws a horizontally scrolling strip made of two side-by-side copies of one wave bitmap and
 * keeps it moving with an endless linear animator. The animator drives mValue from 0 to the bitmap
 * width every 7 seconds, and each update stores the value and invalidates so onDraw shifts the
 * canvas left by it. Becoming visible restarts the scroll from zero, while any other visibility or
 * detaching from the window cancels it.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.sdk.safetyguard.R;

public class SoundWaveView extends View {

    /**
     * Milliseconds for the strip to move one full bitmap width.
     */
    private static final int SCROLL_DURATION = 7000;

    private BitmapDrawable mDrawableLeft;

    private int mDrawableWidth;
    private int mDrawableHeight;

    private ValueAnimator mValueAnimator;

    /**
     * Current leftward shift in pixels, from 0 to the bitmap width; written by the animator
     * listener and read in onDraw.
     */
    int mValue;

    private BitmapDrawable mDrawableRight;

    public SoundWaveView(Context context) {
        super(context);
        init();
    }

    public SoundWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The resource must be a bitmap or this cast throws; the left copy covers x from 0 to w at
        // its minimum size.
        mDrawableLeft = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.sg_ic_sound_wave);
        mDrawableWidth = mDrawableLeft.getMinimumWidth();
        mDrawableHeight = mDrawableLeft.getMinimumHeight();
        mDrawableLeft.setBounds(0, 0, mDrawableWidth, mDrawableHeight);

        mDrawableRight = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.sg_ic_sound_wave);
        // The second copy sits directly right of the first, from w to 2w, so a shift of up to w
        // pixels still leaves the left edge covered.
        mDrawableRight.setBounds(mDrawableWidth, 0, mDrawableWidth * 2, mDrawableHeight);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            startPlay();
        } else {
            stopPlay();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Example with w = 200: halfway through, mValue is 100, so the copies span -100..100 and
        // 100..300. At mValue = 200 the right copy sits where the left one began, so restarting at
        // 0 shows no jump.
        canvas.translate(-mValue, 0);
        mDrawableLeft.draw(canvas);
        mDrawableRight.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startPlay() {
        // Cancels a running animator first so only one listener updates mValue; each call restarts
        // the scroll at 0.
        stopPlay();
        mValueAnimator = ValueAnimator.ofInt(0, mDrawableWidth);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setDuration(SCROLL_DURATION);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mValue = (int) animator.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    public void stopPlay() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            if (mValueAnimator.isStarted()) {
                mValueAnimator.cancel();
                mValueAnimator.removeAllUpdateListeners();
            }
        }
    }
}

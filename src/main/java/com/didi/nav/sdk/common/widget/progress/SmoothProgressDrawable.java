/*
 * Draws a horizontal progress bar and animates its fill when the progress changes. draw paints the
 * full bounds in the background colour, in the subclass's corner shape, inside an offscreen layer.
 * It then paints fillRect in the progress colour with SRC_IN, so the fill shows only where the
 * background shape was drawn and takes on its rounded corners. setProgress clamps the value,
 * cancels any running animation and starts a ValueAnimator that moves fillRect.right in pixels.
 * Each animation step invalidates, so draw repaints.
 */
package com.didi.nav.sdk.common.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.nav.sdk.common.utils.MR2Log;

/**
 * Progress drawable that animates smoothly between progress values
 */
public abstract class SmoothProgressDrawable extends Drawable implements Animatable {

    public static final String TAG = "SmoothProgress";

    public Rect drawBounds;
    public RectF trackRect;
    public RectF fillRect;
    public PorterDuffXfermode xfermode;
    public Path path;
    public Paint paint;

    /**
     * The last requested progress in [0, 1]; the next call uses it as the animation's start point.
     */
    public float progress = 0f;
    public ValueAnimator animator;
    /**
     * Set to true by scheduleSelf and to false by stop; it does not track the ValueAnimator's
     * state.
     */
    public boolean running;

    public SmoothProgressDrawable() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        trackRect = new RectF();
        fillRect = new RectF();
        xfermode =  new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The offscreen layer makes SRC_IN composite only against the background shape drawn here,
        // not against what is already on the canvas.
        int saveCount = canvas.saveLayer(0, 0, getBounds().width(), getBounds().height(), null, Canvas.ALL_SAVE_FLAG);
        drawBounds = getBounds();
        trackRect.left = drawBounds.left;
        trackRect.right = drawBounds.right;
        trackRect.top = drawBounds.top;
        trackRect.bottom = drawBounds.bottom;
        paint.setColor(getBackgroundColor());
        path.reset();
        float[] cornerRadii = getCornerRadii();
        if (cornerRadii != null) {
            path.addRoundRect(trackRect, cornerRadii, Path.Direction.CW);
        } else {
            path.addRect(trackRect, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        // fillRect.right is not set in draw; it keeps the value last written by setProgress or the
        // animator, so each frame shows the current animated edge.
        fillRect.left = drawBounds.left;
        fillRect.top = drawBounds.top;
        fillRect.bottom = drawBounds.bottom;
        paint.setColor(getProgressColor());
        paint.setXfermode(xfermode);
        canvas.drawRect(fillRect, paint);
        // The transfer mode is cleared so that the next draw's background pass paints normally.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    /**
     * @return duration in ms
     */
    public abstract long getDuration();

    /**
     * @return background color
     */
    @ColorInt
    public abstract int getBackgroundColor();

    /**
     * @return progress color
     */
    @ColorInt
    public abstract int getProgressColor();

    /**
     * @return Interpolator
     */
    public abstract TimeInterpolator getInterpolator();

    /**
     * @return corner radii as (x, y) pairs for top-left, top-right, bottom-right, bottom-left, or null for a plain rectangle
     */
    @Nullable
    public abstract float[] getCornerRadii();

    /**
     * Runs on every animation frame; the animated value is the fill's right edge in pixels.
     */
    public final void applyAnimatedValue(ValueAnimator animator) {
        fillRect.right = (float) animator.getAnimatedValue();
        invalidateSelf();
    }

    /**
     * @param progress between 0 and 1
     */
    public void setProgress(float progress) {
        MR2Log.d(TAG, "setProgress progress:" + progress);
        if (progress < 0) {
            progress = 0f;
        }
        if (progress > 1) {
            progress = 1f;
        }
        // The comparison happens after clamping, so for example a call with 1.5 while already at 1
        // returns here.
        if (this.progress == progress) {
            MR2Log.d(TAG, "setProgress return for progress not change");
            return;
        }
        // cancel() fires the old listener's onAnimationEnd, which writes the old target to
        // fillRect.right. The start below is also the old target, so an interrupted animation
        // restarts from there, not from the edge last drawn.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        // Pixel positions come from the current bounds' width; with width 200 and progress
        // 0.25 to 0.75, the fill moves from 50 to 150.
        trackRect.set(getBounds());
        final float from = trackRect.width() * this.progress;
        fillRect.right = from;
        final float to = trackRect.width() * progress;
        // A progress of zero clears the fill at once, with no animation.
        if (progress == 0) {
            fillRect.right = 0f;
            invalidateSelf();
        } else {
            animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(getDuration());
            TimeInterpolator interpolator = getInterpolator();
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addUpdateListener(animation -> applyAnimatedValue(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Pins the edge to the exact target whenever the animation ends or is
                    // cancelled.
                    fillRect.right = to;
                    invalidateSelf();
                }
            });
            animator.start();
        }
        // The target is stored before the animation finishes, so repeating the same target
        // mid-animation returns early.
        this.progress = progress;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void scheduleSelf(@NonNull Runnable what, long when) {
        // Any scheduling through scheduleSelf marks the drawable as running until stop is called.
        running = true;
        super.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void start() {
        // start only redraws; it neither sets running nor starts an animator, which only
        // setProgress does.
        if (isRunning()) {
            return;
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        running = false;
    }
}

/*
 * Draws the drawable's circle frame, with a placeholder until a bitmap is supplied, and then plays
 * a completion animation. setBitmap marks the bitmap as present and calls startAnimation. That
 * method chains three animators: a white disc shrinks over the filled circle, a first line grows,
 * and then a second line extends from the first one's tip. Each animator stores its current value
 * in a field and calls drawable.refresh(); draw then reads those fields through drawProgressFrame.
 * The shared listener reports completion to the callback, and its running flag switches stroke
 * widths and enables clamping of the line lengths.
 */
package com.valrelin.ui.loadingstate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * 位图就绪后播放完成动画：先绘制圆环动画，再依次画出两段线条。
 */

public class DidipayLoadingAnimDelegate extends DidipayLoadingBaseDelegate {
    /**
     * Told when the animator set ends or is cancelled. It may be null, which is checked before
     * use.
     */
    public DidipayLoadingbarAnimCallback animCallback;

    /**
     * Current stage values set by startAnimation. expandValue and shrinkValue run from 0 to
     * radius/2, and ringValue runs from 0 to 2*radius. At zero, that stage draws nothing.
     */
    public float expandValue = 0.0f;
    public float shrinkValue = 0.0f;
    public float ringValue = 0.0f;

    /**
     * Each paint is created on first use and then reused. Line and ring stroke widths are reset
     * from the radius on every call.
     */
    public Paint linePaint = null;
    public Paint fillPaint = null;
    public Paint ringPaint = null;
    /**
     * Created once in startAnimation and reused for later runs. Its running flag drives the stroke
     * width and the clamping in this class.
     */
    public DidipayLoadingAnimatorListener animatorListener;

    /**
     * Stroke is radius/8 while the animation runs and radius/6 otherwise; radius 48 gives 6 during
     * the run and 8 after it. The width set at creation is overwritten right away below.
     */
    public final Paint getLinePaint(float radius) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(radius / 6f);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setColor(Color.WHITE);
        }

        if (animatorListener != null && animatorListener.isRunning()) {
            linePaint.setStrokeWidth(radius / 8f);
        } else {
            linePaint.setStrokeWidth(radius / 6f);
        }

        return linePaint;
    }

    /**
     * Fills with the first options color. The paint is built once, so later changes to
     * options.colors do not reach it.
     */
    public final Paint getFillPaint() {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeWidth(options.strokeWidth);
            fillPaint.setStrokeCap(options.strokeCap == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            fillPaint.setColor(options.colors[0]);
        }

        return fillPaint;
    }

    /**
     * White fill used for the shrinking disc. Only the stroke width is refreshed on each call, to
     * radius/6.
     */
    public final Paint getRingPaint(float radius) {
        if (ringPaint == null) {
            ringPaint = new Paint();
            ringPaint.setAntiAlias(true);
            ringPaint.setStyle(Paint.Style.FILL);
            ringPaint.setStrokeWidth(options.strokeWidth);
            ringPaint.setStrokeCap(options.strokeCap == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            ringPaint.setColor(Color.WHITE);
        }
        if (ringPaint != null) {
            ringPaint.setStrokeWidth(radius / 6f);
        }
        return ringPaint;
    }

    /* 前景动画绘制*/
    public final void drawProgressFrame(Canvas canvas, float radius) {
        // Start point of the lines and centre of the disc, left of the circle centre: radius 40
        // gives (22, 40). Coordinates come from radius alone, not from the bounds offset.
        float centerX = radius / 2f * 1.1f;
        float centerY = radius * 1f;

        // Once the animation has stopped, a value past radius/2 is clamped so the final frame sits
        // at the end point.
        if (animatorListener != null && !animatorListener.isRunning() && expandValue >= radius / 2f) {
            expandValue = radius / 2f;
        }
        // Tip of the first line. With radius 40 and expandValue 20 it is (40*0.9, 60*0.9) = (36,
        // 54), so the line runs from (22, 40) down and to the right.
        float progressX = (radius / 2f + expandValue) * 0.9f;
        float progressY = (expandValue + radius) * 0.9f;

        // After the ring stage starts, fill the circle and draw a white disc over it. The disc's
        // radius falls from strokeWidth+radius to zero as ringValue reaches 2*radius; radius 40,
        // stroke 4 and ringValue 40 give 44*0.5 = 22.
        if (ringValue > 0.0f) {
            Path pathCirlce1 = new Path();
            pathCirlce1.addCircle(radius, radius, radius, Path.Direction.CCW);
            // The clip stays on this canvas for the rest of this method, so the lines below are
            // also cut to the circle.
            canvas.clipPath(pathCirlce1);
            canvas.drawPath(pathCirlce1, getFillPaint());

            Path pathRing = new Path();
            pathRing.addCircle(centerX, centerY, (options.strokeWidth + radius) * (1 - ringValue / (radius * 2f)), Path.Direction.CCW);
            canvas.drawPath(pathRing, getRingPaint(radius));
        }

        if (expandValue > 0.0f) {
            float startX = centerX;
            float startY = centerY;
            float endX = progressX;
            float endY = progressY;
            canvas.drawLine(startX, startY, endX, endY, getLinePaint(radius));
        }

        // The second line starts at the first line's tip and moves toward (1.5*radius,
        // 0.75*radius) by the fraction shrinkValue/(radius/2). Radius 40 and shrinkValue 10 give a
        // fraction of 0.5, so it ends at (48, 42).
        if (shrinkValue > 0.0f) {
            float startX = progressX;
            float startY = progressY;
            float endX = radius * 1.5f;
            float endY = radius * 1.5f / 2f;
            if (animatorListener != null && !animatorListener.isRunning() && shrinkValue >= radius / 2f) {
                shrinkValue = radius / 2f;
            }
            float fraction = shrinkValue / (radius / 2f);
            canvas.drawLine(startX, startY, (endX - startX) * fraction + startX, (endY - startY) * fraction + startY, getLinePaint(radius));
        }
    }

    /**
     * The callback may be null. setAnimCallback can replace it at any time before completion
     * fires.
     */
    public DidipayLoadingAnimDelegate(Context c, @NonNull DidipayLoadingDrawable didipayDrawable, @NonNull DidipayLoadingOptions options, DidipayLoadingbarAnimCallback callback) {
        super(c, didipayDrawable, options);
        this.animCallback = callback;
    }

    public void setAnimCallback(DidipayLoadingbarAnimCallback callback) {
        this.animCallback = callback;
    }

    /**
     * The radius is the bounds width cast to int and then halved, so a width of 81 gives 40. The
     * frame is drawn first, then either the animation layers or the placeholder.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF bounds = drawable.getBoundsRect();
        int radius = (int) (bounds.right - bounds.left) / 2;
        int centerX = (int) ((bounds.right - bounds.left) / 2f + bounds.left);
        int centerY = (int) (bounds.top + (bounds.right - bounds.left) / 2f);

        // The flag passed to drawCircleFrame is true only until setBitmap has run.
        boolean needDrawBitmap = !hasBitmap;
        drawCircleFrame(canvas, paint, centerX, centerY, radius, needDrawBitmap);

        if (hasBitmap) {
            drawProgressFrame(canvas, radius);
        } else {
            drawPlaceholder(canvas);
        }
    }

    /**
     * The ring runs to 2*radius so the disc shrinks to zero. Each line stage runs to radius/2,
     * which matches the clamp limits in drawProgressFrame.
     */
    public void startAnimation(float radius) {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, radius / 2f);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expandValue = (float) animation.getAnimatedValue();
                drawable.refresh();
            }
        });

        ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(0f, radius / 2f);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shrinkValue = (float) animation.getAnimatedValue();
                drawable.refresh();
            }
        });

        ValueAnimator ringAnimator = ValueAnimator.ofFloat(0f, radius * 2f);
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringValue = (float) animation.getAnimatedValue();
                drawable.refresh();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Order is ring, then first line, then second line. setDuration gives each child 300 ms,
        // so the whole run lasts about 900 ms.
        animatorSet.play(progressAnimator).after(ringAnimator); //圆环动画结束后再画线条
        animatorSet.play(shrinkAnimator).after(progressAnimator);
        animatorSet.setDuration(300);

        // Built only once, so repeated runs share one listener and its running flag; it is added
        // to each new set.
        if (animatorListener == null) {
            animatorListener = new DidipayLoadingAnimatorListener() {
                @Override
                public void onAnimationFinished(Animator animation) {
                    super.onAnimationFinished(animation);
                    if (animCallback != null) {
                        animCallback.onAnimationComplete();
                    }
                }
            };
        }

        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }

    /**
     * Marks the bitmap as present so draw switches to the animation layers, and records the start
     * time. It then starts a new sequence using half the bounds width, truncated the same way as
     * in draw.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        startTime = System.currentTimeMillis();

        hasBitmap = true;
        RectF bounds = drawable.getBoundsRect();
        startAnimation((int) (bounds.right - bounds.left) / 2);
    }
}

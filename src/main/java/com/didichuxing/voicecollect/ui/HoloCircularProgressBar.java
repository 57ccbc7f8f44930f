/*
 * Draws a circular progress ring made of a background arc, a progress arc and an optional round
 * thumb, all stroked at wheelSize. onMeasure makes the view square, sizes the ring and places its
 * centre using gravity; onDraw translates to that centre and draws from progress. progress holds
 * the fraction of one turn, and setProgress folds larger values into it while setting overflow,
 * which makes the whole ring show. Colours, stroke width, progress, thumb settings and gravity
 * come from styled attributes; colour setters rebuild the paints, and progress, overflow, colours
 * and thumb visibility are kept across instance-state save and restore.
 */
package com.didichuxing.voicecollect.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.APPConstants;

public class HoloCircularProgressBar extends View {

    public static final String SAVED_STATE_KEY = "saved_state";
    public static final String TAG = "HoloCircularProgressBar";
    public static final String PROGRESS_KEY = "progress";
    public static final String PROGRESS_COLOR_KEY = "progress_color";
    public static final String PROGRESS_BACKGROUND_COLOR_KEY = "progress_background_color";
    public static final String THUMB_COLOR_KEY = "thumb_color";
    public static final String THUMB_VISIBLE_KEY = "thumb_visible";
    private static final String OVERFLOW_KEY = "overflow";

    /**
     * Square bounds around the origin, set in onMeasure; onDraw translates the canvas to the
     * centre first, so arcs are drawn relative to it.
     */
    public final RectF progressBounds = new RectF();
    public Paint backgroundPaint = new Paint();
    /**
     * 圆宽度
     */
    public int wheelSize = 10;
    public int gravity = Gravity.CENTER;
    /**
     * Gravity shifts set by updateGravityOffsets and added to the centre in onMeasure.
     */
    public int offsetX = 0;
    public int offsetY = 0;

    /**
     * True only while the constructor runs, so setProgress calls made during attribute loading
     * skip invalidate.
     */
    public boolean constructed = true;
    public boolean thumbVisible = true;
    /**
     * Set when progress passed one full turn; onDraw then skips the background arc and paints the
     * whole ring.
     */
    public boolean overflow = false;

    /**
     * 进度百分比
     */
    public float progress = .3f;

    /**
     * 进度画笔
     */
    public Paint progressPaint;
    public Paint thumbPaint = new Paint();
    /**
     * 进度条中心点坐标
     */
    public float centerX;
    public float centerY;
    /**
     * 拖动顶点坐标
     */
    public float thumbX;
    public float thumbY;

    public int progressColor;
    public int progressBackgroundColor;
    public int thumbColor;
    /**
     * Also shrinks the ring: with the thumb visible, onMeasure subtracts twice this value from the
     * ring radius.
     */
    public int thumbRadius = 20;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HoloCircularProgressBar, defStyle, 0);
        if (typedArray != null) {
            try {
                // Progress colour must be set first because it is the default for the thumb colour
                // on the next line.
                setProgressColor(typedArray.getColor(R.styleable.HoloCircularProgressBar_progressColor, Color.CYAN));
                setThumbColor(typedArray.getColor(R.styleable.HoloCircularProgressBar_thumbColor, progressColor));
                setProgressBackgroundColor(typedArray.getColor(R.styleable.HoloCircularProgressBar_bgColor, Color.GREEN));
                // The attribute default is 0, unlike the field's initial .3; because constructed
                // is still true this call does not invalidate.
                setProgress(typedArray.getFloat(R.styleable.HoloCircularProgressBar_progress, 0f));
                // WheelSize（圆宽度）
                setWheelSize((int) typedArray.getDimension(R.styleable.HoloCircularProgressBar_strokeWidth, wheelSize));
                setThumbEnabled(typedArray.getBoolean(R.styleable.HoloCircularProgressBar_thumbVisible, true));
                gravity = typedArray.getInt(R.styleable.HoloCircularProgressBar_android_gravity, Gravity.CENTER);
                thumbRadius = typedArray.getDimensionPixelSize(R.styleable.HoloCircularProgressBar_thumbRadius, thumbRadius);
            } finally {
                typedArray.recycle();
            }
        }
        updateBackgroundPaint();
        updateProgressPaints();
        constructed = false;
    }

    /**
     * Turns gravity and the leftover space w by h into offsetX and offsetY: left or top gives 0,
     * right or bottom the whole leftover, and centre or anything else half of it, e.g. w 100 gives
     * offsetX 50 for CENTER.
     */
    @SuppressLint("NewApi")
    public final void updateGravityOffsets(int w, int h) {
        int absoluteGravity = gravity;
        // From API 17, relative START and END gravity is resolved to LEFT or RIGHT using the
        // layout direction; on older releases the raw value is used.
        if (APPConstants.sdkVersion >= 17) {
            absoluteGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        }
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                offsetX = 0;
                break;
            case Gravity.RIGHT:
                offsetX = w;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                offsetX = w / 2;
                break;
        }
        switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                offsetY = 0;
                break;
            case Gravity.BOTTOM:
                offsetY = h;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                offsetY = h / 2;
                break;
        }
    }

    /**
     * 获取当前progress角度
     */
    private float getCurrentRotation() {
        return 360 * progress;
    }

    public boolean isThumbEnabled() {
        return thumbVisible;
    }

    /**
     * Rebuilds the paint from progressBackgroundColor and wheelSize; callers change those fields
     * first, then call this.
     */
    public final void updateBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(wheelSize);
        // Invalidate
        invalidate();
    }

    /**
     * Rebuilds both progress and thumb paints, so any change to progressColor, thumbColor or
     * wheelSize must be followed by this call.
     */
    public final void updateProgressPaints() {
        // Progress paint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(wheelSize);
        // Thumb paint
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setStrokeWidth(wheelSize);
        // Invalidate
        invalidate();
    }

    public int getCircleStrokeWidth() {
        return wheelSize;
    }

    public float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * Angle 270 in drawArc is twelve o'clock, and positive sweeps run clockwise.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Translate the whole scene
        canvas.translate(centerX, centerY);
        // Draw progress
        float angle = getCurrentRotation();
        // The background covers the rest of the circle by sweeping counter-clockwise from the top,
        // e.g. progress 0.25 gives a -270 sweep that ends where the progress arc ends.
        if (!overflow) {
            // 如果进度未超过一圈
            canvas.drawArc(progressBounds, 270, -(360 - angle), false, backgroundPaint);
        }
        // 如果进度已超过一圈就画整个圈
        canvas.drawArc(progressBounds, 270, overflow ? 360 : angle, false, progressPaint);
        if (isThumbEnabled()) {
            // 拖动点
            canvas.save();
            // The thumb sits at (viewRadius, 0), three o'clock, which is 90 degrees past the arc's
            // start, so rotating by angle - 90 moves it to the arc's end, e.g. progress 0.5
            // rotates 90 to six o'clock; save and restore keep the rotation off later drawing.
            canvas.rotate(angle - 90);
            canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth, finalHeight;
        // padding
        int padding = getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int height = getSuggestedMinimumHeight() + padding;
        // 获取标准长宽尺寸
        height = getDefaultSize(height, heightMeasureSpec);
        width = getDefaultSize(width, widthMeasureSpec);
        // With unconstrained height the width decides both sides and no gravity offset applies;
        // the next branch does the same for unconstrained width.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) { // 如果没有固定高度
            finalWidth = width;
            finalHeight = width;
            updateGravityOffsets(0, 0);
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) { // 如果没有固定宽度
            finalWidth = height;
            finalHeight = height;
            updateGravityOffsets(0, 0);
        } else {
            // 按更小的边计算
            finalHeight = Math.min(width, height);
            finalWidth = finalHeight;
            // Both sides fixed: take the shorter one, e.g. 400 by 300 gives 300 by 300, and pass
            // the 100 by 0 leftover to the gravity offsets.
            updateGravityOffsets(width - finalWidth, height - finalHeight);
        }
        setMeasuredDimension(finalWidth, finalHeight);
        float halfWidth = finalWidth * .5f;
        float halfHeight = finalHeight * .5f;
        // Ring radius leaves room for the thumb or for half the stroke, plus half a pixel, e.g. a
        // 300 square with thumb radius 20 gives 150 - 40 - 0.5 = 109.5, and without the thumb and
        // with wheelSize 10 gives 144.5.
        float viewRadius = halfWidth - (this.isThumbEnabled() ? thumbRadius * 2 : (wheelSize * .5f)) - 0.5f;
        progressBounds.set(-viewRadius, -viewRadius, viewRadius, viewRadius);
        // Init thumb dims
        double cosTheta = Math.cos(0);
        double sinTheta = Math.sin(0);
        thumbX = (float) (viewRadius * cosTheta);
        thumbY = (float) (viewRadius * sinTheta);
        centerX = halfWidth + offsetX;
        centerY = halfHeight + offsetY;
    }

    /**
     * Reads the keys written by onSaveInstanceState, rebuilding paints only when a colour differs
     * from the current one.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Verify Input
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.setProgress(bundle.getFloat(PROGRESS_KEY));
            // Set after setProgress, which recomputes overflow from the saved remainder and would
            // otherwise lose a saved overflow.
            this.overflow = bundle.getBoolean(OVERFLOW_KEY);
            int progressColor = bundle.getInt(PROGRESS_COLOR_KEY);
            if (progressColor != this.progressColor) {
                this.progressColor = progressColor;
                updateProgressPaints();
            }
            int thumbColor = bundle.getInt(THUMB_COLOR_KEY);
            if (thumbColor != this.thumbColor) {
                this.thumbColor = thumbColor;
                updateProgressPaints();
            }
            int progressBackgroundColor = bundle.getInt(PROGRESS_BACKGROUND_COLOR_KEY);
            if (progressBackgroundColor != this.progressBackgroundColor) {
                this.progressBackgroundColor = progressBackgroundColor;
                updateBackgroundPaint();
            }
            thumbVisible = bundle.getBoolean(THUMB_VISIBLE_KEY);
            // The view's own state was nested under SAVED_STATE_KEY and must be unwrapped before
            // it is passed to the superclass.
            super.onRestoreInstanceState(((Bundle) state).getParcelable(SAVED_STATE_KEY));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Wraps the superclass state together with this view's fields in one Bundle, read back by
        // onRestoreInstanceState.
        bundle.putParcelable(SAVED_STATE_KEY, super.onSaveInstanceState());
        bundle.putFloat(PROGRESS_KEY, progress);
        bundle.putBoolean(OVERFLOW_KEY, overflow);
        bundle.putInt(PROGRESS_COLOR_KEY, progressColor);
        bundle.putInt(THUMB_COLOR_KEY, thumbColor);
        bundle.putInt(PROGRESS_BACKGROUND_COLOR_KEY, progressBackgroundColor);
        bundle.putBoolean(THUMB_VISIBLE_KEY, thumbVisible);
        return bundle;
    }

    /**
     * 设置进度点百分比
     */
    public void setProgress(float progress) {// ver value(0% - 100% = 0 - 1)
        // Compares with the stored value, which is already reduced below one turn, so passing 1.25
        // twice runs again because 0.25 is stored.
        if (progress == this.progress) return;
        // Exactly 1 is kept as a full turn without overflow, since its remainder would be 0.
        if (progress == 1) { // 进度到达一圈
            this.overflow = false;
            this.progress = 1;
        } else {
            // Values above 1 set overflow and keep only the fractional part, e.g. 1.25 stores 0.25
            // and 2.0 stores 0, with onDraw showing the full ring either way.
            if (progress >= 1) {
                this.overflow = true;
            } else {
                this.overflow = false;
            }
            this.progress = progress % 1.0f;
        }
        // Invalidate
        if (!constructed) {
            invalidate();
        }
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        updateBackgroundPaint();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        updateProgressPaints();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        updateProgressPaints();
    }

    public void setThumbEnabled(boolean enabled) {
        thumbVisible = enabled;
    }

    public void setWheelSize(int dimension) {
        wheelSize = dimension;
        updateBackgroundPaint();
        updateProgressPaints();
    }

}

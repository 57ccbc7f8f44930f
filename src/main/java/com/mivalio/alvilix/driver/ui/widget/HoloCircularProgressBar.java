/*
 * Draws a circular progress ring: a track arc for the unfilled part, a progress arc running
 * clockwise from 12 o'clock, and an optional round thumb at the progress end. The constructor
 * reads attributes through the setters, which rebuild the Paint objects. onMeasure sizes a square
 * and derives the ring radius, thumb position and canvas translation, which onDraw uses with the
 * angle 360 x progress. Progress above 1 is split into a fraction plus the progressFull flag, and
 * progress, colours and thumb flag are saved and restored through a Bundle.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.mivalio.alvilix.driver.R;

public class HoloCircularProgressBar extends View {

    private static final String TAG = "HoloCircularProgressBar";

    /**
     * Ring bounds centred on the origin; onDraw translates the canvas so the origin sits at the
     * ring centre.
     */
    private final RectF progressRect = new RectF();

    /**
     * Paints are replaced, not edited, whenever a colour or the stroke width changes.
     */
    private Paint backgroundPaint = new Paint();
    private Paint progressPaint;
    private Paint thumbPaint = new Paint();

    // stroke width of the rings (in pixels)
    private int circleStrokeWidth = 10;

    /**
     * updateGravityOffsets turns this into the offsets below, from the leftover space on each
     * axis.
     */
    private int mGravity = Gravity.CENTER;
    private int gravityOffsetX = 0;
    private int gravityOffsetY = 0;

    private int mProgressColor;
    private int thumbColor;
    private int mProgressBackgroundColor;

    /**
     * Keeps setProgress from invalidating while the constructor is still applying attributes.
     */
    private boolean initializing = true;

    // current progress, 1.0 for full progress
    private float mProgress = 0.3f;

    // whether the thumb (little circle at the end of the progress ring) is drawn
    private boolean thumbVisible = true;

    private float thumbX;  // the x coord of the thumb on screen
    private float thumbY; // the y coord of the thumb on screen

    private float translateX; // the x value used to translate the canvas to fit
    // into our bounds
    private float translateY; // the y value used to translate the canvas to fit
    // into our bounds

    private int thumbRadius = 20;

    public HoloCircularProgressBar(final Context context) {
        this(context, null);
    }

    /**
     * The default style comes from the theme attribute circularProgressBarStyle.
     */
    public HoloCircularProgressBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public HoloCircularProgressBar(final Context context, final AttributeSet attrs,
                                   final int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HoloCircularProgressBar, defStyle, 0);

        if (a != null) {
            try {
                // The thumb color defaults to mProgressColor, so
                // the progress color must be set first.
                setProgressColor(a.getColor(R.styleable.HoloCircularProgressBar_hcpb_progress_color, Color.CYAN));

                setThumbColor(a.getColor(R.styleable.HoloCircularProgressBar_hcpb_thumb_color, mProgressColor));

                setProgressBackgroundColor(a.getColor(R.styleable.HoloCircularProgressBar_hcpb_progress_track_color, Color.GREEN));

                setProgress(a.getFloat(R.styleable.HoloCircularProgressBar_hcpb_progress, 0f));

                setWheelSize((int) a.getDimension(R.styleable.HoloCircularProgressBar_hcpb_line_width, 10f));

                setThumbEnabled(a.getBoolean(R.styleable.HoloCircularProgressBar_hcpb_thumb_show, true));

                mGravity = a.getInt(R.styleable.HoloCircularProgressBar_android_gravity, Gravity.CENTER);

                // Thumb radius in pixels. It also sets how far the ring is inset when the thumb is
                // shown.
                thumbRadius = a.getDimensionPixelSize(R.styleable.HoloCircularProgressBar_hcpb_thumb_size, 20);

            } finally {
                a.recycle();
            }
        }

        // Rebuilds both paint sets from the final field values, including when no attributes were
        // given and the field defaults apply.
        initBackgroundPaint();
        initProgressPaints();

        initializing = false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // After this translation the origin is half the measured size plus any gravity offset.
        canvas.translate(translateX, translateY);

        // Progress 0.25 gives 90 degrees. The track then sweeps -270 degrees counter-clockwise
        // from 12 o'clock, covering the rest of the circle, and the progress arc sweeps 90 degrees
        // clockwise to 3 o'clock.
        float angle = getCurrentRotation();
        
        if (!progressFull) {
            // draw the background first (the outer ring which should be
            // drawn behind the progress ring)
            canvas.drawArc(progressRect, 270, -(360 - angle), false,
                    backgroundPaint);
        }

        // draw the inner progress
        canvas.drawArc(progressRect, 270, progressFull ? 360 : angle, false,
                progressPaint);
        
        if (isThumbEnabled()) {
            // draw the thumb
            canvas.save();
            // The thumb sits at angle 0 (3 o'clock) in ring coordinates, so rotating by angle - 90
            // moves it onto the progress end. At 0.25 the rotation is 0.
            canvas.rotate(angle - 90);
            canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
            canvas.restore();
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // Each side falls back to the suggested minimum plus padding when its spec is unspecified.
        final int height = getDefaultSize(getSuggestedMinimumHeight()
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth()
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int size;

        // An unbounded axis takes the other axis's size. When both are bounded the smaller wins
        // and the difference becomes gravity leftover; for example, 300x200 gives size 200, and
        // centre gravity then gives an x offset of 50.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
            updateGravityOffsets(0, 0);
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
            updateGravityOffsets(0, 0);
        } else {
            size = width < height ? width : height;
            updateGravityOffsets(width - size, height - size);
        }
        setMeasuredDimension(size, size);

        // calculate the radius
        float halfWidth = size * 0.5f;
        // Space between the ring and the edge is twice the thumb radius with a thumb, otherwise
        // half the stroke. Size 200 and stroke 10 with no thumb give a radius of 100 - 5 - 0.5 =
        // 94.5; with a thumb of radius 20 it is 59.5.
        float width2 = isThumbEnabled() ? thumbRadius * 2 : circleStrokeWidth / 2f;
        float ringRadius = halfWidth - width2 - 0.5f;

        progressRect.set(-ringRadius, -ringRadius, ringRadius, ringRadius);

        // calculate the thumb position
        float startAng = 0;

        // With a start angle of 0 the thumb starts at (ringRadius, 0), and onDraw rotates it into
        // place.
        double ang = Math.toRadians(startAng);
        thumbX = (float) (ringRadius * Math.cos(ang));
        thumbY = (float) (ringRadius * Math.sin(ang));

        translateX = halfWidth + gravityOffsetX;
        translateY = halfWidth + gravityOffsetY;
    }

    /**
     * The parent View's own state is nested in the Bundle under this key.
     */
    private static final String SAVED_STATE_KEY = "saved_state";

    private static final String PROGRESS_KEY = "progress";
    private static final String PROGRESS_BACKGROUND_COLOR_KEY = "progress_background_color";
    private static final String PROGRESS_COLOR_KEY = "progress_color";
    private static final String THUMB_VISIBLE_KEY = "thumb_visible";
    private static final String THUMB_COLOR_KEY = "thumb_color";
    private static final String PROGRESS_FULL_KEY = "progress_full";

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // progressFull is restored after setProgress because setProgress cannot derive it from
            // the saved fraction. For example, progress set to 1.5 is saved as 0.5 with the flag
            // true.
            setProgress(bundle.getFloat(PROGRESS_KEY));
            progressFull = bundle.getBoolean(PROGRESS_FULL_KEY);

            final int progressColor = bundle.getInt(PROGRESS_COLOR_KEY);
            // Paints are rebuilt only when a restored colour differs from the current one.
            if (progressColor != mProgressColor) {
                mProgressColor = progressColor;
                initProgressPaints();
            }
            
            final int thumbColor = bundle.getInt(THUMB_COLOR_KEY);
            if (thumbColor != this.thumbColor) {
                this.thumbColor = thumbColor;
                initProgressPaints();
            }

            final int bgColor = bundle.getInt(PROGRESS_BACKGROUND_COLOR_KEY);
            if (bgColor != mProgressBackgroundColor) {
                mProgressBackgroundColor = bgColor;
                initBackgroundPaint();
            }

            thumbVisible = bundle.getBoolean(THUMB_VISIBLE_KEY);

            super.onRestoreInstanceState(bundle.getParcelable(SAVED_STATE_KEY));
            return;
        }

        // States that are not this view's Bundle go to View unchanged.
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SAVED_STATE_KEY, super.onSaveInstanceState());
        bundle.putFloat(PROGRESS_KEY, mProgress);
        bundle.putBoolean(PROGRESS_FULL_KEY, progressFull);
        bundle.putInt(PROGRESS_COLOR_KEY, mProgressColor);
        bundle.putInt(THUMB_COLOR_KEY, thumbColor);
        bundle.putInt(PROGRESS_BACKGROUND_COLOR_KEY, mProgressBackgroundColor);
        bundle.putBoolean(THUMB_VISIBLE_KEY, thumbVisible);

        return bundle;
    }

    public int getCircleStrokeWidth() {
        return circleStrokeWidth;
    }

    public float getProgress() {
        return mProgress;
    }

    public int getProgressColor() {
        return mProgressColor;
    }

    public boolean isThumbEnabled() {
        return thumbVisible;
    }

    /**
     * An equal value returns early, with no redraw. Exactly 1 is kept as 1, so the sweep is a full
     * 360 degrees with an empty track. Above 1 only the fraction is kept and progressFull draws
     * the full ring; 1.5 stores 0.5 with the thumb at 180 degrees, and 2 stores 0.
     */
    public void setProgress(final float progress) {
        if (progress == this.mProgress) {
            return;
        }

        if (progress == 1) {
            progressFull = false;
            mProgress = 1;
        } else {
            if (progress >= 1) {
                progressFull = true;
            } else {
                progressFull = false;
            }
            this.mProgress = progress % 1.0f;
        }
        
        if (!initializing) {
            invalidate();
        }
    }

    /**
     * True when progress was set above 1. onDraw then draws a complete progress ring with no
     * track.
     */
    private boolean progressFull = false;

    public void setProgressColor(final int color) {
        mProgressColor = color;

        initProgressPaints();
    }
    
    public void setThumbColor(final int color) {
        thumbColor = color;
        
        initProgressPaints();
    }

    /**
     * Only the flag changes; the ring radius follows it at the next measure pass.
     */
    public void setThumbEnabled(final boolean enabled) {
        thumbVisible = enabled;
    }

    public void setProgressBackgroundColor(final int color) {
        mProgressBackgroundColor = color;

        initBackgroundPaint();
    }

    /**
     * Width in pixels for both ring paints and the thumb outline.
     */
    public void setWheelSize(final int dimension) {
        circleStrokeWidth = dimension;

        initBackgroundPaint();
        initProgressPaints();
    }

    /**
     * On API 17 and later, relative gravity such as START is resolved against the layout direction
     * before the masks apply. Values that match no case fall to the centre cases.
     */
    @SuppressLint("NewApi")
    private void updateGravityOffsets(final int width, final int height) {
        int gravity = mGravity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        }

        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
            default:
                gravityOffsetX = width / 2;
                break;
            case Gravity.RIGHT:
                gravityOffsetX = width;
                break;
            case Gravity.LEFT:
                gravityOffsetX = 0;
                break;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
            default:
                gravityOffsetY = height / 2;
                break;
            case Gravity.BOTTOM:
                gravityOffsetY = height;
                break;
            case Gravity.TOP:
                gravityOffsetY = 0;
                break;
        }
    }

    private float getCurrentRotation() {
        return 360 * mProgress;
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(mProgressBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(circleStrokeWidth);

        invalidate();
    }

    private void initProgressPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(mProgressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(circleStrokeWidth);

        // With FILL_AND_STROKE the stroke straddles the outline, so the thumb appears about half a
        // stroke wider than thumbRadius.
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setStrokeWidth(circleStrokeWidth);

        invalidate();
    }
}

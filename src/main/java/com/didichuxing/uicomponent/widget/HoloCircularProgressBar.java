/*
 * Draws a circular progress ring: an arc sweeps clockwise from the top, a background arc fills the
 * remaining part, and an optional round thumb marks the arc's end. The constructor reads styled
 * attributes through the public setters, which rebuild the Paint objects, then clears
 * suppressInvalidate so later progress changes redraw. onMeasure makes the view square and
 * computes the arc rectangle, thumb position and translation offsets that onDraw reads, so drawing
 * depends on a prior measure pass. Progress, completion, both colours and thumb visibility are
 * kept across instance-state save and restore through a Bundle.
 */
package com.didichuxing.uicomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.didichuxing.uicomponent.R;

public class HoloCircularProgressBar extends View {
  public static final String PROGRESS_COLOR_KEY = "progress_color";
  public static final String PROGRESS_BACKGROUND_COLOR_KEY = "progress_background_color";
  public static final String SAVED_STATE_KEY = "saved_state";
  public static final String PROGRESS_KEY = "progress";
  public static final String THUMB_VISIBLE_KEY = "thumb_visible";
  public static final String COMPLETE_KEY = "complete";
  public static final String TAG = "HoloCircularProgressBar";
  /**
   * Square bounds of the ring, centred on the origin; onMeasure sets it, and onDraw draws after
   * translating by offsetX and offsetY.
   */
  public final RectF arcRect= new RectF();
  public Paint backgroundPaint = new Paint();
  public int circleStrokeWidth = 10;
  public int gravity = Gravity.CENTER;//默认 CENTER
  public int horizontalOffset = 0;
  public int progressBackgroundColor;
  public int progressColor;
  /**
   * True only while the constructor runs, so setProgress does not invalidate during attribute
   * loading; the paint init methods invalidate regardless of it.
   */
  public boolean suppressInvalidate = true;
  public boolean thumbVisible = true;
  /**
   * Set by setProgress when the value passed exceeds 1; while true, onDraw paints a full progress
   * ring and skips the background arc.
   */
  public boolean complete = false;
  public float progress = 0.3f;
  public Paint progressPaint;
  public Paint thumbPaint = new Paint();
  public int thumbRadius = 20;
  /**
   * Thumb centre before rotation, on the ring at the 3 o'clock position; onDraw rotates the canvas
   * to move it to the arc's end.
   */
  public float thumbX;
  public float thumbY;
  public int verticalOffset = 0;
  public float offsetX;
  public float offsetY;

  public HoloCircularProgressBar(final Context context) {
    this(context, null);
  }

  public HoloCircularProgressBar(final Context context,
                                 final AttributeSet attrs) {
    this(context, attrs, R.attr.UICircularProgressBarStyle);
  }

  public HoloCircularProgressBar(final Context context,
                                 final AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIHoloCircularProgressBar, defStyleAttr, 0);
    if (typedArray != null) {
      try {
        setProgressColor(typedArray.getColor(R.styleable.UIHoloCircularProgressBar_progress_color, 0xFF00FFFF));
        setProgressBackgroundColor(typedArray.getColor(R.styleable.UIHoloCircularProgressBar_progress_background_color, 0xFF00FF00));
        setProgress(typedArray.getFloat(R.styleable.UIHoloCircularProgressBar_progress, 0f));
        setWheelSize((int) typedArray.getDimension(R.styleable.UIHoloCircularProgressBar_stroke_width, 10));
        setThumbEnabled(typedArray.getBoolean(R.styleable.UIHoloCircularProgressBar_thumb_visible, true));
        // Gravity and thumb radius are assigned directly without a redraw; both are read later in
        // onMeasure.
        gravity = typedArray.getInt(R.styleable.UIHoloCircularProgressBar_android_gravity, Gravity.CENTER);
        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.UIHoloCircularProgressBar_thumb_radius, 20);
      } finally {
        typedArray.recycle();
      }
    }

    // Rebuilt once more after all attributes are read, so both paints carry the final colours and
    // stroke width.
    initBackgroundPaint();
    initProgressPaints();

    suppressInvalidate = false;
  }

  @SuppressLint("NewApi")
  public final void updateGravityOffsets(final int w, final int h) {
    int computedGravity = Gravity.getAbsoluteGravity(
        gravity, getLayoutDirection());
    switch (computedGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.LEFT:
        horizontalOffset = 0;
        break;
      case Gravity.RIGHT:
        horizontalOffset = w;
        break;
      default:
      case Gravity.CENTER_HORIZONTAL:
        horizontalOffset = (w / 2);
        break;
    }
    switch (computedGravity & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.TOP:
        verticalOffset = 0;
        break;
      case Gravity.BOTTOM:
        verticalOffset = h;
        break;
      default:
      case Gravity.CENTER_VERTICAL:
        verticalOffset = h / 2;
        break;
    }
  }

  public boolean isThumbEnabled() {
    return thumbVisible;
  }

  public final void initBackgroundPaint() {
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setColor(progressBackgroundColor);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(circleStrokeWidth);
    invalidate();
  }

  /**
   * Initializes the paint objects with the set colors.
   */
  public final void initProgressPaints() {
    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(circleStrokeWidth);
    thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    thumbPaint.setColor(progressColor);
    thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    thumbPaint.setStrokeWidth(circleStrokeWidth);
    invalidate();
  }

  public int getCircleStrokeWidth() {
    return circleStrokeWidth;
  }

  public float getProgress() {
    return progress;
  }

  public int getProgressColor() {
    return progressColor;
  }

  /**
   * Progress as degrees of sweep, e.g. 0.25 gives 90.
   */
  private float getCurrentRotation() {
    return 360f * progress;
  }

  @Override
  public void onDraw(final Canvas canvas) {
    // Moves the origin to the ring centre computed in onMeasure; arcRect and the thumb coordinates
    // are relative to it.
    canvas.translate(offsetX, offsetY);
    float currentRotation = getCurrentRotation();
    if (!complete) {
      // Angle 270 is the top of the circle, and a negative sweep runs counter-clockwise, so the
      // background covers exactly what the progress arc leaves. At progress 0.25 the progress arc
      // sweeps 90 degrees clockwise to 3 o'clock, and the background sweeps -270 degrees to the
      // same point.
      canvas.drawArc(arcRect, 270, (360 - currentRotation) * -1, false, backgroundPaint);
    }
    canvas.drawArc(arcRect, 270, (complete) ? 360 : currentRotation, false, progressPaint);

    if (isThumbEnabled()) {
      canvas.save();
      // The thumb starts at 0 degrees (3 o'clock), so rotating by the sweep minus 90 moves it to
      // the arc's end: progress 0 puts it at the top, 0.25 at 3 o'clock. save and restore keep
      // this rotation from affecting later drawing.
      canvas.rotate(currentRotation - 90);
      canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
      canvas.restore();
    }
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int height = getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop()
        + getPaddingBottom(), heightMeasureSpec);
    int width = getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft()
        + getPaddingRight(), widthMeasureSpec);

    int diameter;
    // An UNSPECIFIED axis, whatever size it carries, leaves the other axis alone to set the
    // diameter, and no gravity offset applies.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {// height is unspecified
      diameter = width;
      updateGravityOffsets(0, 0);
    } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {// width is unspecified
      diameter = height;
      updateGravityOffsets(0, 0);
    } else {
      // With both axes constrained, the smaller side becomes the diameter, and each axis's
      // leftover feeds the gravity offsets.
      diameter = Math.min(width, height);
      updateGravityOffsets(width - diameter, height - diameter);
    }
    setMeasuredDimension(diameter, diameter);
    float halfWidth = diameter * 0.5f;
    // Ring radius, inset so the thumb or the stroke fits inside the square, minus half a pixel.
    // For a 200 px diameter with the thumb on and thumbRadius 20 this gives 100 - 40 - 0.5 = 59.5;
    // with the thumb off and a 10 px stroke it gives 100 - 5 - 0.5 = 94.5.
    float width2 = halfWidth - ((isThumbEnabled()) ? thumbRadius * 2 : circleStrokeWidth / 2f) - 0.5f;
    arcRect.set(-width2, -width2, width2, width2);
    thumbX = (float) (width2 * Math.cos(0));
    thumbY = (float) (width2 * Math.sin(0));
    offsetX = halfWidth + horizontalOffset;
    offsetY = halfWidth + verticalOffset;
  }

  @Override
  public void onRestoreInstanceState(final Parcelable state) {
    if (state instanceof Bundle) {
      final Bundle bundle = (Bundle) state;
      // Progress is restored first because setProgress recomputes complete; the saved flag then
      // overwrites that, so a saved progress 0.25 with complete true comes back as complete.
      setProgress(bundle.getFloat(PROGRESS_KEY));
      complete = bundle.getBoolean(COMPLETE_KEY);
      int progressColor = bundle.getInt(PROGRESS_COLOR_KEY);
      // Paints are rebuilt only when a restored colour differs from the current one.
      if (progressColor != this.progressColor) {
        this.progressColor = progressColor;
        initProgressPaints();
      }
      int progressBackgroundColor = bundle.getInt(PROGRESS_BACKGROUND_COLOR_KEY);
      if (progressBackgroundColor != this.progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        initBackgroundPaint();
      }
      this.thumbVisible = bundle.getBoolean(THUMB_VISIBLE_KEY);
      // The superclass state was nested under SAVED_STATE_KEY by onSaveInstanceState; a state that
      // is not a Bundle goes to the superclass unchanged.
      super.onRestoreInstanceState(bundle.getParcelable(SAVED_STATE_KEY));
      return;
    }
    super.onRestoreInstanceState(state);
  }

  @Override
  public Parcelable onSaveInstanceState() {
    // Stroke width, gravity and thumb radius are not saved and keep the values the constructor or
    // setters gave them.
    final Bundle bundle = new Bundle();
    bundle.putParcelable(SAVED_STATE_KEY, super.onSaveInstanceState());
    bundle.putFloat(PROGRESS_KEY, progress);
    bundle.putBoolean(COMPLETE_KEY, complete);
    bundle.putInt(PROGRESS_COLOR_KEY, progressColor);
    bundle.putInt(PROGRESS_BACKGROUND_COLOR_KEY, progressBackgroundColor);
    bundle.putBoolean(THUMB_VISIBLE_KEY, thumbVisible);
    return bundle;
  }

  /**
   * <p>
   * Set the progress to a specific value,
   * the bar will be set instantly to that value.
   * </p>
   *
   * @param progress the new progress, between 0 and 1
   */
  public void setProgress(float progress) {
    // An unchanged value returns at once, without invalidating.
    if (progress == this.progress) {
      return;
    }
    // Exactly 1 is stored as a full sweep with complete false. Above 1, complete is set and only
    // the fractional part is kept: 1.25 stores 0.25 and draws a full ring with the thumb at 3
    // o'clock, while 2.0 stores 0. Java's % keeps the sign, so -0.25 is stored unchanged.
    if (progress == 1) {
      complete = false;
      this.progress = 1;
    } else {
      if (progress >= 1) {
        complete = true;
      } else {
        complete = false;
      }
      this.progress = progress % 1.0f;
    }

    if (!suppressInvalidate) {
      invalidate();
    }
  }

  /**
   * Set the progress circle background color.
   *
   * @param color Hex value for the circle color
   */
  public void setProgressBackgroundColor(int color) {
    progressBackgroundColor = color;
    initBackgroundPaint();
  }

  /**
   * Set the progress circle color.
   *
   * @param color Hex value for the circle color
   */
  public void setProgressColor(int color) {
    progressColor = color;
    initProgressPaints();
  }

  /**
   * Enable thumb (indicator) visibility
   */
  public void setThumbEnabled(boolean enable) {
    // Only stores the flag; onDraw reads it on the next draw, and onMeasure uses it for the ring
    // inset.
    thumbVisible = enable;
  }

  /**
   * Set the progress circle width
   *
   * @param width Width of the circle (in pixels)
   */
  public void setWheelSize(int width) {
    // Both paints are rebuilt because the stroke width is copied into each Paint rather than read
    // at draw time.
    circleStrokeWidth = width;
    initBackgroundPaint();
    initProgressPaints();
  }
}

/*
 * Draws a grey rounded-rectangle border and, over it, a stroke that grows clockwise from the left
 * end of the top edge as progress rises from 0 to 100. onSizeChanged must run before onDraw,
 * because it sets bounds, the four corner squares, the perimeter length and the fraction of the
 * perimeter at which each edge and corner ends. onDraw turns progress into a fraction and walks
 * the segments in order. It adds each finished segment whole and the segment the fraction falls in
 * only in part, then strokes the path. setProgress redraws at once, while setProgressColor shows
 * only on the next draw.
 */
package com.didi.security.diaudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didichuxing.dfbasesdk.utils.ResUtils;

public class AudioCardView extends View {

    public Paint trackPaint;
    public Paint progressPaint;

    /**
     * Percentage from 0 to 100; onDraw divides it by 100, and any value at or below 0 draws only
     * the grey border.
     */
    public float progress = 0;
    /**
     * Shared by the paints and by onSizeChanged, which insets bounds by half of it so the stroke
     * stays inside the view.
     */
    public float strokeWidth = ResUtils.dpToPx(3.0F);
    /**
     * Used both for drawRoundRect and for the corner squares, so the progress arcs lie over the
     * grey corners.
     */
    public float cornerRadius = ResUtils.dpToPx(22.0F);
    public RectF bounds;
    public Paint borderPaint;
    /**
     * Default progress color; setProgressColor replaces it, and onDraw reads it only when progress
     * is above 0.
     */
    public int progressColor = 0xFFFF7E33;

    // Precomputed values
    public float cornerArcLength;
    /**
     * Straight parts of the horizontal and vertical edges, that is the bounds size minus two
     * corner radii; bounds smaller than 2 * cornerRadius in a direction make them negative.
     */
    public float innerWidth, innerHeight;
    public float perimeter;
    /**
     * Cumulative fractions of the perimeter, ascending in drawing order, at which each edge or
     * corner ends; onDraw compares progress / 100 against them.
     */
    public float topLineEnd, topRightArcEnd, rightLineEnd, bottomRightArcEnd;
    public float bottomLineEnd, bottomLeftArcEnd, leftLineEnd, leftArcEnd;

    /**
     * Each is the 2 * cornerRadius square that bounds one corner's quarter circle, as arcTo needs
     * a bounding oval.
     */
    public RectF topRightCorner;
    public RectF bottomRightCorner;
    public RectF bottomLeftCorner;
    public RectF topLeftCorner;

    public AudioCardView(Context context) {
        super(context);
        // Every constructor calls initPaints, so borderPaint exists before the first onDraw.
        initPaints();
    }

    public final void initPaints() {
        // Base track paint (static)
        trackPaint = new Paint();
        trackPaint.setColor(0xFFCCCCCC);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        // Progress paint (animated)
        progressPaint = new Paint();
        progressPaint.setColor(0xFFFF0000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);

        // onDraw draws only with this paint and sets its style, width, color, join and cap again
        // on each call, because it resets the paint after drawing.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 1. Draw the full rounded border
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0xFFCCCCCC);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        // Zero or negative progress stops after the grey border and resets the paint here too, so
        // both exits leave it in the same state.
        if (progress<=0) {
            borderPaint.reset();
            return;
        }
        // 2. Build the progress path clockwise along the border
        Path progressPath = new Path();

        // Start at the beginning of the top edge
        progressPath.moveTo(bounds.left + cornerRadius, bounds.top);

        // Progress as a fraction (0..1) of the perimeter
        float progressInPixels = (progress / 100f);

        // Top line
        if (progressInPixels <= topLineEnd) {
            // Draw partial top line
            float topProgress = progressInPixels;
            // Fractions here are of the whole perimeter, so multiplying by perimeter gives pixels;
            // with perimeter 565.66 px and progress 10, the line ends 56.6 px right of the corner
            // start.
            progressPath.lineTo(bounds.left + cornerRadius + topProgress * perimeter, bounds.top);
        } else {
            // Draw full top line
            progressPath.lineTo(bounds.right - cornerRadius, bounds.top);

            // Top-right corner
            if (progressInPixels <= topRightArcEnd) {
                // Draw partial top-right corner
                float arcProgress = (progressInPixels - topLineEnd) / (topRightArcEnd - topLineEnd);
                // Rescales the fraction to the arc's own span, so 0 to 1 gives a sweep of 0 to 90
                // degrees; bounds of 200x100 px with radius 20 give topLineEnd 0.283 and
                // topRightArcEnd 0.338, so progress 30 sweeps about 28 degrees. Android counts
                // angles clockwise from 3 o'clock, so 270 is 12 o'clock.
                progressPath.arcTo(
                        topRightCorner,
                        270,
                        90 * arcProgress
                );
            } else {

                // arcTo joins the current point to the arc start with a line; the edge just drawn
                // ends exactly there, so no extra segment shows.
                progressPath.arcTo(
                        topRightCorner,
                        270,
                        90
                );

                // Right line
                if (progressInPixels <= rightLineEnd) {
                    // Draw partial right line
                    float rightProgress = (progressInPixels - topRightArcEnd)  ;
                    // The fraction past the arc's end, times perimeter, gives pixels down the
                    // right edge below the arc.
                    progressPath.lineTo(bounds.right, bounds.top + cornerRadius + rightProgress * perimeter);
                } else {
                    // Draw full right line
                    progressPath.lineTo(bounds.right, bounds.bottom - cornerRadius);

                    // Bottom-right corner
                    if (progressInPixels <= bottomRightArcEnd) {
                        // Draw partial bottom-right corner
                        float arcProgress = (progressInPixels - rightLineEnd) / (bottomRightArcEnd - rightLineEnd);
                        // Starting at 0 degrees (3 o'clock), this corner turns from the right edge
                        // onto the bottom edge.
                        progressPath.arcTo(bottomRightCorner,0, 90* arcProgress);
                    } else {
                        progressPath.arcTo(bottomRightCorner,0, 90);

                        // Bottom line
                        if (progressInPixels <= bottomLineEnd) {
                            // Draw partial bottom line
                            float bottomProgress = (progressInPixels - bottomRightArcEnd);
                            // The bottom edge is drawn right to left, so the distance is
                            // subtracted from its right end.
                            progressPath.lineTo(
                                    bounds.right - cornerRadius - bottomProgress * perimeter,
                                    bounds.bottom
                            );
                        } else {
                            // Draw full bottom line
                            progressPath.lineTo(bounds.left + cornerRadius, bounds.bottom);
                            // Bottom-left corner
                            if (progressInPixels <= bottomLeftArcEnd) {
                                // Draw partial bottom-left corner
                                float arcProgress = (progressInPixels - bottomLineEnd) / (bottomLeftArcEnd - bottomLineEnd);
                                // Starting at 90 degrees (6 o'clock), this corner turns from the
                                // bottom edge up onto the left edge.
                                progressPath.arcTo(
                                        bottomLeftCorner,
                                        90,
                                        90 * arcProgress
                                );
                            } else {
                                progressPath.arcTo(
                                        bottomLeftCorner,
                                        90,
                                        90
                                );

                                // Left line
                                if (progressInPixels <= leftLineEnd) {
                                    // Draw partial left line
                                    float leftProgress = (progressInPixels - bottomLeftArcEnd);
                                    // The left edge is drawn bottom to top, so the distance is
                                    // subtracted.
                                    progressPath.lineTo(
                                            bounds.left,
                                            bounds.bottom - cornerRadius - leftProgress * perimeter
                                    );
                                } else {
                                    // Draw full left line
                                    progressPath.lineTo(bounds.left, bounds.bottom -cornerRadius-innerHeight);

                                    // Top-left corner
                                    if (progressInPixels <= 1.0f) {
                                        // Draw partial top-left corner
                                        float arcProgress = (progressInPixels - leftLineEnd) / (leftArcEnd - leftLineEnd);
                                        // leftArcEnd is 1.0, so progress 100 gives arcProgress 1
                                        // and closes the loop at the start point; the else branch
                                        // draws the full arc for values above 100.
                                        progressPath.arcTo(topLeftCorner,180,90*arcProgress);
                                    }else {
                                        progressPath.arcTo(topLeftCorner,180,90);
                                    }


                                }

                            }
                        }

                    }

                }
            }


        }


        // Set progress paint color
        borderPaint.setColor(progressColor);
        // 3. Draw progress path
        canvas.drawPath(progressPath, borderPaint);
        // reset clears style, width, color, join and cap, which is why onDraw sets them again at
        // its start.
        borderPaint.reset();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke width keeps the centred stroke inside the view; a 9 px
        // stroke on a 200 px wide view gives left 4.5 and right 195.5.
        bounds = new RectF(
                strokeWidth/2f,
                strokeWidth/2f,
                w-strokeWidth/2f,
                h-strokeWidth/2f
        );

        innerWidth = (bounds.right - bounds.left) - 2 * cornerRadius;
        innerHeight = (bounds.bottom - bounds.top) - 2 * cornerRadius;
        // A quarter of the circumference 2πr; a radius of 20 px gives 31.42 px.
        cornerArcLength = cornerRadius * 6.283185f / 4f;

        // Bounds of 200x100 px with radius 20 give 2 * (160 + 60) + 4 * 31.42 = 565.66 px.
        perimeter = 2 * (innerWidth + innerHeight) + 4 * cornerArcLength;

        // precompute segment boundaries
        topLineEnd = innerWidth / perimeter;
        topRightArcEnd = (innerWidth + cornerArcLength) / perimeter;
        rightLineEnd = (innerWidth + cornerArcLength + innerHeight) / perimeter;
        bottomRightArcEnd = (2 * cornerArcLength + innerWidth + innerHeight) / perimeter;
        bottomLineEnd = (2 * innerWidth + 2 * cornerArcLength + innerHeight) / perimeter;
        bottomLeftArcEnd = (2 * innerWidth + 3 * cornerArcLength + innerHeight) / perimeter;
        leftLineEnd = (2 * innerWidth + 3 * cornerArcLength + 2 * innerHeight) / perimeter;
        leftArcEnd = 1.0f;

        topRightCorner = new RectF(
                bounds.right - 2 * cornerRadius,  // Left
                bounds.top,                       // Top
                bounds.right,                     // Right
                bounds.top + 2 * cornerRadius     // Bottom
        );
        bottomRightCorner = new RectF(
                bounds.right - 2 * cornerRadius,  // Left
                bounds.bottom - 2 * cornerRadius,  // Top
                bounds.right,                     // Right
                bounds.bottom                     // Bottom
        );
        bottomLeftCorner = new RectF(
                bounds.left,                      // Left
                bounds.bottom - 2 * cornerRadius,  // Top
                bounds.left + 2 * cornerRadius,    // Right
                bounds.bottom                     // Bottom
        );
        topLeftCorner = new RectF(
                bounds.left,                      // Left
                bounds.top,                       // Top
                bounds.left + 2 * cornerRadius,    // Right
                bounds.top + 2 * cornerRadius     // Bottom
        );
    }

    /**
     * Invalidates so that onDraw runs again; DiAudioDetectView calls this on every frame of its
     * progress animator.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
    public void setProgressColor(int color) {
        // Does not invalidate, so the new color appears on the next draw.
        progressColor = color;
    }

    public AudioCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AudioCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public AudioCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }
}

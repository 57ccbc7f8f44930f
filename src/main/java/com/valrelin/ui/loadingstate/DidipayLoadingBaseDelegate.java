package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Paints the loading state: an arc that turns around the centre until a bitmap is set, and then
 * the bitmap in the bounds.
 */
public class DidipayLoadingBaseDelegate {
    /** Degrees the arc turns per second, and the part of the circle it covers. */
    public static final float DEGREES_PER_SECOND = 360f;
    public static final float ARC_SWEEP = 270f;

    public final Context context;
    public final DidipayLoadingDrawable drawable;
    public final DidipayLoadingOptions options;
    public Bitmap bitmap;
    public boolean hasBitmap;
    public long startTime = System.currentTimeMillis();

    public DidipayLoadingBaseDelegate(Context context, @NonNull DidipayLoadingDrawable drawable, @NonNull DidipayLoadingOptions options) {
        this.context = context;
        this.drawable = drawable;
        this.options = options;
    }

    public void draw(Canvas canvas, Paint paint) {
        RectF bounds = drawable.getBoundsRect();
        int radius = (int) (bounds.right - bounds.left) / 2;
        drawCircleFrame(canvas, paint, (int) bounds.centerX(), (int) (bounds.top + radius), radius, !hasBitmap);
        if (hasBitmap) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        } else {
            drawPlaceholder(canvas);
        }
    }

    /**
     * While loading, paints the turning arc at the angle the time since startTime gives and asks
     * for the next frame; otherwise paints nothing.
     */
    public void drawCircleFrame(Canvas canvas, Paint paint, int centerX, int centerY, int radius, boolean loading) {
        if (!loading) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(options.strokeWidth);
        paint.setStrokeCap(options.strokeCap == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setColor(options.colors[0]);
        float angle = (System.currentTimeMillis() - startTime) * DEGREES_PER_SECOND / 1000f % 360f;
        canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), angle, ARC_SWEEP, false, paint);
        drawable.refresh();
    }

    /** The faint full track under the arc, in the second colour when there is one. */
    public void drawPlaceholder(Canvas canvas) {
        if (options.colors.length < 2) {
            return;
        }
        RectF bounds = drawable.getBoundsRect();
        Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(options.strokeWidth);
        track.setColor(options.colors[1]);
        float radius = (bounds.right - bounds.left) / 2f;
        canvas.drawCircle(bounds.centerX(), bounds.top + radius, radius, track);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        hasBitmap = bitmap != null;
        drawable.refresh();
    }
}

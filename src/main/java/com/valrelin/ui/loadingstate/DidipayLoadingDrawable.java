package com.valrelin.ui.loadingstate;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Drawable of a loading bar. What it paints is left to its delegate; the bounds are inset by the
 * stroke width so that the stroke stays inside the drawable.
 */
public class DidipayLoadingDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final DidipayLoadingOptions options;
    public DidipayLoadingBaseDelegate delegate;

    public DidipayLoadingDrawable(DidipayLoadingOptions options) {
        this.options = options;
    }

    public void setDelegate(DidipayLoadingBaseDelegate delegate) {
        this.delegate = delegate;
        refresh();
    }

    public RectF getBoundsRect() {
        Rect bounds = getBounds();
        float inset = options.strokeWidth / 2f;
        return new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    /** Asks the host view for another frame. */
    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

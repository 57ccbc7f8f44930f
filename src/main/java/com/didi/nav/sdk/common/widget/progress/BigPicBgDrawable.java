/*
 * Supplies the colours, timing, easing and corner shape that SmoothProgressDrawable draws and
 * animates with. Each animation lasts 800 ms and decelerates, and the top two corners are rounded
 * while the bottom ones stay square.
 */
package com.didi.nav.sdk.common.widget.progress;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

public class BigPicBgDrawable extends SmoothProgressDrawable {
    public static final long DURATION_MS = 800L;

    public float radius;
    public int backgroundColor;
    public int progressColor;

    public BigPicBgDrawable(float radius, int backgroundColor, int progressColor) {
        this.radius = radius;
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
    }

    @Override
    public long getDuration() {
        return DURATION_MS;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getProgressColor() {
        return progressColor;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        // A new interpolator is returned on every call; setProgress asks for one once per
        // animation.
        return new DecelerateInterpolator();
    }

    @Override
    public float[] getCornerRadii() {
        // The pairs follow top-left, top-right, bottom-right, bottom-left order, so radius applies
        // only to the two top corners.
        return new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
    }

    /**
     * Invalidating makes the new colour show on the next draw without waiting for a progress
     * change.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidateSelf();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidateSelf();
    }
}

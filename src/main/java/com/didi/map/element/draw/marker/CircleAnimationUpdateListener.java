/*
 * Forwards every animation frame to MiniBusMapElementController.applyWillGoCircleAlpha, together
 * with a circle and a start and end colour and radius that are fixed at construction, so one
 * listener instance drives one circle between those two states.
 */
package com.didi.map.element.draw.marker;

import android.animation.ValueAnimator;

import com.didi.common.map.model.Circle;

public final class CircleAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Circle circle;
    public final int startColor;
    public final float startRadius;
    public final int endColor;
    public final float endRadius;

    public CircleAnimationUpdateListener(Circle circle, int startColor, float startRadius, int endColor, float endRadius) {
        this.circle = circle;
        this.startColor = startColor;
        this.startRadius = startRadius;
        this.endColor = endColor;
        this.endRadius = endRadius;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator is passed on whole, so the helper reads the current fraction or value from
        // it itself.
        MiniBusMapElementController.applyWillGoCircleAlpha(this.circle, this.startColor, this.startRadius, this.endColor, this.endRadius, animator);
    }
}

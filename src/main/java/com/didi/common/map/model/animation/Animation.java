package com.didi.common.map.model.animation;

import android.view.animation.Interpolator;

/**
 * A map element animation: its kind, how long it runs and how it eases; the vendor's adapter
 * plays it.
 */
public abstract class Animation {

    /** The kinds of animation the subclasses set. */
    public enum AnimationType {
        ALPHA,
        SCALE,
        TRANSLATE,
        EMERGE,
        SET
    }

    public AnimationType animationType;

    public long duration;

    public Interpolator interpolator;

    public AnimationListener animationListener;

    public AnimationType getAnimationType() {
        return animationType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }
}

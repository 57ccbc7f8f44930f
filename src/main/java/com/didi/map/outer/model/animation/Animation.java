package com.didi.map.outer.model.animation;

import android.view.animation.Interpolator;

/**
 * A marker animation: how long it runs, how it eases, and who hears its start and end.
 */
public abstract class Animation {

    private long duration;

    private Interpolator interpolator;

    private AnimationListener listener;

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
        return listener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}

package com.didi.hawaii.mapsdkv2.core;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * An animator the map drives itself, a fraction at a time from its render loop, instead of the
 * frame clock: each fraction it sets reaches the update listeners through onAnimationUpdate.
 */
public abstract class GLAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final ArrayList<AnimatorUpdateListener> updateListeners = new ArrayList<>();

    @Override
    public void addUpdateListener(AnimatorUpdateListener listener) {
        updateListeners.add(listener);
    }

    @Override
    public void removeUpdateListener(AnimatorUpdateListener listener) {
        updateListeners.remove(listener);
    }

    @Override
    public void removeAllUpdateListeners() {
        updateListeners.clear();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        for (AnimatorUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(animation);
        }
    }
}

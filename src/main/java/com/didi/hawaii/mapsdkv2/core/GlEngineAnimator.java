/*
 * An animator whose progress is pushed in by callers. start() records the uptime and fires start
 * callbacks, setCurrentFraction() maps a fraction through the interpolator and reports an update,
 * and end() or cancel() finish it. These methods share one piece of state, the ended flag. Because
 * of it, end and cancel notify listeners only on the first such call after start(), and start()
 * clears the flag again.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.TimeInterpolator;
import android.os.SystemClock;

import java.util.ArrayList;

public class GlEngineAnimator extends GLAnimator {
    public long startTime = 0L;

    /**
     * Starts false, so isRunning() reports true even before start() is called.
     */
    public boolean ended = false;

    public float animatedFraction = 0f;

    public long getStartTime() {
        return startTime;
    }

    @Override
    public void cancel() {
        if (!ended) {
            ended = true;
            onCancel();
        }
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Dispatches over a clone of the listener list, so a listener can remove itself inside its
     * callback without upsetting the loop. onFinish and onStart use the same pattern.
     */
    public final void onCancel() {
        ArrayList<AnimatorListener> listeners = getListeners();
        if (null != listeners) {
            ArrayList<AnimatorListener> tmpListeners =
                    (ArrayList<AnimatorListener>) listeners.clone();
            int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationCancel(this);
            }
        }
    }

    @Override
    public void end() {
        if (!ended) {
            ended = true;
            onFinish();
        }
    }

    public final void onFinish() {
        ArrayList<AnimatorListener> listeners = getListeners();
        if (null != listeners) {
            ArrayList<AnimatorListener> tmpListeners =
                    (ArrayList<AnimatorListener>) listeners.clone();
            int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationEnd(this);
            }
        }
    }

    public final void onStart() {
        ArrayList<AnimatorListener> listeners = getListeners();
        if (null != listeners) {
            ArrayList<AnimatorListener> tmpListeners =
                    (ArrayList<AnimatorListener>) listeners.clone();
            int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationStart(this);
            }
        }
    }

    @Override
    public float getAnimatedFraction() {
        return animatedFraction;
    }

    @Override
    public boolean isRunning() {
        return !ended;
    }

    /**
     * Without an interpolator the fraction is ignored: animatedFraction keeps its last value and
     * no update is reported.
     */
    @Override
    public void setCurrentFraction(float fraction) {
        TimeInterpolator interpolator = getInterpolator();
        if (null != interpolator) {
            animatedFraction = interpolator.getInterpolation(fraction);
            super.onAnimationUpdate(this);
        }
    }

    @Override
    public void start() {
        ended = false;
        // uptimeMillis does not count time spent in deep sleep.
        startTime = SystemClock.uptimeMillis();
        onStart();
    }
}

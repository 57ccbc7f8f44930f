/*
 * Hands out new cubic Bezier interpolators for ease, ease-in and ease-out curves through one
 * shared manager, reached via getInstance, which delegates to the nested holder.
 */
package com.sdk.address.animation;

import android.view.animation.Interpolator;

/**
 * 动画效果管理器
 *
 */
public class AnimationInterPolatorManager {

    public static AnimationInterPolatorManager getInstance() {
        return AnimationInterPolatorManager.SingletonHolder.getInstance();
    }

    private AnimationInterPolatorManager() {
    }

    public Interpolator createEaseInterpolator() {
        // Each call builds a new interpolator, so callers never share curve state.
        return new PoiSelectCubicBezierInterpolator(0.25, 0.1, 0.25, 1.0);
    }

    public Interpolator createEaseInInterpolator() {
        return new PoiSelectCubicBezierInterpolator(0.75, 0.0, 0.75, 0.9);
    }

    public Interpolator createEaseOutInterpolator() {
        return new PoiSelectCubicBezierInterpolator(0.28, 1.0, 0.38, 1.0);
    }

    public static class SingletonHolder {

        /**
         * Created eagerly when the holder class is first loaded, which the JVM does once.
         */
        public static final AnimationInterPolatorManager instance = new
                AnimationInterPolatorManager();

        public static AnimationInterPolatorManager getInstance() {
            return instance;
        }
    }
}

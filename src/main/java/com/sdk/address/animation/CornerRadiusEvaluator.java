/*
 * Interpolates integer corner radius values for property animations, passing straight through to
 * IntEvaluator's linear start-to-end blend.
 */
package com.sdk.address.animation;

import android.animation.IntEvaluator;

/**
 * 圆角动画Evaluator（自定义属性动画效果）
 */
public class CornerRadiusEvaluator extends IntEvaluator {
    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return super.evaluate(fraction, startValue, endValue);
    }
}

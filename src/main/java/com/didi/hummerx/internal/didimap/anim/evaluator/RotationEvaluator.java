package com.didi.hummerx.internal.didimap.anim.evaluator;

import android.animation.TypeEvaluator;

/**
 * 角度计算插值器
 */
public class RotationEvaluator implements TypeEvaluator<Float> {
    /**
     * The class has no state, so it is a single shared instance with a private constructor.
     */
    public static final RotationEvaluator INSTANCE = new RotationEvaluator();

    private RotationEvaluator() {
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float startRotation = startValue;
        float diffRotation = endValue - startValue;
        // The difference is added, so the result moves toward endValue. For example, 10→30
        // at fraction 0.5 gives 20.
        return startRotation + diffRotation * fraction;
    }
}

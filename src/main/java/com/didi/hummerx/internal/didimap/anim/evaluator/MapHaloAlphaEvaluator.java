/*
 * Turns the fraction into a halo alpha. It rises from start to start + 0.7 by fraction 0.43, then
 * falls from end by (fraction − 0.43)/0.43, and it is 0 above 0.86. With 0.3 and 1, fraction 0.645
 * gives 0.5.
 */
package com.didi.hummerx.internal.didimap.anim.evaluator;

import android.animation.TypeEvaluator;

public class MapHaloAlphaEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Float start = (Float) startValue;
        Float end = (Float) endValue;
        float alpha = 0f;
        if (fraction <= 0.43) {
            alpha = (float) (start + 0.7 * fraction / 0.43);
        } else if (fraction <= 0.86) {
            alpha = (float) (end - (fraction - 0.43) / 0.43);
        }
        return alpha;
    }
}

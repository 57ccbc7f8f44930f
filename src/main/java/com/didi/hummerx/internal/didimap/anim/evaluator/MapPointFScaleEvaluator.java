/*
 * Scales only the x axis and always returns y as 1, through three linear segments. They run from
 * start.x to 0.95 below fraction 0.59, from 0.95 to 1.06 between 0.59 and 0.83, then from 1.06 to
 * end.x at fraction 1. Fraction 0.71 gives 0.95 + 0.5 × 0.11 = 1.005.
 */
package com.didi.hummerx.internal.didimap.anim.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MapPointFScaleEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        float scaleX;
        if (fraction < 0.59) {
            scaleX = (float) (start.x + fraction / 0.59 * (0.95 - start.x));
        } else {
            if (fraction > 0.59 && fraction < 0.83) {
                scaleX = (float) (0.95 + (fraction - 0.59) / 0.24 * (1.06 - 0.95));
            } else {
                scaleX = (float) (1.06 + (fraction - 0.83) / 0.17 * (end.x - 1.06));
            }
        }
        return new PointF(scaleX, 1);
    }
}

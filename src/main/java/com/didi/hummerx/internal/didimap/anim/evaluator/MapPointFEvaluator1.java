/*
 * Interpolates each axis of a PointF linearly over the whole fraction, so going from (0,0) to
 * (2,4), fraction 0.25 gives (0.5, 1).
 */
package com.didi.hummerx.internal.didimap.anim.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MapPointFEvaluator1 implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        float scaleX = start.x + fraction * (end.x - start.x);
        float scaleY = start.y + fraction * (end.y - start.y);
        return new PointF(scaleX, scaleY);
    }
}

/*
 * Interpolates a PointF linearly from start to end over fractions 0 to 0.91, so it reaches end
 * early. Above 0.91 it returns (1, 1) whatever end is. From (0,0) to (1,1), fraction 0.455 gives
 * (0.5, 0.5).
 */
package com.didi.hummerx.internal.didimap.anim.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MapPointFEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        float scaleX = 1;
        float scaleY = 1;
        if (fraction <= 0.91) {
            scaleX = (float) (start.x + fraction / 0.91 * (end.x - start.x));
            scaleY = (float) (start.y + fraction / 0.91 * (end.y - start.y));
        }
        return new PointF(scaleX, scaleY);
    }
}

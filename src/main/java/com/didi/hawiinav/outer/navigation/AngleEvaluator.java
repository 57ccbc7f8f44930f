/*
 * Interpolates angles in degrees for property animations, turning the shorter way round the
 * circle.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.TypeEvaluator;

public class AngleEvaluator implements TypeEvaluator<Number> {

    public final static AngleEvaluator INSTANCE = new AngleEvaluator();

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        float delta = endValue.floatValue() - startFloat;
        if (delta > 180) {
            // 按较短的方向旋转
            delta = delta - 360;
        } else if (delta < -180) {
            delta = delta + 360;
        }
        // Example: start 350 and end 10 give delta -340, which is corrected to 20. At fraction 0.5
        // the result is 360 % 360 = 0.
        return (startFloat + (fraction * delta)) % 360;
    }
}

/*
 * Interpolates linearly between two map points for property animations, reusing one LatLng result
 * object after the first call.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.TypeEvaluator;

import com.didi.map.outer.model.LatLng;

public class LatLngEvaluator implements TypeEvaluator<LatLng> {
    public LatLng result;

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        double longitude = startValue.longitude + fraction * (endValue.longitude - startValue.longitude);
        double latitude = startValue.latitude + fraction * (endValue.latitude - startValue.latitude);
        // Every frame after the first returns the same object, so a caller that keeps it sees it
        // change. Fraction 0.5 between (0,0) and (2,4) gives (1,2).
        if (result != null) {
            result.longitude = longitude;
            result.latitude = latitude;
        } else {
            result = new LatLng(latitude, longitude);
        }
        return result;

    }
}

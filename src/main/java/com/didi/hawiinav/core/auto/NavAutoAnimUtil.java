/*
 * Timing constants for the camera animation thread and flat-plane angle helpers in degrees.
 */
package com.didi.hawiinav.core.auto;

import com.didi.map.outer.model.LatLng;

public class NavAutoAnimUtil {
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final int DEFAULT_FRAME_COUNT = 50;
    public static final int ROTATE_TIME_FACTOR = 4;
    public static final int MAX_SCALE_DURATION = 720;

    /**
     * Treats latitude and longitude as plane axes: north gives 0, east 90, west -90; null input
     * gives 0.
     */
    public static float computeBearing(LatLng startLatLng, LatLng endLatLng) {
        if (startLatLng == null || endLatLng == null) {
            return 0.0F;
        }
        return (float) (90.0D - Math.atan2(endLatLng.latitude - startLatLng.latitude, endLatLng.longitude - startLatLng.longitude) / 3.141592653589793D * 180.0D);
    }

    /**
     * From 350 to 10 becomes 370, a 20-degree step.
     */
    public static float unwrapAngle(float from, float to) {
        if (from - to > 180.0D) {
            return to + 360.0F;
        }
        return to;
    }

    /**
     * Wraps from - to into [-180, 180] for inputs from 0 to 360: from 10, to 350 gives 20.
     */
    public static float angleDelta(float from, float to) {
        float delta = from - to;
        if (delta < -180.0D) {
            delta += 360.0F;
        }
        if (delta > 180.0D) {
            delta -= 360.0F;
        }
        return delta;
    }
}

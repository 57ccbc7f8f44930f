package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

/** Checks on coordinates shared by the map code. */
public final class MathBaseUtil {

    private MathBaseUtil() {
    }

    /**
     * A position on the earth: latitude within ±90, longitude within ±180, and not (0, 0), which
     * stands for a position that was never set.
     */
    public static boolean isValidPosition(LatLng latLng) {
        if (latLng == null || Double.isNaN(latLng.latitude) || Double.isNaN(latLng.longitude)) {
            return false;
        }
        if (Math.abs(latLng.latitude) > 90 || Math.abs(latLng.longitude) > 180) {
            return false;
        }
        return latLng.latitude != 0 || latLng.longitude != 0;
    }
}

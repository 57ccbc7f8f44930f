package com.didi.alvilix.driver.base.utils;

import com.amap.api.location.CoordinateConverter;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;

/**
 * Validity checks for locations.
 */
public class ValidUtils {

    private ValidUtils() {
    }

    /**
     * Whether the point lies where AMap has map data (AMap's own coverage check). A missing point
     * does not.
     */
    public static boolean isDDLatLngInAMapCoverage(DDLatLng latLng) {
        return latLng != null && CoordinateConverter.isAMapDataAvailable(latLng.lat, latLng.lng);
    }
}

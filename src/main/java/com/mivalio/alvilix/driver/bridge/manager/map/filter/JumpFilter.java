package com.mivalio.alvilix.driver.bridge.manager.map.filter;

import com.amap.api.location.AMapLocation;
import com.mivalio.android.map.util.DistanceUtil;

/**
 * Drops a network fix that jumps away from a recent satellite fix: more than 1 km from the last
 * GPS fix of the past minute (limits chosen here). GPS fixes always pass.
 */
public class JumpFilter implements LocationFilter {

    static final double MAX_JUMP_METERS = 1000;
    static final long GPS_VALID_MS = 60 * 1000L;

    private AMapLocation lastGps;

    @Override
    public boolean shouldFilter(AMapLocation location) {
        if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
            lastGps = location;
            return false;
        }
        return lastGps != null
                && location.getTime() - lastGps.getTime() < GPS_VALID_MS
                && DistanceUtil.calculateDistance(lastGps.getLatitude(), lastGps.getLongitude(),
                location.getLatitude(), location.getLongitude()) > MAX_JUMP_METERS;
    }

    @Override
    public String toString() {
        return "JumpFilter";
    }
}

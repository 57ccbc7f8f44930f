/*
 * Pairs an AMapLocation with the moment the wrapper was built, and compares other fixes with it by
 * distance or by exact coordinates.
 */
package com.didi.alvilix.driver.base.module.map;

import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.didi.alvilix.driver.base.utils.MapUtils;

public final class LocationWrapper {
    public AMapLocation location;
    public long timestamp;

    public LocationWrapper(AMapLocation loc) {
        location = loc;
        // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes, so ages
        // taken from it stay consistent.
        timestamp = SystemClock.elapsedRealtime();
    }

    public boolean nearby(AMapLocation loc) {
        return distanceTo(loc) < 2000;
    }

    public double distanceTo(AMapLocation loc) {
        return MapUtils.calculateDistance(location, loc);
    }

    public boolean sameLocation(AMapLocation loc) {
        // Exact match of both coordinates with no tolerance; false when either location is null.
        return location != null && loc != null
                && Double.compare(location.getLatitude(), loc.getLatitude()) == 0
                && Double.compare(location.getLongitude(), loc.getLongitude()) == 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("timestamp: ")
                .append(timestamp);
        if (location != null) {
            sb.append(", lat: ").append(location.getLatitude())
                    .append(", lng: ").append(location.getLongitude());
        }
        return sb.toString();
    }
}

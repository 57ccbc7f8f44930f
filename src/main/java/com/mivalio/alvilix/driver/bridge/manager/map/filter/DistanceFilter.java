package com.mivalio.alvilix.driver.bridge.manager.map.filter;

import com.amap.api.location.AMapLocation;
import com.mivalio.android.map.util.DistanceUtil;

/**
 * Drops a fix that lies farther from the last fix it let through than a car can go in the time
 * between them (at {@link SpeedFilter#MAX_SPEED}; at least 1 s is counted).
 */
public class DistanceFilter implements LocationFilter {

    private AMapLocation last;

    @Override
    public boolean shouldFilter(AMapLocation location) {
        if (last != null) {
            double seconds = Math.max(1, (location.getTime() - last.getTime()) / 1000.0);
            double distance = DistanceUtil.calculateDistance(last.getLatitude(), last.getLongitude(),
                    location.getLatitude(), location.getLongitude());
            if (distance > SpeedFilter.MAX_SPEED * seconds) {
                return true;
            }
        }
        last = location;
        return false;
    }

    @Override
    public String toString() {
        return "DistanceFilter";
    }
}

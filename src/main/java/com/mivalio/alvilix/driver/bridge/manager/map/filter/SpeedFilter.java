package com.mivalio.alvilix.driver.bridge.manager.map.filter;

import com.amap.api.location.AMapLocation;

/** Drops a fix whose reported speed no car reaches (limit chosen here: 50 m/s, 180 km/h). */
public class SpeedFilter implements LocationFilter {

    static final float MAX_SPEED = 50f;

    @Override
    public boolean shouldFilter(AMapLocation location) {
        return location.getSpeed() > MAX_SPEED;
    }

    @Override
    public String toString() {
        return "SpeedFilter";
    }
}

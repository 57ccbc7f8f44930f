package com.mivalio.alvilix.driver.bridge.manager.map.filter;

import com.amap.api.location.AMapLocation;

/**
 * Keeps a fix from reaching the listeners twice: a fix with the same time and place as the one
 * handed on before is held back.
 */
public class LocationGuard implements LocationFilter {

    private AMapLocation last;

    @Override
    public boolean shouldFilter(AMapLocation location) {
        boolean repeated = last != null && last.getTime() == location.getTime()
                && last.getLatitude() == location.getLatitude()
                && last.getLongitude() == location.getLongitude();
        last = location;
        return repeated;
    }
}

package com.mivalio.alvilix.driver.bridge.manager.map;

import com.amap.api.location.AMapLocation;

/** A kept fix and the moment (SystemClock.elapsedRealtime) it came. */
public class CachedLocation {

    public final AMapLocation location;
    public final long timestamp;

    public CachedLocation(AMapLocation location, long timestamp) {
        this.location = location;
        this.timestamp = timestamp;
    }
}

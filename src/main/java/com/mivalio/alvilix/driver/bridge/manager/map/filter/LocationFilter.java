package com.mivalio.alvilix.driver.bridge.manager.map.filter;

import com.amap.api.location.AMapLocation;

/** One check of a location fix: true drops the fix. */
public interface LocationFilter {

    boolean shouldFilter(AMapLocation location);
}

package com.didi.map.alpha.maps.internal;

import com.didi.map.common.MarkerBitmapUtil;

/**
 * The label of a route offered while driving (the dynamic route), drawn as the other routes'
 * labels are.
 */
public class DynamicRouteLableBubble extends MultiRouteLableBubble {

    public DynamicRouteLableBubble(LableMarkerConfig dayConfig, LableMarkerConfig nightConfig, MarkerBitmapUtil markerBitmapUtil) {
        super(dayConfig, nightConfig, markerBitmapUtil);
    }
}

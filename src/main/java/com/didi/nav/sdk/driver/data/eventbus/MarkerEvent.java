/*
 * Event that carries one map Marker reference, set in the constructor and read back with
 * getMarker.
 */
package com.didi.nav.sdk.driver.data.eventbus;

import com.didi.map.outer.model.Marker;

/**
 * 地图上marker点
 */
public class MarkerEvent {
    public Marker marker;

    public MarkerEvent(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }
}

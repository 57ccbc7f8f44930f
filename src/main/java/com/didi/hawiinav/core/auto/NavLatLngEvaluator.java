/*
 * Interpolates latitude and longitude linearly and separately: percent 0 gives start, 1 gives end,
 * and 0.5 the midpoint.
 */
package com.didi.hawiinav.core.auto;

import com.didi.map.outer.model.LatLng;

/**
 * 属性估值器 用于估算当前位置的Latlng
 */
public final class NavLatLngEvaluator {
    public LatLng interpolate(float percent, LatLng start, LatLng end) {
        double lat = start.latitude + (double)percent * (end.latitude - start.latitude);
        double lng = start.longitude + (double)percent * (end.longitude - start.longitude);
        return new LatLng(lat, lng);
    }
}

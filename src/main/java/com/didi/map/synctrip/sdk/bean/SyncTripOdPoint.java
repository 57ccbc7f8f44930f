package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

/**
 * A point of the order (start, pick-up, destination or a way point): where, its name, and the
 * drawable its marker shows (0 for none).
 */
public class SyncTripOdPoint {
    public LatLng pointLatLng;
    public String pointPoiName;
    public int resId;
}

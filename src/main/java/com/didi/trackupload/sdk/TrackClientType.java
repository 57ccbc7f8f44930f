package com.didi.trackupload.sdk;

/**
 * Who a track client uploads for: a rider-side app's trip, or a driver's own navigation (heat map
 * data). The type goes with every upload, by name.
 */
public enum TrackClientType {
    PASSENGER,
    DRIVER_HEAT
}

package com.didi.map.outer.map;

/** Hears when a {@link MapView}'s map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(DidiMap map);
}

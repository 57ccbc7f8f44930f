package com.didi.map.core;

/** Hears when the map's drawing surface changes size. */
public interface SurfaceChangeListener {
    void onSurfaceChange();
}

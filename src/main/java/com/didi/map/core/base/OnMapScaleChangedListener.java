package com.didi.map.core.base;

/** Hears when the map's zoom level changes. */
public interface OnMapScaleChangedListener {

    void onScaleChanged(ScaleChangedType scaleChangedType);

    enum ScaleChangedType {
        SCALE_CHANGED
    }
}

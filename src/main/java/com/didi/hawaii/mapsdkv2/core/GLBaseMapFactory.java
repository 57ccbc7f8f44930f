package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

/** Makes the base map view of a view root. */
public interface GLBaseMapFactory {
    @NonNull
    GLBaseMapView create(@NonNull GLViewManager viewManager);
}

package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

/**
 * The Java side that the engine's virtual map (jni.VirtualMap) is handed: the base map it draws
 * over.
 */
public final class VirtualMapDelegate {
    @NonNull
    public final GLBaseMapView baseMapView;

    public VirtualMapDelegate(@NonNull GLBaseMapView baseMapView) {
        this.baseMapView = baseMapView;
    }
}

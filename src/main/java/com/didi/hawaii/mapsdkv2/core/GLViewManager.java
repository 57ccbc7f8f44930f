package com.didi.hawaii.mapsdkv2.core;

import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * What the map's overlays see of the view root (GLViewRootImpl): the map's context, adding and
 * removing overlay views, the main thread's handler and the frame callbacks.
 */
public interface GLViewManager {
    @NonNull
    MapContext getMapContext();

    /** Attaches the overlay to the map; false when it could not be attached. */
    boolean addView(@NonNull GLOverlayView view);

    /** Detaches the overlay from the map; false when it was not attached. */
    boolean removeView(@NonNull GLOverlayView view);

    @NonNull
    Handler getMainHandler();

    /** The callback hears every frame from the next one on (on the render thread). */
    void addFrameCallback(FrameCallback callback);

    void removeFrameCallback(FrameCallback callback);
}

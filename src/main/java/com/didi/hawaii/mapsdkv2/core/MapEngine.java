package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * The map engine behind a view root (MapEngineImpl, which is also its MapCanvas): its resources,
 * frames, camera moves, the dynamic traffic layer and its native handles. It is driven from the
 * render thread.
 */
public interface MapEngine {
    /** Loads the map's resources from the folder; false when they are not there. */
    boolean loadMapResource(String resourcePath);

    /** Takes the world resource that was updated. */
    void updateMapResource(String world);

    /** Makes the base map (on the render thread). */
    void createBaseMap();

    /** Draws a frame; false when nothing changed since the last one. */
    boolean renderFrame();

    /** Moves the camera by a distance in screen pixels. */
    void moveBy(float distanceX, float distanceY);

    float getScale();

    /** Takes the traffic layer's data for the request's params; gives the server's time (s). */
    long updateDynamicLayer(String params, @Nullable byte[] data);

    /** The traffic layer's request for these params failed. */
    void onDynamicLayerFailed(String params);

    void onPause();

    void onResume();

    /** Frees the engine; the thread is the one that frees it. */
    void release(Thread thread);

    /** The current frame in a bitmap of the size; null when the size is not known. */
    @Nullable
    Bitmap captureBitmap(int width, int height, Bitmap.Config config);

    long getWorldHandle();

    long getBusinessHandle();
}

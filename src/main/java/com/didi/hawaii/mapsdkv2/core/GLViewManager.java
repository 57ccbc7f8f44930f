package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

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

    /** Attaches the overlays in drawing order; how many were attached (0 when none went). */
    int addViews(@NonNull GLOverlayView... views);

    @Nullable
    GLOverlayView findOverlayById(@NonNull String id);

    @NonNull
    GLBaseMapView getBaseMapView();

    /** Frames a second of the render heartbeat (fps modes 1 and 3 keep theirs). */
    void setFps(int fps);

    void setFpsMode(int fpsMode);

    int getFps();

    void setRenderProfile(@NonNull RenderProfile profile);

    /** Runs the work on the render thread; null when the map takes no more work. */
    @Nullable
    <T> Future<T> submitToRenderThread(@NonNull Callable<T> callable);

    Future<Bitmap> snapshot();

    Future<File> snapshotToFile(File target);

    @NonNull
    GLInstrumentation getInstrumentation();

    /** The engine's virtual map over this map (its handle), made on first call. */
    long getVirtualMap();

    /** Takes the map down: no more work is taken, and the engine is freed off this thread. */
    void destroy();

    /** The engine's drawing interface (the one its views draw through). */
    MapCanvas getMapCanvas();
}

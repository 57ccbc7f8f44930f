package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

/**
 * What a map view sees of the root it is attached to (GLViewRootImpl).
 */
public interface GLViewParent {
    /** Runs the task on the render thread; false when the root takes no more work. */
    boolean queueRenderTask(@NonNull RenderTask task);

    /** Files an overlay under the display id the engine gave it, so a tap on that id finds it. */
    void putOverlay(int displayId, GLOverlayView view);

    /** The engine's drawing interface, for the views' work on the render thread. */
    MapCanvas getMapCanvas();

    /** Asks the renderer for a frame, once the root is ready. */
    void requestRenderIfReady();
}

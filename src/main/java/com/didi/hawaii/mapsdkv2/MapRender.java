package com.didi.hawaii.mapsdkv2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

/**
 * The renderer a map's view root drives: it runs tasks and frames on its render thread.
 */
public interface MapRender {
    @NonNull
    Context getContext();

    /** Runs a change to the map on the render thread, in the order given. */
    void queueRenderEvent(@NonNull RenderTask task);

    /** Runs any work on the render thread, in the same order as the render events. */
    void queueEvent(@NonNull Runnable runnable);

    /** Asks for a frame. */
    void requestRender();
}

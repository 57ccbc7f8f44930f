package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A view of the map kept by the view root (GLViewRootImpl): the base map, the locator or an
 * overlay. The root sets its parent when it attaches the view, on the caller's thread, and runs
 * performAdd and performRemove on the render thread, where the view talks to the engine through
 * its map canvas.
 */
public abstract class GLView {

    public static final AtomicLong ID_COUNTER = new AtomicLong();

    /** The view's id on the map: the key its public object and the delegates share. */
    @NonNull
    public final String mID = "GLOverlay" + ID_COUNTER.incrementAndGet();

    /** The root the view is attached to; null before it is attached and once it is removed. */
    @Nullable
    public GLViewParent mParent;

    /** The engine's drawing interface, taken from the root when the view is added. */
    public MapCanvas mMapCanvas;

    /** Whether the view is attached to a root. */
    public boolean isAdded() {
        return mParent != null;
    }

    /** Runs on the render thread when the root adds the view. */
    public final void performAdd() {
        if (mParent != null) {
            mMapCanvas = mParent.getMapCanvas();
        }
        onAdded();
    }

    /** Runs on the render thread when the root removes the view. */
    public final void performRemove() {
        onRemove();
    }

    /** The view is on the map: it creates what it draws. */
    public void onAdded() {
    }

    /** The view leaves the map: it removes what it drew. */
    public void onRemove() {
    }

    /** The map's host view has a new size (in pixels). */
    public void onHostSizeChanged(int width, int height) {
    }
}

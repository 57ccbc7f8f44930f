package com.didi.hawaii.mapsdkv2.core;

/**
 * A band of the engine's drawing order that overlays are drawn in: an overlay's z-index counts
 * from its layer's base (see {@link GLOverlayView#calculateTrueZIndex}).
 */
public final class GLOverlayLayer {

    public final int baseZIndex;

    public GLOverlayLayer(int baseZIndex) {
        this.baseZIndex = baseZIndex;
    }
}

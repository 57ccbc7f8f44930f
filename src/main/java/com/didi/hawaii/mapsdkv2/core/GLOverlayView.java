package com.didi.hawaii.mapsdkv2.core;

/**
 * An overlay drawn by the map engine (circle, polygon, marker ...), added to the map through
 * GLViewManager. Its look is given by an Option that the overlay applies.
 */
public abstract class GLOverlayView {

    public static final java.util.concurrent.atomic.AtomicLong ID_COUNTER = new java.util.concurrent.atomic.AtomicLong();

    /** The overlay's id on the map: the key its public object and the delegates share. */
    public final String id = "GLOverlay" + ID_COUNTER.incrementAndGet();

    public String getId() {
        return id;
    }

    /** The settings every overlay shares: opacity, visibility and drawing order. */
    public static class Option {
        public float alpha = 1.0f;
        public boolean visible = true;
        public int zIndex;

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setZIndex(int zIndex) {
            this.zIndex = zIndex;
        }
    }
}

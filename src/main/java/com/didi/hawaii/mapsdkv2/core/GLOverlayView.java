package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

/**
 * An overlay drawn by the map engine (circle, polygon, marker ...), added to the map through
 * GLViewManager. Its look is given by an Option that the overlay applies.
 */
public abstract class GLOverlayView {

    public static final java.util.concurrent.atomic.AtomicLong ID_COUNTER = new java.util.concurrent.atomic.AtomicLong();

    /** The overlay's id on the map: the key its public object and the delegates share. */
    public final String id = "GLOverlay" + ID_COUNTER.incrementAndGet();

    /** The shared settings as they are now; an overlay starts with its option's. */
    public float alpha = 1.0f;
    public boolean visible = true;
    public int zIndex;

    protected GLOverlayView() {
    }

    protected GLOverlayView(Option option) {
        alpha = option.alpha;
        visible = option.visible;
        zIndex = option.zIndex;
    }

    public String getId() {
        return id;
    }

    /** Hands a change to the engine; an overlay that the engine draws runs it once it is added. */
    protected void set(RenderTask task) {
        task.run();
    }

    public void setAlpha(final float alpha) {
        if (this.alpha == alpha) {
            return;
        }
        this.alpha = alpha;
        set(new RenderTask() {
            @Override
            public void run() {
                onSetAlpha(alpha);
            }
        });
    }

    public void setVisible(final boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        set(new RenderTask() {
            @Override
            public void run() {
                onSetVisible(visible);
            }
        });
    }

    public void setZIndex(final int zIndex) {
        if (this.zIndex == zIndex) {
            return;
        }
        this.zIndex = zIndex;
        set(new RenderTask() {
            @Override
            public void run() {
                onSetZIndex(zIndex);
            }
        });
    }

    /** Takes a new option: the shared settings here, the rest in the overlay's own override. */
    public final void updateOption(Option option) {
        onUpdateOption(option);
    }

    public void onUpdateOption(Option option) {
        setAlpha(option.alpha);
        setVisible(option.visible);
        setZIndex(option.zIndex);
    }

    /** What the engine is told of a change; the overlays it draws override these. */
    public void onSetAlpha(float alpha) {
    }

    public void onSetVisible(boolean visible) {
    }

    public void onSetZIndex(int zIndex) {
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

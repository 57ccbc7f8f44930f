package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;
import android.text.TextUtils;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

/**
 * An overlay drawn by the map engine (circle, polygon, marker ...), added to the map through
 * GLViewManager. Its look is given by an Option that the overlay applies.
 */
public abstract class GLOverlayView extends GLView implements IAccessibilityElement {

    /** The overlay's id on the map: the key its public object and the delegates share. */
    public final String id = mID;

    /** The engine's id of what the overlay drew; -1 before it is drawn, -2 once it is removed. */
    public int mDisplayId = -1;
    /** The id of the bubble the overlay shows, above 0 when it has one. */
    public int mBubbleId;
    /** A root keeps one overlay of this class: adding another replaces it. */
    public boolean mSingleInstance;
    /** What accessibility reads out for the overlay; none keeps it out of accessibility. */
    public String touchableContent;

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

    /**
     * Hands a change to the engine: on the render thread once the overlay is on a map (what it
     * drew when it was added already has the settings before); at once while it is on none.
     */
    protected void set(RenderTask task) {
        GLViewParent parent = mParent;
        if (parent != null) {
            parent.queueRenderTask(task);
        } else {
            task.run();
        }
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

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setTouchableContent(String content) {
        touchableContent = content;
    }

    @Override
    public int getAccessNodeId() {
        return mDisplayId;
    }

    @Override
    public boolean isAccessibilityEnable() {
        return !TextUtils.isEmpty(touchableContent);
    }

    @Override
    public String getTouchableContent() {
        return touchableContent;
    }

    /** The overlay's bounds on the screen, where it knows them; null otherwise. */
    @Override
    public RectF getScreenBound() {
        return null;
    }

    /** Accessibility's click on the overlay; an overlay that takes clicks acts on it. */
    @Override
    public void performHoverEventClick() {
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

    /** The engine's z-index of an overlay: its own counted from its layer's base, if it has one. */
    public static int calculateTrueZIndex(GLOverlayLayer layer, int zIndex) {
        return layer == null ? zIndex : layer.baseZIndex + zIndex;
    }
}

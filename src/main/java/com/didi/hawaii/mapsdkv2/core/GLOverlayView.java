package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;
import android.text.TextUtils;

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

    public float alpha = 1.0f;
    public boolean visible = true;
    public int zIndex;
    /** What accessibility reads out for the overlay; none keeps it out of accessibility. */
    public String touchableContent;

    public String getId() {
        return id;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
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
}

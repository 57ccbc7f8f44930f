package com.didi.hawaii.mapsdkv2.core.overlay;

import android.graphics.Rect;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;

/**
 * A screen area that the map engine's collision handling keeps other overlays clear of.
 */
public class GLCollisionStub extends GLOverlayView {

    /** The stub's collision type, priority, type and screen bound besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public int collisionType;
        public int priority;
        public int type;
        public Rect screenBound;

        public void setCollisionType(int collisionType) {
            this.collisionType = collisionType;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setScreenBound(Rect screenBound) {
            this.screenBound = screenBound;
        }
    }
}

package com.didi.hawaii.mapsdkv2.core.overlay;

import android.graphics.Rect;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;

/**
 * A group of overlays that the map engine keeps from overlapping one another on screen.
 */
public class GLCollisionGroup extends GLOverlayView {

    /** The screen padding the group's members keep clear of. */
    public static class Option extends GLOverlayView.Option {
        public Rect screenPadding;

        public void setScreenPadding(Rect screenPadding) {
            this.screenPadding = screenPadding;
        }
    }
}

package com.didi.hawaii.mapsdkv2.core.overlay;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;

/**
 * A layer of one colour laid over the whole map, drawn by the map engine.
 */
public class GLMaskLayer extends GLOverlayView {

    /** The mask's colour besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public int color;

        public void setColor(int color) {
            this.color = color;
        }
    }
}

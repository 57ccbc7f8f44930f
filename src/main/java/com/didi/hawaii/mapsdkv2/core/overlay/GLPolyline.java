package com.didi.hawaii.mapsdkv2.core.overlay;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.map.outer.model.LatLng;

/**
 * A plain line through points, drawn by the map engine.
 */
public class GLPolyline extends GLOverlayView {

    /** The line's points, width and colour besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public LatLng[] points;
        public float width;
        public int color;

        public void setPoints(LatLng[] points) {
            this.points = points;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}

package com.didi.hawaii.mapsdkv2.core.overlay;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.LatLng;

/**
 * A plain line through points, drawn by the map engine.
 */
public class GLPolyline extends GLOverlayView {

    public final GLViewManager viewManager;
    public final Option option;

    public GLPolyline(GLViewManager viewManager, Option option) {
        super(option);
        this.viewManager = viewManager;
        this.option = option;
    }

    public void setBellowRoute(boolean bellowRoute) {
        option.setBellowRoute(bellowRoute);
    }

    public void setColor(int color) {
        option.setColor(color);
    }

    public int getColor() {
        return option.color;
    }

    public void setWidth(float width) {
        option.setWidth(width);
    }

    public float getWidth() {
        return option.width;
    }

    public void setPoints(LatLng[] points) {
        option.setPoints(points);
    }

    /** The line's points, width and colour besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public LatLng[] points;
        public float width;
        public int color;
        public boolean borderOnTop;
        public boolean bellowRoute;

        public void setPoints(LatLng[] points) {
            this.points = points;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setBorderOnTop(boolean borderOnTop) {
            this.borderOnTop = borderOnTop;
        }

        public void setBellowRoute(boolean bellowRoute) {
            this.bellowRoute = bellowRoute;
        }
    }
}

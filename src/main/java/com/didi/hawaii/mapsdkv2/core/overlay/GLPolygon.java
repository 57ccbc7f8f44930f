package com.didi.hawaii.mapsdkv2.core.overlay;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.LatLng;

/**
 * A filled polygon through points, drawn by the map engine.
 */
public class GLPolygon extends GLOverlayView {

    public final GLViewManager viewManager;
    public final Option option;

    public GLPolygon(GLViewManager viewManager, Option option) {
        super(option);
        this.viewManager = viewManager;
        this.option = option;
    }

    public void setColor(int color) {
        option.setColor(color);
    }

    public int getColor() {
        return option.color;
    }

    public void setPoints(LatLng[] points) {
        option.setPoints(points);
    }

    public void setBellowRoute(boolean bellowRoute) {
        option.setBellowRoute(bellowRoute);
    }

    /** The fill's points and colour, and where it lies, besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public LatLng[] points;
        public int color;
        public boolean borderOnTop;
        public boolean bellowRoute;

        public void setPoints(LatLng[] points) {
            this.points = points;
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

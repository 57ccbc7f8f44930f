package com.didi.hawaii.mapsdkv2.core.overlay;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.LatLng;

/**
 * A bezier curve between two points, drawn by the map engine.
 */
public class GLBezierCuve extends GLOverlayView {

    public final GLViewManager viewManager;
    public final Option option;

    public GLBezierCuve(GLViewManager viewManager, Option option) {
        this.viewManager = viewManager;
        this.option = option;
    }

    /** A new curvature for the curve; the engine draws it with the next frame. */
    public void update(float curvature) {
        option.setCurvature(curvature);
    }

    /** The curve's ends, curvature, colour and width besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public LatLng startPoint;
        public LatLng endPoint;
        public float curvature;
        public int color;
        public float width;

        public void setStartPoint(LatLng startPoint) {
            this.startPoint = startPoint;
        }

        public void setEndPoint(LatLng endPoint) {
            this.endPoint = endPoint;
        }

        public void setCurvature(float curvature) {
            this.curvature = curvature;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }
}

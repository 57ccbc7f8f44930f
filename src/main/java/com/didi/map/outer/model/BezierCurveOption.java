package com.didi.map.outer.model;

/**
 * A Bezier curve between two points: how far it bends (0 draws a straight line), its colour
 * (ARGB) and its width in pixels.
 */
public class BezierCurveOption {

    private final LatLng startPoint;
    private final LatLng endPoint;
    private float curvature;
    private int mColor;
    private float width;

    public BezierCurveOption(LatLng startPoint, LatLng endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public float getCurvature() {
        return curvature;
    }

    public BezierCurveOption setCurvature(float curvature) {
        this.curvature = curvature;
        return this;
    }

    public int getmColor() {
        return mColor;
    }

    public BezierCurveOption setColor(int color) {
        this.mColor = color;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public BezierCurveOption setWidth(float width) {
        this.width = width;
        return this;
    }
}

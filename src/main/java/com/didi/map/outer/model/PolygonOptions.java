package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/** How an area is to be drawn: its outline points, fill and stroke, layer and whether it lies below the route. */
public class PolygonOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private float zIndex;
    private boolean visible = true;
    private boolean bellowRoute;
    private boolean forceLoad;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions add(List<LatLng> latLngs) {
        if (latLngs != null) {
            points.addAll(latLngs);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolygonOptions bellowRoute(boolean bellowRoute) {
        this.bellowRoute = bellowRoute;
        return this;
    }

    public boolean getIsBellowRoute() {
        return bellowRoute;
    }

    /** Draws the outline on top of the fill of other areas. */
    public PolygonOptions forceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
        return this;
    }

    public boolean getIsForceLoad() {
        return forceLoad;
    }
}

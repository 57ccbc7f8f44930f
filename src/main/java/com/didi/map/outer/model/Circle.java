package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

/** A circle on a {@link DidiMap}: centre, radius in metres, fill and stroke. */
public class Circle {

    private final DidiMap map;
    private final String id;
    private final CircleOptions options;
    private boolean removed;

    public Circle(DidiMap map, String id, CircleOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (map != null) {
                map.removeCircle(this);
            }
        }
    }

    /** Takes the given options' centre, radius, colours, width, order and visibility. */
    public void setOptions(CircleOptions other) {
        if (other == null) {
            return;
        }
        setCenter(other.getCenter());
        setRadius(other.getRadius());
        setStrokeWidth(other.getStrokeWidth());
        setStrokeColor(other.getStrokeColor());
        setFillColor(other.getFillColor());
        setZIndex(other.getZIndex());
        setVisible(other.isVisible());
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public void setCenter(LatLng center) {
        options.center(center);
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void setRadius(double radius) {
        options.radius(radius);
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth(width);
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
    }

    public void setFillColor(int color) {
        options.fillColor(color);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
    }
}

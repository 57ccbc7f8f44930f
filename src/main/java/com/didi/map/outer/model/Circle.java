package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.outer.map.DidiMap;

/**
 * A circle on a {@link DidiMap}: centre, radius in metres, fill and stroke. One made through a
 * {@link CircleControl} hands each change on to the control, which reaches its GL overlay.
 */
public class Circle {

    private final DidiMap map;
    private final String id;
    private final CircleOptions options;
    private final CircleControl control;
    private boolean removed;

    public Circle(DidiMap map, String id, CircleOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
        this.control = null;
    }

    public Circle(CircleOptions options, CircleControl control, String id) {
        this.map = null;
        this.id = id;
        this.options = options;
        this.control = control;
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
            if (control != null) {
                control.circle_remove(id);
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
        if (control != null) {
            control.circle_setCenter(id, center);
        }
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void setRadius(double radius) {
        options.radius(radius);
        if (control != null) {
            control.circle_setRadius(id, radius);
        }
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth(width);
        if (control != null) {
            control.circle_setStrokeWidth(id, width);
        }
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
        if (control != null) {
            control.circle_setStrokeColor(id, color);
        }
    }

    public void setFillColor(int color) {
        options.fillColor(color);
        if (control != null) {
            control.circle_setFillColor(id, color);
        }
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
        if (control != null) {
            control.circle_setVisible(id, visible);
        }
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
        if (control != null) {
            control.circle_setZIndex(id, zIndex);
        }
    }
}

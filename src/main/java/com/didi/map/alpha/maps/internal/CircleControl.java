package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;

/**
 * 圆的MAP控制类: forwards each call to the delegate set at construction, and keeps no circle
 * state of its own.
 */
public class CircleControl {

    private final ICircleDelegate circleDelegate;

    public CircleControl(ICircleDelegate delegate) {
        circleDelegate = delegate;
    }

    /** The circle that is made is tied back to this control, through which it is changed. */
    public Circle addCircle(CircleOptions options) {
        return circleDelegate.addCircle(options, this);
    }

    public void circle_remove(String id) {
        circleDelegate.circle_remove(id);
    }

    public void circle_setCenter(String id, LatLng center) {
        circleDelegate.circle_setCenter(id, center);
    }

    public void circle_setRadius(String id, double radius) {
        circleDelegate.circle_setRadius(id, radius);
    }

    public void circle_setFillColor(String id, int color) {
        circleDelegate.circle_setFillColor(id, color);
    }

    public void circle_setStrokeColor(String id, int color) {
        circleDelegate.circle_setStrokeColor(id, color);
    }

    public void circle_setStrokeWidth(String id, float width) {
        circleDelegate.circle_setStrokeWidth(id, width);
    }

    public void circle_setVisible(String id, boolean visible) {
        circleDelegate.circle_setVisible(id, visible);
    }

    public void circle_setZIndex(String id, float zIndex) {
        circleDelegate.circle_setZIndex(id, zIndex);
    }
}

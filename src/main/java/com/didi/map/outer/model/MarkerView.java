package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.MarkerViewControl;

/**
 * An Android view shown on the map at a position, made by a {@link MarkerViewControl}; it is moved
 * and removed through that control, with the handle the control gave it.
 */
public class MarkerView {

    private final MarkerViewControl control;
    private final Object handler;
    private boolean removed;

    public MarkerView(MarkerViewControl control, Object handler) {
        this.control = control;
        this.handler = handler;
    }

    public void setCenter(LatLng center) {
        control.setCenter(this, handler, center);
    }

    public void remove() {
        if (!removed) {
            removed = true;
            control.remove(this, handler);
        }
    }
}

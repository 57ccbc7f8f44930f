package com.didi.map.alpha.maps.internal;

import android.view.View;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

/**
 * Shows Android views on the map at a position (marker views). A marker view is moved and removed
 * through the control that made it, with the handle the control gave it.
 */
public interface MarkerViewControl {

    /** Shows the view centred on the position; null when the map can take no more. */
    MarkerView add(View view, LatLng position);

    void remove(MarkerView item, Object handler);

    void setCenter(MarkerView item, Object handler, LatLng center);
}

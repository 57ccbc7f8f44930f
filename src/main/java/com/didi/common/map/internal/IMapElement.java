package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * An element drawn on the map (marker, line, polygon ...) as the map and its callers handle it.
 */
public interface IMapElement {

    String getId();

    Object getElement();

    IMapElementOptions getOptions();

    void setOptions(IMapElementOptions options);

    int getZIndex();

    void setZIndex(int zIndex);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isClickable();

    /**
     * The points that the element covers; elements that keep no point list have none.
     */
    default List<LatLng> getPoints() {
        return java.util.Collections.emptyList();
    }

    /**
     * The points used to fit the camera around the element.
     */
    default List<LatLng> getElementPoints() {
        return getPoints();
    }
}

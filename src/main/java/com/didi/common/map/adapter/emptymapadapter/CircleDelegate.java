/*
 * Stands in for a circle overlay when no real map is present. The constructor ignores its id, each
 * setter and remove do nothing, and the getters return fixed defaults: an empty id, not visible,
 * not clickable, z-index 0 and a null element.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Interface 实现空类。
 */
 public class CircleDelegate implements ICircleDelegate {
    /**
     * The id is not stored, so getId cannot report it.
     */
    public CircleDelegate(String id) {
    }

    @Override
    public String getId() throws MapNotExistApiException {
        // Returns an empty id whatever id the constructor received.
        return "";
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    /**
     * The options are dropped, so the getters keep reporting defaults after this call.
     */
    @Override
    public void applyOptions(CircleOptions options) throws MapNotExistApiException {

    }

    @Override
    public void setCenter(LatLng latlng) throws MapNotExistApiException {

    }

    @Override
    public void setRadius(double radius) throws MapNotExistApiException {

    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeWidth(float width) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setVisible(boolean flag) throws MapNotExistApiException {

    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public Object getElement() {
        // No native element exists, so this returns null and callers must check for null before
        // using it.
        return null;
    }
}

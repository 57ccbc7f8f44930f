/*
 * Stands in for a polygon overlay when no real map is present. Setters, applyOptions and remove do
 * nothing, and the getters return fixed defaults. Unlike the other empty delegates in this
 * package, getId returns null rather than an empty string.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * Interface 实现空类。
 */
 public class PolygonDelegate implements IPolygonDelegate {
    /**
     * The id is not stored.
     */
    public PolygonDelegate(String id) {
    }

    @Override
    public String getId() throws MapNotExistApiException {
        // Returns null, so callers that compare, hash or print the id must handle null.
        return null;
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void applyOptions(PolygonOptions options) throws MapNotExistApiException {

    }

    @Override
    public void setFillColor(int fillColor) throws MapNotExistApiException {

    }

    /**
     * The points are ignored and not kept.
     */
    @Override
    public void setPoints(List<LatLng> points) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeColor(int strokeColor) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // Always 0, whatever setZIndex or setZIndex4 received.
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
        // No native element exists, so null is returned.
        return null;
    }

    @Override
    public void setZIndex4(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeWidth(int width) throws MapNotExistApiException {

    }
}

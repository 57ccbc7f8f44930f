/*
 * Wraps one map-SDK polygon behind the common polygon interface, forwarding each setter to it and
 * reading each getter from it. Common model values such as options and point lists pass through
 * Converter into SDK types before the call. While the polygon field is null, setters do nothing
 * and getters return fixed defaults: null id, z-index 0 and not visible.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Polygon;

import java.util.List;

/**
 * Polygon delegate
 */
public class PolygonDelegate implements IPolygonDelegate {
    /**
     * Public and not final, so other code can replace or clear it; null means no polygon is bound
     * and every method falls back to its default.
     */
    public Polygon polygon;

    /**
     * A null argument leaves the field at its default null, so the delegate is built but inert.
     */
    public PolygonDelegate(com.didi.map.outer.model.Polygon polygon) {
        if (polygon == null) {
            return;
        }
        this.polygon = polygon;
    }

    @Override
    public void applyOptions(PolygonOptions options) throws MapNotExistApiException {
       if(polygon != null){
           // The whole option set is converted and applied in one call rather than field by field.
           polygon.setOptions(Converter.convertToDidiPolygonOptions(options));
       }
    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {
        if(polygon != null){
            polygon.setStrokeColor(color);
        }
    }

    @Override
    public void setPoints(List<LatLng> latLngs) throws MapNotExistApiException {
        if(polygon != null){
            // The list is converted to SDK coordinates before being handed to the polygon.
            polygon.setPoints(Converter.toDidiLatLngList(latLngs));
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (polygon == null) {
            return null;
        }
        return polygon.getId();
    }


    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (polygon == null) {
            return 0;
        }
        // The cast drops any fraction from the SDK z-index, so 2.7 reads back as 2.
        return (int) polygon.getZIndex();
    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {
        if(polygon != null){
            polygon.setFillColor(color);
        }
    }


    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (polygon == null) {
            return false;
        }
        return polygon.isVisible();
    }

    @Override
    public void setStrokeWidth(int width) throws MapNotExistApiException {
        if(polygon != null){
            polygon.setStrokeWidth(width);
        }
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if(polygon != null){
            polygon.remove();
        }
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if(polygon != null){
            polygon.setVisible(visible);
        }
    }

    @Override
    public void setZIndex4(int zIndex) throws MapNotExistApiException {
        // Routes to setZIndex so both entry points share its null guard.
        setZIndex(zIndex);
    }

    @Override
    public void setZIndex(int index) throws MapNotExistApiException {
        if(polygon != null){
            polygon.setZIndex(index);
        }
    }
}

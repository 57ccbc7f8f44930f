package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import java.util.List;

/**
 * 多边形的MAP控制类: forwards each call to the delegate set at construction, and keeps no
 * polygon state of its own.
 */
public class PolygonControl {

    private final IPolygonDelegate polygonDelegate;

    public PolygonControl(IPolygonDelegate delegate) {
        polygonDelegate = delegate;
    }

    /** The polygon that is made is tied back to this control, through which it is changed. */
    public Polygon addPolygon(PolygonOptions options) {
        return polygonDelegate.addPolygon(options, this);
    }

    public void polygon_remove(String id) {
        polygonDelegate.polygon_remove(id);
    }

    public void polygon_setPoints(String id, List<LatLng> points) {
        polygonDelegate.polygon_setPoints(id, points);
    }

    public void polygon_setFillColor(String id, int color) {
        polygonDelegate.polygon_setFillColor(id, color);
    }

    public void polygon_setStrokeColor(String id, int color) {
        polygonDelegate.polygon_setStrokeColor(id, color);
    }

    public void polygon_setStrokeWidth(String id, float width) {
        polygonDelegate.polygon_setStrokeWidth(id, width);
    }

    public void polygon_setVisible(String id, boolean visible) {
        polygonDelegate.polygon_setVisible(id, visible);
    }

    public void polygon_setZIndex(String id, float zIndex) {
        polygonDelegate.polygon_setZIndex(id, zIndex);
    }

    public Rect getBound(String id) {
        return polygonDelegate.getBound(id);
    }

    public RectF getPixel20Bound(String id, float rotate) {
        return polygonDelegate.getPixel20Bound(id, rotate);
    }
}

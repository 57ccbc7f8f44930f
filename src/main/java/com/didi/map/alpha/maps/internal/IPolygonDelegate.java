package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import java.util.List;

/**
 * What draws a map's polygons (the renderer's side of {@link PolygonControl}): a polygon is
 * added from its options, then changed and removed by its id.
 */
public interface IPolygonDelegate {

    Polygon addPolygon(PolygonOptions options, PolygonControl control);

    void polygon_remove(String polygonId);

    void polygon_setStrokeWidth(String polygonId, float strokeWidth);

    void polygon_setStrokeColor(String polygonId, int color);

    void polygon_setGeodesic(String polygonId, boolean isGeodesic);

    void polygon_setZIndex(String polygonId, float zIndex);

    void polygon_setFillColor(String polygonId, int color);

    void polygon_setVisible(String polygonId, boolean visible);

    void polygon_setPoints(String polygonId, List<LatLng> points);

    void clearPolygons();

    Rect getBound(String polygonId);

    void setOptions(String polygonId, PolygonOptions options);

    void setBellowRoute(String polygonId, boolean bellow);

    RectF getPixel20Bound(String polygonId, float rotate);
}

package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

/**
 * What draws a map's circles (the renderer's side of {@link CircleControl}): a circle is added
 * from its options, then changed and removed by its id.
 */
public interface ICircleDelegate {

    Circle addCircle(CircleOptions options, CircleControl control);

    void circle_remove(String circleId);

    void circle_setCenter(String circleId, LatLng center);

    void circle_setFillColor(String circleId, int color);

    void circle_setRadius(String circleId, double radius);

    void circle_setStrokeColor(String circleId, int color);

    void circle_setStrokeWidth(String circleId, float width);

    void circle_setVisible(String circleId, boolean visible);

    void circle_setZIndex(String circleId, float zIndex);

    Rect getBound(String circleId);

    RectF getPixel20Bound(String circleId, float rotate);

    void setOptions(String circleId, CircleOptions options);

    void clearCircles();

    /** The bounds of a circle of the radius (metres) around the centre. */
    LatLngBounds getBounds(LatLng center, double radius);
}

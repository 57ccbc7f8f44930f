/*
 * Operations for changing a line already on the map: its points, colour, alpha, width, z-index,
 * dash, texture, multi-colour segments, geodesic mode and animation. Most methods declare
 * MapNotExistApiException, but addPoint, setGeodesic, getCenterPoint and setPoint do not, so
 * callers need not catch it for those four.
 */
package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public interface ILineDelegate extends IMapElementDelegate {

    void setPoints(List<LatLng> latLngs) throws MapNotExistApiException;
    void setColor(int i) throws MapNotExistApiException;
    void setAlpha(float alpha) throws MapNotExistApiException;
    /**
     * Takes width and colour as ints for the inserted point, unlike setWidth, which takes a float.
     */
    void addPoint(int insertIndex, LatLng point, int width, int color);
    void setWidth(float width) throws MapNotExistApiException;

    /**
     * Set the z-index of the line.
     *
     * @param zIndex
     */
    void setZIndex2(int zIndex) throws MapNotExistApiException;

    /**
     * The Line is passed along with the listener, so the two are paired when the listener is
     * registered.
     */
    void setOnLineClickListener(Map.OnLineClickListener onPolylineClickListener, Line line) throws MapNotExistApiException;

    void setTexture(Bitmap customTexture) throws MapNotExistApiException;

    /**
     * Set the animation
     *
     * @param animation
     */
    void startAnimation(Animation animation) throws MapNotExistApiException;
    void setAnimationListener(AnimationListener listener) throws MapNotExistApiException;
    void setDashLength(double len) throws MapNotExistApiException;
    void setDashColor(int color) throws MapNotExistApiException;
    void setColorIndex(int colorIndex) throws MapNotExistApiException;
    void setMultiColorInfo(LineOptions.MultiColorLineInfo[] multiColorInfo) throws MapNotExistApiException;
    void setGeodesic(boolean geodesic);

    /**
     * Returns a GeoPoint rather than the LatLng type taken by the point setters.
     */
    GeoPoint getCenterPoint();
    void setPoint(int index, LatLng point);

    void applyOptions(LineOptions lineOptions) throws MapNotExistApiException;
}

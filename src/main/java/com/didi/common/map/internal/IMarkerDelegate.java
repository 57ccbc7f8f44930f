/*
 * Operations for changing a marker already on the map: position, icon and its size, anchor,
 * rotation, alpha, offset, scale, z-index, drag and click behaviour, and its info window. Listener
 * setters and getters take the Marker they belong to alongside the listener. Every method except
 * setIconBounds declares MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public interface IMarkerDelegate extends IMapElementDelegate {

    void setDraggable(boolean draggable) throws MapNotExistApiException;

    boolean isDraggable() throws MapNotExistApiException;

    /**
     * The listener set here is read back through getOnMarkerClickListener with the same Marker.
     */
    void setOnMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener, Marker marker) throws MapNotExistApiException;

    Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws MapNotExistApiException;

    /**
     * Only a setter is declared for the info-window click listener; there is no matching getter.
     */
    void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener onInfoWindowClickListener, Marker marker) throws MapNotExistApiException;

    void setOnMarkerDragListener(Map.OnMarkerDragListener onMarkerDragListener, Marker marker) throws MapNotExistApiException;

    Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker) throws MapNotExistApiException;

    void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter, Marker marker) throws MapNotExistApiException;

    void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter infoWindowAnimationAdapter, Marker marker) throws MapNotExistApiException;

    void setClickable(boolean clickable) throws MapNotExistApiException;

    void setSnippet(String snippet) throws MapNotExistApiException;

    void setTitle(String title) throws MapNotExistApiException;

    void setTouchableContent(String touchableContent) throws MapNotExistApiException;

    void setFlat(boolean flat) throws MapNotExistApiException;

    boolean isFlat() throws MapNotExistApiException;

    boolean isInfoWindowShown() throws MapNotExistApiException;

    void setFadeEnabled(boolean fadeEnabled) throws MapNotExistApiException;

    /**
     * Sets marker properties from a MarkerOptions in one call, besides the individual setters.
     */
    void applyOptions(MarkerOptions markerOptions) throws MapNotExistApiException;

    /**
     * Sets a single position, whereas getPoints returns a list of LatLng.
     */
    void setPosition(LatLng latLng) throws MapNotExistApiException;

    List<LatLng> getPoints() throws MapNotExistApiException;

    void setAlpha(float alpha) throws MapNotExistApiException;

    void setRotation(float rotation) throws MapNotExistApiException;

    /**
     * set the anchor,
     *
     * @param anchorU the relative horizontal value
     * @param anchorV the relative vertical value
     */
    void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException;

    void setInfoWindowEnabled(boolean isInfoWindowEnabled) throws MapNotExistApiException;

    boolean isInfoWindowEnabled() throws MapNotExistApiException;

    void hideInfoWindow() throws MapNotExistApiException;

    /**
     * Info-window placement can be given three ways: a PointF offset, a pair of anchor values, or
     * a PointF anchor point.
     */
    void setInfoWindowOffset(PointF offset) throws MapNotExistApiException;

    /**
     * Takes a horizontal and vertical pair like setAnchor, here applied to the info window.
     */
    void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException;

    void setInfoWindowAnchorPoint(PointF point) throws MapNotExistApiException;

    void setPerspective(boolean perspective) throws MapNotExistApiException;

    void setVisibleOnMap(boolean visibleOnMap) throws MapNotExistApiException;

    /**
     * The icon can be set from a BitmapDescriptor, which also needs a Context, or from a resource
     * id via setIconResId.
     */
    void setIcon(Context context, BitmapDescriptor descriptor) throws MapNotExistApiException;

    void setIconResId(int resId) throws MapNotExistApiException;

    /**
     * Sets width and height as ints, separately from the icon source.
     */
    void setIconSize(int width, int height) throws MapNotExistApiException;

    void setInfoWindowOptions(MarkerInfoWindowOptions markerInfoWindowOptions) throws MapNotExistApiException;

    void setZIndex3(int zIndex) throws MapNotExistApiException;

    /**
     * Takes the icon together with a LatLngBounds and, alone in this interface, declares no
     * MapNotExistApiException.
     */
    void setIconBounds(LatLngBounds geoBound, BitmapDescriptor bitmapDescriptor);

    InfoWindow getInfoWindow2()throws MapNotExistApiException;

    /**
     * <p>获取Marker的气泡Rect
     * @return
     */
    android.graphics.Rect getInfoWindowRect() throws MapNotExistApiException;

    /**
     * Icon counterpart of getInfoWindowRect, returning an android.graphics.Rect.
     */
    android.graphics.Rect getIconRect() throws MapNotExistApiException;

    /**
     * Returns a PointF, the same type used for offset, scale and the info-window anchor point.
     */
    PointF getPixelPosition() throws MapNotExistApiException;

    /**
     * Looks up an info window by InfoWindowAdapter.Position, unlike getInfoWindow2, which takes no
     * argument.
     */
    InfoWindow getInfoWindowForPosition(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException;

    /**
     * The icon's shift on screen, in pixels, and its scale along x and y.
     */
    void setOffset(PointF offset) throws MapNotExistApiException;

    /**
     * Reads back the shift given to setOffset as a PointF.
     */
    PointF getOffset() throws MapNotExistApiException;

    void setScale(PointF scale) throws MapNotExistApiException;

    /**
     * The listener is registered apart from startAnimation, which takes the Animation type
     * imported above.
     */
    void setAnimationListener(AnimationListener listener) throws MapNotExistApiException;
    void startAnimation(com.didi.common.map.model.animation.Animation animation) throws MapNotExistApiException;
}

/*
 * Stands in for a marker when no real map is present. Nearly every method does nothing or returns
 * a fixed default: null, false, an empty id, z-index 0 or an empty point list. The only state kept
 * is the offset, which setOffset stores and getOffset returns. Both methods copy the coordinates
 * into a new PointF, so callers cannot change the stored offset through the object they passed in
 * or received.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMarkerDelegate;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Interface 实现空类。
 */
 public class MarkerDelegate implements IMarkerDelegate {
    /**
     * Starts at (0, 0), so getOffset returns a usable value before any setOffset call.
     */
    private PointF offset = new PointF();

    /**
     * Both constructors ignore every argument, so nothing they receive reaches getId or any other
     * getter.
     */
    public MarkerDelegate(String markerId, String imgUrl, String title) {
    }

    public MarkerDelegate(String markerId, int resId, String content) {
    }

    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        // Returns an empty id whatever markerId the constructor received.
        return "";
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    /**
     * No icon is loaded; the context and the descriptor are ignored.
     */
    @Override
    public void setIcon(Context context, BitmapDescriptor bitmapDescriptor) throws MapNotExistApiException {

    }

    @Override
    public void setIconBounds(LatLngBounds latLngBounds, BitmapDescriptor bitmapDescriptor) {

    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    @Override
    public void setPosition(LatLng latLng) throws MapNotExistApiException {

    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {

    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException {

    }

    @Override
    public void setDraggable(boolean draggable) throws MapNotExistApiException {

    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {

    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {

    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {

    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public void setVisibleOnMap(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex3(int index) throws MapNotExistApiException {

    }

    @Override
    public void setClickable(boolean clickable) throws MapNotExistApiException {

    }
    @Override
    public void remove() throws MapNotExistApiException {

    }
    @Override
    public boolean isDraggable() throws MapNotExistApiException {
        return false;
    }
    @Override
    public boolean isFlat() throws MapNotExistApiException {
        return false;
    }
    @Override
    public void setPerspective(boolean perspective) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) throws MapNotExistApiException {

    }

    public void setFixed(boolean fixed) throws MapNotExistApiException {

    }


    @Override
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter adapter, Marker marker) throws MapNotExistApiException {

    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }


    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }


    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener listener, Marker marker) throws MapNotExistApiException {

    }

    @Override
    public void setAnimationListener(AnimationListener listener) throws MapNotExistApiException {

    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    /**
     * The listener is not stored, so getOnMarkerClickListener still returns null after this call;
     * the drag listener behaves the same way.
     */
    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener, Marker marker) throws MapNotExistApiException {

    }

    /**
     * Always null, whatever was passed to setOnMarkerDragListener.
     */
    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker) throws MapNotExistApiException {
        return null;
    }

    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setOffset(PointF offset) throws MapNotExistApiException {
        // Copies x and y, so later edits to the caller's PointF leave the stored offset alone:
        // passing (3, 4) and then changing that object to (5, 6) keeps getOffset at (3, 4). A null
        // argument throws NullPointerException when it is dereferenced.
        this.offset = new PointF(offset.x, offset.y);
    }

    @Override
    public PointF getOffset() throws MapNotExistApiException {
        // Returns a fresh copy on each call, so a caller that modifies the result does not change
        // the stored offset.
        return new PointF(offset.x, offset.y);
    }

    @Override
    public void setScale(PointF scale) throws MapNotExistApiException {
    }

    /**
     * No screen position is computed, so this returns null.
     */
    @Override
    public PointF getPixelPosition() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowOffset(PointF offset) throws MapNotExistApiException {

    }

    /**
     * The options are dropped, so the getters keep returning defaults after this call.
     */
    @Override
    public void applyOptions(MarkerOptions options) throws MapNotExistApiException {

    }
    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Marker marker) throws MapNotExistApiException {

    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener, Marker marker) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions) throws MapNotExistApiException {

    }

    @Override
    public void setTouchableContent(String content) throws MapNotExistApiException {

    }

    @Override
    public InfoWindow getInfoWindow2() throws MapNotExistApiException {
        return null;
    }

    @Override
    public InfoWindow getInfoWindowForPosition(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setInfoWindowAnchorPoint(PointF infoWindowAnchorPoint) {

    }

    @Override
    public void setIconSize(int width, int height) throws MapNotExistApiException {

    }

    @Override
    public void setIconResId(int iconResId) throws MapNotExistApiException {

    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public List<LatLng> getPoints() throws MapNotExistApiException {
        // Returns a new empty list on each call rather than null, so callers can iterate it
        // directly.
        return new ArrayList<>();
    }

    /**
     * No icon exists, so there is no rectangle to return; getInfoWindowRect likewise returns null.
     */
    @Override
    public Rect getIconRect() throws MapNotExistApiException {
        return null;
    }

    @Override
    public Rect getInfoWindowRect() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setFadeEnabled(boolean fadeEnabled) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // Always 0, whatever setZIndex or setZIndex3 received.
        return 0;
    }
}

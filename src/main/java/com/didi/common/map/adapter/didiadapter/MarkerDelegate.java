/*
 * Wraps one DidiMap SDK marker behind the common IMarkerDelegate interface, so map code written
 * against the common model can drive it. Common-model values such as LatLng, BitmapDescriptor,
 * options and animations pass through Converter before they reach the SDK. Each listener setter
 * wraps the caller's common listener in an SDK listener that reports the common Marker given at
 * registration, not the SDK marker the SDK passes back. Most methods check the wrapped marker for
 * null first and then do nothing or return false or null, so a delegate built around a null marker
 * stays inert. A few operations always throw MapNotExistApiException instead.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class MarkerDelegate implements IMarkerDelegate {
    /**
     * Map used for calls that go through the map rather than the marker, such as boundary points
     * and the info-window animation manager.
     */
    public DidiMap didiMap;
    public Marker marker;
    /**
     * Cached once from the creation options. getZIndex reads only this field, and setZIndex
     * forwards to the SDK marker without touching it.
     */
    public int zIndex = 0;
    public Map.OnMarkerDragListener markerDragListener;
    public Map.OnMarkerClickListener markerClickListener;
    public MarkerDelegate(Marker marker, MarkerOptions markerOptions, DidiMap didiMap) {
        this.didiMap = didiMap;
        this.marker = marker;
        // The float z-index is narrowed by an int cast, which truncates toward zero, so 2.7f is
        // stored as 2 and -1.5f as -1.
        this.zIndex = (int)markerOptions.getZIndex();
    }
    @Override
    public void setOnMarkerClickListener(final Map.OnMarkerClickListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Stored before the null check, so getOnMarkerClickListener returns the last listener
        // passed in even when there is no SDK marker to attach it to.
        markerClickListener = listener;
        if (this.marker == null) {
            return;
        }

        if (listener == null) {
            // A null listener clears any SDK click listener that an earlier call installed.
            this.marker.setOnClickListener(null);
        } else {
            // The SDK callback ignores the SDK marker it receives and hands the captured common
            // marker to the caller's listener.
            this.marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker didiMarker) {
                    listener.onMarkerClick(marker);
                    // The wrapper always answers false to the SDK, whatever the common listener
                    // does.
                    return false;
                }
            });
        }
    }

    @Override
    public void setFlat(boolean isFlat) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setDraggable(isFlat);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }


    @Override
    public void setInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setMarkerInfoOption(Converter.convertMarkerInfoWindowOptions(infoWindowOptions));
    }

    @Override
    public void setOnMarkerDragListener(final Map.OnMarkerDragListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Kept even when the SDK marker is null, for the same reason as the click listener:
        // getOnMarkerDragListener returns this field.
        markerDragListener = listener;
        if (this.marker == null) {
            return;
        }
        if (listener == null) {
            this.marker.setOnDragListener(null);
        } else {
            // Each of the three drag phases is forwarded one to one to the common callback of the
            // same name, again with the registration-time common marker.
            this.marker.setOnDragListener(new DidiMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDrag(Marker didiMarker) {
                    listener.onMarkerDrag(marker);
                }

                @Override
                public void onMarkerDragEnd(Marker didiMarker) {
                    listener.onMarkerDragEnd(marker);
                }

                @Override
                public void onMarkerDragStart(Marker didiMarker) {
                    listener.onMarkerDragStart(marker);
                }
            });
        }
    }

    @Override
    public void setDraggable(boolean isDraggable) {
        if (marker == null) {
            return;
        }
        marker.setInfoWindowEnable(isDraggable);
    }

    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException {

        return markerDragListener;
    }

    @Override
    public void setInfoWindowAnimationAdapter(final Map.InfoWindowAnimationAdapter adapter,
                                              final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Both the adapter and the common marker are needed because every animation below is
        // requested per marker. If either is null, the call returns silently and earlier settings
        // stay in place.
        if (adapter == null || null == marker) {
            return;
        }
        // The animation manager comes from the map, not from the wrapped marker, and this method
        // never reads this.marker. A map without a manager makes the call a no-op.
        InfoWindowAnimationManager infoWindowAnimationManager =didiMap.getInfoWindowAnimationManager();
        if (infoWindowAnimationManager == null) {
            return;
        }
        // Each animation the adapter supplies is converted to the SDK type before it is set.
        // Appear, disappear and moving animations are set independently of one another.
        infoWindowAnimationManager.setInfoWindowAppearAnimation(Converter.convertAnimation(adapter.getInfoWindowAppearAnimation(marker)));
        infoWindowAnimationManager.setInfoWindowDisappearAnimation(Converter.convertAnimation(adapter.getInfoWindowDisappearAnimation(marker)));
        infoWindowAnimationManager.setInfoWindowMovingAnimation(Converter.convertAnimation(adapter.getInfoWindowMovingAnimation(marker)));
        // Read once and captured by the wrapper below. When it is null, the SDK gets a null
        // listener rather than a wrapper that would dereference null.
        final AnimationListener listener = adapter.getInfoWindowAnimationListener(marker);
        infoWindowAnimationManager.setInfoWindowAnimation(Converter.convertAnimation(adapter.getInfoWindowAnimation(marker)),
                (listener == null ? null : new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        listener.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationStart() {
                        listener.onAnimationStart();
                    }
                }));
    }

    @Override
    public void setOnInfoWindowClickListener(
            final Map.OnInfoWindowClickListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        if (this.marker == null) {
            return;
        }
        if (listener == null) {
            this.marker.setOnInfoWindowClickListener(null);
        } else {
            this.marker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClickLocation(int x, int y, int width, int height) {
                    if (listener != null) {
                        listener.onInfoWindowClickLocation(x, y, width, height);
                    }
                }

                @Override
                public void onInfoWindowClick(Marker didiMarker) {
                    if (listener != null || didiMarker != null || null != marker) {
                        listener.onInfoWindowClick(marker);
                    }
                }
            });
        }
    }

    @Override
    public void setInfoWindowAdapter(final Map.InfoWindowAdapter adapter, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Nothing is installed when the adapter or the common marker is missing, so any adapter
        // set earlier stays on the SDK marker.
        if (adapter == null || null == marker) {
            return;
        }
        if (this.marker == null) {
            return;
        }
        // Gives the SDK its normal contents and window views from the adapter's TOP position. The
        // SDK's overturned window comes from the BOTTOM position, so one common adapter serves
        // both placements.
        this.marker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker didiMarker) {
                return adapter.getInfoContents(marker, Map.InfoWindowAdapter.Position.TOP);
            }

            @Override
            public View[] getInfoWindow(Marker didiMarker) {
                return adapter.getInfoWindow(marker, Map.InfoWindowAdapter.Position.TOP);
            }

            @Override
            public View[] getOverturnInfoWindow(Marker didiMarker) {
                return adapter.getInfoWindow(marker, Map.InfoWindowAdapter.Position.BOTTOM);
            }
        });
    }




    @Override
    public void setInfoWindowEnabled(boolean isInfoWindowEnabled) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setInfoWindowEnable(isInfoWindowEnabled);
    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        if (marker == null) {
            return false;
        }
        return marker.isBubbleInfoWindow();
    }

    public void setFixingPointEnable(boolean enable) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setFixingPointEnable(enable);
    }

    @Override
    public void setInfoWindowOffset(PointF offset) {
        if (marker != null) {
            marker.setOffset(offset);
        }
    }

    @Override
    public boolean isFlat() throws MapNotExistApiException {
        if (marker == null) {
            return false;
        }
        return marker.isInfoWindowAutoOverturn();
    }

    @Override
    public List<LatLng> getPoints() throws MapNotExistApiException {
        // The SDK is asked for this marker's boundary points, and each non-null one is copied into
        // a common LatLng. For example, four SDK points with one null give a three-element list. A
        // null SDK list gives null, and an empty one gives an empty list.
        List<com.didi.map.outer.model.LatLng> points = didiMap.getBounderPoints(this.marker);
        if (points != null) {
            List<LatLng> point = new ArrayList<>();
            for (int i = 0, size = points.size(); i < size; i++) {
                com.didi.map.outer.model.LatLng pos = points.get(i);
                if (pos != null) {
                    point.add(new LatLng(pos.latitude, pos.longitude));
                }
            }
            return point;
        }
        return null;
    }

    @Override
    public boolean isDraggable() throws MapNotExistApiException {
        if (marker == null) {
            return false;
        }
        return marker.isInfoWindowEnable();
    }

    @Override
    public Rect getIconRect() throws MapNotExistApiException {
        if (marker != null) {
            RectF rect = marker.getInfoWindowScreenRect();
            if (rect != null) {
                // The int casts truncate each float edge toward zero, so a left edge of 10.8
                // becomes 10 and -0.5 becomes 0.
                return new Rect((int) rect.left, (int) rect.top,
                        (int) rect.right, (int) rect.bottom);
            }
        }
        return null;
    }

    @Override
    public void setAnimationListener(final AnimationListener listener) throws MapNotExistApiException {
        if (marker != null) {
            // A null listener clears the SDK animation listener. Otherwise start and end events
            // are forwarded to the common listener.
            marker.setAnimationListener(listener == null ? null : new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    listener.onAnimationEnd();
                }

                @Override
                public void onAnimationStart() {
                    listener.onAnimationStart();
                }
            });
        }
    }

    @Override
    public void startAnimation(com.didi.common.map.model.animation.Animation ani) throws MapNotExistApiException {
        if (marker != null) {
            // The converted animation must be set before startAnimation, which starts whatever
            // animation the SDK marker currently holds.
            marker.setAnimation(Converter.convertAnimation(ani));
            marker.startAnimation();
        }
    }

    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException {

        return markerClickListener;
    }

    @Override
    public Object getElement() {
        // Exposes the raw SDK marker, which may be null, to callers that need SDK-specific access.
        return marker;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (marker == null) {
            return null;
        }
        return marker.getId();
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return zIndex;
    }

    @Override
    public Rect getInfoWindowRect() throws MapNotExistApiException {
        if (marker != null) {
            return marker.getScreenRect();
        }
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.hideInfoWindow();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        if (marker == null) {
            return false;
        }
        return marker.isClickable();
    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        if (marker == null) {
            return false;
        }
        return marker.isInfoWindowShown();
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return marker == null ? false : marker.isVisible();
    }

    @Override
    public void setPosition(LatLng latlng) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setPosition(Converter.convertToDidiLatLng(latlng));
    }

    @Override
    public void setIconBounds(LatLngBounds latLngBounds, BitmapDescriptor bitmapDescriptor) {
        if (marker != null) {
            // Both the bounds and the bitmap are converted before the SDK places the icon over
            // that geographic area.
            marker.setGroundIcon(Converter.convertToDidiLatLngBounds(latLngBounds), Converter.convertBitmapDescriptor(bitmapDescriptor));
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        if (marker == null) {
            return;
        }
        marker.setOnTapMapViewBubbleHidden(clickable);
    }

    @Override
    public void setPerspective(boolean perspective) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setAutoOverturnInfoWindow(perspective);
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setIcon(Converter.convertBitmapDescriptor(icon));
    }

    @Override
    public InfoWindow getInfoWindow2() throws MapNotExistApiException {
        if (marker == null) {
            return null;
        }
        marker.showInfoWindow();
        return null;
    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setVisibleOnMap(boolean visibleOnMap) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setFadeEnabled(boolean faded) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setBubbleInfoWindow(faded);
    }

    @Override
    public void setIconSize(int x, int y) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setFixingPoint(x, y);

    }

    @Override
    public void applyOptions(com.didi.common.map.model.MarkerOptions options) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        // The whole common option set is converted in one go and replaces the SDK marker's
        // options.
        marker.setMarkerOptions(Converter.convertMarkerOptions(options));
    }

    @Override
    public void setZIndex3(int zIndex) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }


    @Override
    public void remove() throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        // A showing info window is hidden before the marker itself is removed. The delegate still
        // holds its reference to the SDK marker afterwards.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        marker.remove();

    }

    @Override
    public void setInfoWindowAnchorPoint(PointF scale) {
        if (marker != null) {
            marker.setScale(scale);
        }
    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setAlpha(alpha);
    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setRotateAngle(rotation);
    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setTitle(title);
    }

    @Override
    public void setTouchableContent(String touchableContent) {
        if (marker != null) {
            marker.setTouchableContent(touchableContent);
        }
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setVisible(visible);
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setZIndex(zIndex);
    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setSnippet(snippet);
    }

    @Override
    public InfoWindow getInfoWindowForPosition(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        if(marker == null) {
            return null;
        }

        marker.showInfoWindowWithGravity(Converter.convertInfoWindowPosition(position));

        return null;
    }

    @Override
    public void setIconResId(int resId) throws MapNotExistApiException {
       throw new MapNotExistApiException("not support");
    }

    @Override
    public void setOffset(PointF offset) throws MapNotExistApiException {
        if (marker != null) {
            marker.setOffset(offset);
        }
    }

    @Override
    public PointF getOffset() throws MapNotExistApiException {
        // Without a marker this returns a fresh (0, 0) PointF rather than null, so callers can
        // read the coordinates directly.
        return marker == null ? new PointF() : marker.getOffset();
    }

    @Override
    public void setScale(PointF scale) throws MapNotExistApiException {
        if (marker != null) {
            marker.setScale(scale);
        }
    }

    @Override
    public PointF getPixelPosition() throws MapNotExistApiException {
        if (marker != null) {
            return marker.getOffset();
        }
        return null;
    }
}

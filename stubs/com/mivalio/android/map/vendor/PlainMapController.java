/*
 * Part of the vendor map engine stand-in (see AMapEngine): a controller that keeps the camera,
 * marks and layers it is given and draws nothing.
 */
package com.mivalio.android.map.vendor;

import com.mivalio.android.map.MapView;
import com.mivalio.android.map.core.MapController;
import com.mivalio.android.map.model.Marker;
import com.mivalio.android.map.model.Overlay;

import java.util.ArrayList;
import java.util.List;

public class PlainMapController implements MapController {

    double centerLat;
    double centerLng;
    float zoom;
    float offsetX;
    float offsetY;
    int currentIcon;
    boolean trafficEnabled;
    final List<Marker> markers = new ArrayList<>();
    final List<Overlay> overlays = new ArrayList<>();
    MapView.InfoWindowAdapter infoWindowAdapter;
    MapView.OnAnchorClickListener anchorClickListener;

    @Override
    public void setOffsetX(float x) {
        offsetX = x;
    }

    @Override
    public void setOffsetY(float y) {
        offsetY = y;
    }

    @Override
    public void setCurrentIcon(int iconResId) {
        currentIcon = iconResId;
    }

    @Override
    public void setCenter(double lat, double lng) {
        centerLat = lat;
        centerLng = lng;
    }

    @Override
    public void animateTo(double lat, double lng, float zoom) {
        setCenter(lat, lng);
        this.zoom = zoom;
    }

    @Override
    public void moveCamera(double lat, double lng) {
        setCenter(lat, lng);
    }

    @Override
    public void setPointToCenter(int px, int py) {
    }

    @Override
    public void setPosition(double lat, double lng) {
        setCenter(lat, lng);
    }

    @Override
    public void addMarker(Marker marker) {
        markers.add(marker);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setInfoWindowAdapter(MapView.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Override
    public void hideInfoWindow() {
    }

    @Override
    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
    }

    @Override
    public void clear(boolean animated) {
        markers.clear();
        overlays.clear();
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    @Override
    public void setOnAnchorClickListener(MapView.OnAnchorClickListener listener) {
        anchorClickListener = listener;
    }
}

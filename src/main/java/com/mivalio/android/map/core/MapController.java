package com.mivalio.android.map.core;

import com.mivalio.android.map.MapView;
import com.mivalio.android.map.model.Marker;
import com.mivalio.android.map.model.Overlay;

/** What {@code MapView} asks of a vendor's map: the camera, the marks and the layers on it. */
public interface MapController {

    void setOffsetX(float x);

    void setOffsetY(float y);

    void setCurrentIcon(int iconResId);

    void setCenter(double lat, double lng);

    void animateTo(double lat, double lng, float zoom);

    void moveCamera(double lat, double lng);

    void setPointToCenter(int px, int py);

    void setPosition(double lat, double lng);

    void addMarker(Marker marker);

    void refresh();

    void setInfoWindowAdapter(MapView.InfoWindowAdapter adapter);

    void hideInfoWindow();

    void addOverlay(Overlay overlay);

    void clear(boolean animated);

    void setTrafficEnabled(boolean enabled);

    void setOnAnchorClickListener(MapView.OnAnchorClickListener listener);
}

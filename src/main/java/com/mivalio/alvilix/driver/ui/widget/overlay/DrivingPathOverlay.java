package com.mivalio.alvilix.driver.ui.widget.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mivalio.alvilix.driver.component.gaode.map.KDMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map: the line of its points, and at its end a mark whose window tells the
 * route's summary. Zoomed to the whole route, the map keeps the padding clear.
 */
public class DrivingPathOverlay {

    private static final int PATH_COLOR = 0xFF3D7BD9;
    private static final float PATH_WIDTH = 12f;

    private final KDMapView mapView;
    private Polyline polyline;
    private Marker endMarker;
    private boolean attached;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public DrivingPathOverlay(KDMapView mapView) {
        this.mapView = mapView;
    }

    public void attach() {
        attached = true;
    }

    /** Takes the route off the map; nothing is drawn until it is attached again. */
    public void detach() {
        attached = false;
        clear();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Draws the route in place of the last one; fewer than two points draw nothing. */
    public void drawPath(String summary, List<com.mivalio.android.map.model.LatLng> points, boolean zoomToFullPath) {
        clear();
        AMap map = mapView.getMap();
        if (!attached || map == null || points == null || points.size() < 2) {
            return;
        }
        List<LatLng> line = new ArrayList<>(points.size());
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (com.mivalio.android.map.model.LatLng point : points) {
            LatLng latLng = new LatLng(point.lat, point.lng);
            line.add(latLng);
            bounds.include(latLng);
        }
        polyline = map.addPolyline(new PolylineOptions().addAll(line).color(PATH_COLOR).width(PATH_WIDTH));
        endMarker = map.addMarker(new MarkerOptions().position(line.get(line.size() - 1)).title(summary));
        endMarker.showInfoWindow();
        if (zoomToFullPath) {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(),
                    paddingLeft, paddingRight, paddingTop, paddingBottom));
        }
    }

    private void clear() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }
}

package com.mivalio.alvilix.driver.component.gaode.map;

/**
 * Holds the map view that it helps; each {@link KDMapView} makes its own.
 */
public class MapViewHelper {

    private final KDMapView mapView;

    public MapViewHelper(KDMapView mapView) {
        this.mapView = mapView;
    }
}

/*
 * Declares the overlay and camera operations that a map view offers to JS. Elements are passed as
 * HMBase, so an implementation must check each one's concrete type, as HMMapView does by ignoring
 * mismatches.
 */
package com.didi.hummer_map;

import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMPadding;

import java.util.List;

public interface IMapViewInterface {
    void addMarker(HMBase hmMarker);
    void removeMarker(HMBase hmMarker);

    void removeCircle(HMBase hmCircle);
    void addCircle(HMBase hmCircle);

    void removePolygon(HMBase hmPolygon);
    void addPolygon(HMBase polygon);

    void addPolyline(HMBase hmPolyline);
    void removePolyline(HMBase hmPolyline);

    void setCenterZoom(HMLatLng latLng, double  zoom, boolean animation);
    void zoomIn();
    void zoomOut();
    void showUserLocation(boolean isShow);
    void setFitView(List<Object> list, HMPadding padding, HMLatLng center, boolean animation);
}

/*
 * Declares the map operations that a delegate offers: reading and setting the camera center and
 * zoom, stepping zoom, moving to a location, toggling traffic and gestures, adding and removing
 * map elements, and registering script callbacks for camera events. HMMapDelegate implements it
 * against a DidiMap. Event listener methods take an event type string such as "zoomchange"
 * together with the callback to add or remove.
 */
package com.didi.hummer_map.delegate;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer_map.HMMapView;
import com.didi.hummer_map.element.CommonElement;
import com.didi.hummer_map.element.HMCircle;
import com.didi.hummer_map.element.HMPolygon;
import com.didi.hummer_map.element.HMPolyline;
import com.didi.hummer_map.element.marker.HMMarker;
import com.didi.hummer_map.element.marker.HMTextMarker;
import com.didi.hummer_map.model.HMLatLng;
import com.didi.hummer_map.model.HMPadding;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public interface IMapInterface {

    LatLng getCenter();

    float getZoom();

    void setZoom(float zoom);

    void zoomIn();

    void zoomOut();

    void moveToLocation(HMLatLng hmLatLng, double zoom, boolean cancelable);

    void setTrafficEnabled(boolean trafficEnabled);

    void setRotateGesturesEnabled2(boolean rotateGesturesEnabled);

    void setScrollGesturesEnabled2(boolean scrollGesturesEnabled);

    void setZoomControlsEnabled2(boolean zoomControlsEnabled);

    void addPolyline(HMPolyline hmPolyline);

    void addCircle(HMCircle hmCircle);

    void addPolygon(HMPolygon hmPolygon);

    void addMarker2(HMMarker hmMarker);

    void addTextMarker(HMTextMarker hmTextMarker);

    /**
     * Padding and the limit point are passed alongside the markers, and animate chooses between an
     * animated and an immediate camera change.
     */
    void zoomToMarkers(List<HMMarker> hmMarkers, HMPadding padding, HMLatLng limitLatLng, boolean animate);

    void removeElement(CommonElement element);

    void addMapEventListener(HMMapView view, String type, JSCallback callback);

    void removeMapEventListener(HMMapView view, String type, JSCallback callback);

}

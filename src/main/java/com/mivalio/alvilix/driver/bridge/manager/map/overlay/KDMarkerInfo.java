/*
 * Pairs a map coordinate, inherited from KDLatLng, with the bitmap used to draw a marker at that
 * point.
 */
package com.mivalio.alvilix.driver.bridge.manager.map.overlay;

import com.amap.api.maps.model.BitmapDescriptor;
import com.mivalio.alvilix.driver.component.gaode.domain.KDLatLng;

public class KDMarkerInfo extends KDLatLng {
    public BitmapDescriptor markBitmapDesc;
}

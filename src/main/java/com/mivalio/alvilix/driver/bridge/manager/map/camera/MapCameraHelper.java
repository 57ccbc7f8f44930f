package com.mivalio.alvilix.driver.bridge.manager.map.camera;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.mivalio.alvilix.driver.component.gaode.map.KDMapView;

/** Moves the older version's map to where the driver is. */
public final class MapCameraHelper {

    /** The zoom of a street around the driver. */
    static final float DEFAULT_ZOOM = 16f;

    private MapCameraHelper() {
    }

    /** Where the driver was last located (the app's location), or null before the first fix. */
    public static LatLng getLastPosition() {
        KDLocation location = DDLocationManager.getInstance().getCurrentLocation();
        return location == null ? null : new LatLng(location.lat, location.lng);
    }

    /** Centres the map on the point, north turned by the bearing (degrees); no point, no move. */
    public static void moveCamera(KDMapView mapView, LatLng target, float bearing) {
        if (mapView == null || target == null) {
            return;
        }
        mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(target, DEFAULT_ZOOM, 0f, bearing)));
    }
}

/*
 * Base for map overlay helpers. It keeps a Context and an XMarkerBuilderMap that supplies the
 * DidiMap to draw on, moves the camera to frame a set of coordinates, and gives subclasses tap and
 * teardown hooks that do nothing by default.
 */
package com.didi.nav.driving.sdk.xmaprouter.base;

import android.content.Context;

import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.nav.sdk.driver.utils.Utils;

import java.util.List;

public class XBaseMarker {

    public Context context;
    public XMarkerBuilderMap markerBuilderMap;

    public XBaseMarker(Context context, XMarkerBuilderMap builderMap) {
        this.context = context;
        this.markerBuilderMap = builderMap;
    }

    /**
     * 根据坐标集合的bounds 移动 camera到包含所有 坐标的rect
     *
     * @param latLngs 坐标集合
     * @param didiMap 地图
     */
    public void moveCameraToBounds(List<LatLng> latLngs, DidiMap didiMap) {
        // A null list or map means there is nothing to frame, so the camera stays where it is.
        if (latLngs == null || didiMap == null) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boolean hasPoint = false;
        for (LatLng latLng : latLngs) {
            // Null entries are left out of the bounds, as are points whose latitude or longitude
            // Utils.isZero flags.
            if (latLng != null && !Utils.isZero(latLng.latitude) && !Utils.isZero(latLng.longitude)) {
                boundsBuilder.include(latLng);
                hasPoint = true;
            }
        }
        // If every point was filtered out, no bounds exist and the camera is not moved.
        if (!hasPoint) {
            return;
        }
        // The bounds rect gets a padding of 100 on each of its four sides.
        didiMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(),
                100, 100, 100, 100));
    }

    /**
     * By default the tap is reported as not handled; CommonFenceMarker overrides this.
     */
    public boolean handleMapTap(LatLng point, DidiMap didiMap) {
        return false;
    }

    /**
     * Removes what this helper drew; the default draws nothing, so it has nothing to remove.
     */
    public void destroy() {
    }

    /**
     * Callers use getMap() at each use and check it for null, so the map may be absent at any
     * time.
     */
    public interface XMarkerBuilderMap {

        DidiMap getMap();
    }
}

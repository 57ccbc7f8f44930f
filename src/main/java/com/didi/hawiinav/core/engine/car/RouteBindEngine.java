/*
 * Wraps one native route-matching handle from the SWIG bindings: create allocates it, setRoute
 * loads the route shape, attachLocation matches a location onto that route, distanceToPoint
 * measures from a match to a point, and release frees it. Every coordinate is converted to
 * Mercator before a native call and back to LatLng afterwards. While handle is null, before create
 * or after release, setRoute does nothing and the other methods return null or -1.
 */
package com.didi.hawiinav.core.engine.car;

import android.location.Location;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public final class RouteBindEngine {
    public SWIGTYPE_p_void handle;
    /**
     * Bit 1 (value 2) of the flag returned by RG_PG_Match; attachLocation treats a match as valid
     * only when it is set.
     */
    public static final byte ATTACH_FLAG = 1 << 1;

    public void create() {
        handle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
    }

    /**
     * Copies the points in list order into a native array of Mercator coordinates; an empty list
     * passes a count of 0.
     */
    public void setRoute(@NonNull ArrayList<LatLng> pointList) {
        if (handle == null) {
            return;
        }
        final int itemCount = pointList.size();
        RGGeoPoint_tArray allocArray = new RGGeoPoint_tArray(itemCount);
        for (int i = 0; i < itemCount; i++) {
            MercatorLatLng geoPoint = MercatorUtils.toMercator(pointList.get(i));
            RGGeoPoint_t point = new RGGeoPoint_t();
            point.setLng(geoPoint.lng);
            point.setLat(geoPoint.lat);
            allocArray.setitem(i, point);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(handle, allocArray.cast(), itemCount);
    }

    public NavigationAttachResult attachLocation(LocationResult loc){
        if (loc == null || handle == null) {
            return null;
        }
        MercatorLatLng geoPoint = MercatorUtils.toMercator(new LatLng(loc.latitude, loc.longitude));
        RGGPSPoint_t rawGps = new RGGPSPoint_t();
        RGMapRoutePoint_t routePoint = new RGMapRoutePoint_t();
        RGGeoPoint_t oldGeoPoint = new RGGeoPoint_t();
        oldGeoPoint.setLng(geoPoint.lng);
        oldGeoPoint.setLat(geoPoint.lat);
        // The route position is seeded with the raw point at index 0, offset 0; the matched
        // position is read back from result, not from this object.
        routePoint.setGeoPoint(oldGeoPoint);
        routePoint.setCoorIdx(0);
        routePoint.setShapeOffset(0);
        rawGps.setRouteMapPos(routePoint);
        rawGps.setHeading((float) loc.direction);
        rawGps.setLocationAccuracy((float) loc.accuracy);
        rawGps.setVelocity((float) loc.speed);
        // Milliseconds to whole seconds, truncated into an int: 12,345,678 ms becomes 12,345 s.
        rawGps.setTimestamp((int)(loc.timestamp/1000L));
        rawGps.setFlpBearing(0);
        rawGps.setFlpConfidence(1f);
        rawGps.setFlpStatus(0);
        rawGps.setSource(0);
        rawGps.setGpsProvider(0);
        rawGps.setVdrConf(1);
        RGGPSPoint_t result = new RGGPSPoint_t();
        int flag = swig_hawiinav_didi.RG_PG_Match(handle, rawGps, result);
        NavigationAttachResult attachedPoint = new NavigationAttachResult();
        attachedPoint.attachedPoint = MercatorUtils.fromMercator(result.getRouteMapPos().getGeoPoint().getLng(), result.getRouteMapPos().getGeoPoint().getLat());
        attachedPoint.prePointIndex = result.getRouteMapPos().getCoorIdx();
        attachedPoint.shapeOffset = result.getRouteMapPos().getShapeOffset();
        attachedPoint.direction = result.getHeading();
        // Valid only when ATTACH_FLAG is set and an index was found: flag 3 with coorIdx 5 gives
        // true, flag 1 or coorIdx -1 gives false. The other fields are filled either way, so
        // callers must check this before using them.
        attachedPoint.isValidAttach = ((flag & ATTACH_FLAG) != 0) && (result.getRouteMapPos().getCoorIdx() != -1);
        return attachedPoint;
    }

    /**
     * Passes the match's index and offset along with its position so the native side measures from
     * that route position. A native -1 falls back to the straight-line distance from
     * Location.distanceBetween in meters, truncated; -1 is returned when any input or the handle
     * is missing.
     */
    public int distanceToPoint(NavigationAttachResult match, LatLng point) {
        if (match != null && match.attachedPoint != null && point != null && handle != null) {
            MercatorLatLng pos = MercatorUtils.toMercator(match.attachedPoint);
            RGMapRoutePoint_t src = new RGMapRoutePoint_t();
            RGGeoPoint_t geoPoint = new RGGeoPoint_t();
            geoPoint.setLng(pos.lng);
            geoPoint.setLat(pos.lat);
            src.setGeoPoint(geoPoint);
            src.setCoorIdx(match.prePointIndex);
            src.setShapeOffset(match.shapeOffset);
            MercatorLatLng dstPos = MercatorUtils.toMercator(point);
            RGGeoPoint_t dst = new RGGeoPoint_t();
            dst.setLng(dstPos.lng);
            dst.setLat(dstPos.lat);
            int ret = swig_hawiinav_didi.RG_PG_DistanceTwoPoint(handle, src, dst);
            if (ret == -1) {
                float[] result = new float[1];
                Location.distanceBetween(match.attachedPoint.latitude, match.attachedPoint.longitude, point.latitude, point.longitude, result);
                HWLog.logInfo("RouteBindEngine", "dst=" + point + ", distance=" + result[0]);
                return (int) result[0];
            }
            return ret;
        }
        return -1;
    }


    /**
     * Repeated calls do nothing after the first, since handle is cleared.
     */
    public void release() {
        if (handle != null) {
            swig_hawiinav_didi.RG_PG_DestroyVPHandler(handle);
            handle = null;
        }
    }

}

/*
 * Wraps one native matching handler. create allocates the handle and turns on MJO mode, setRoute
 * or setRouteFromMercator loads the route shape, matchGps snaps a GPS sample onto that route, and
 * destroy releases the handle. Calls must follow that order: each native call receives handle,
 * which is null before create and after destroy. Points cross the native boundary in Mercator
 * coordinates: latitude and longitude are converted on the way in and converted back on the way
 * out. engineName only labels log lines.
 */
package com.didi.hawiinav.core.model.car;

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
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public class MJOEngineImpl {

    public static final String TAG = "MJOEngineImpl";

    public static final byte DEFAULT_MODE = 2;

    /**
     * Native handler owned by this object; destroy must be called to release it, and the field is
     * null outside create…destroy.
     */
    public SWIGTYPE_p_void handle;
    public final String engineName;

    public MJOEngineImpl(String label) {
        engineName = label;
    }

    /**
     * @return 是否在路上
     */
    public boolean matchGps(NavigationAttachResult input, NavigationAttachResult output) {
        // input.attachedPoint must be non-null. Its latitude and longitude are projected to
        // Mercator before matching, the same way setRoute projects route points.
        LatLng latLng = input.attachedPoint;
        HWLog.print(TAG, engineName + ": mm gps output:" + latLng.longitude + "," + latLng.latitude + "," + input.direction + "," + input.locationAccuracy + "," + input.velocity + "," + input.timeStamp);

        MercatorLatLng mercatorLatLng = MercatorUtils.toMercator(latLng);
        RGGPSPoint_t rgInput = new RGGPSPoint_t();

        RGMapRoutePoint_t rgroutePoint = new RGMapRoutePoint_t();

        RGGeoPoint_t rgGeoPoint = new RGGeoPoint_t();
        rgGeoPoint.setLng(mercatorLatLng.lng);
        rgGeoPoint.setLat(mercatorLatLng.lat);

        rgroutePoint.setGeoPoint(rgGeoPoint);
        // Index and offset start at 0 because the raw input point is not yet tied to any route
        // segment; the match fills the real index.
        rgroutePoint.setCoorIdx(0);
        rgroutePoint.setShapeOffset(0);
        rgInput.setRouteMapPos(rgroutePoint);
        rgInput.setHeading(input.direction);
        rgInput.setLocationAccuracy(input.locationAccuracy);
        rgInput.setVelocity(input.velocity);
        // Converts milliseconds to whole seconds by integer division, for example 12345678 ms
        // becomes 12345.
        rgInput.setTimestamp((int) (input.timeStamp / 1000));
        // Fixed values for the remaining fields; none of them come from input.
        rgInput.setFlpBearing(0);
        rgInput.setFlpConfidence(1.0f);
        rgInput.setFlpStatus(0);
        rgInput.setSource(0);
        rgInput.setGpsProvider(0);
        rgInput.setVdrConf(1);

        RGGPSPoint_t rgGPSPoint_t = new RGGPSPoint_t();
        // The native call fills rgGPSPoint_t with the matched point and returns a status bit mask.
        int status = swig_hawiinav_didi.RG_PG_Match(handle, rgInput, rgGPSPoint_t);

        // Only attachedPoint, prePointIndex and direction are written to output; every other
        // output field keeps whatever it held before.
        output.attachedPoint = MercatorUtils.fromMercator(rgGPSPoint_t.getRouteMapPos().getGeoPoint().getLng(), rgGPSPoint_t.getRouteMapPos().getGeoPoint().getLat());
        output.prePointIndex = rgGPSPoint_t.getRouteMapPos().getCoorIdx();
        output.direction = rgGPSPoint_t.getHeading();
        HWLog.print(TAG, engineName + ": after mjo match: location=" + output.attachedPoint + ",coorIndex=" + output.prePointIndex
                + ",bearing=" + output.direction + ",status=" + status);
        // On the road only when bit 0x02 of status is set and the matched index is not -1. For
        // example, status 3 with index 5 gives true; status 1, or status 2 with index -1, gives
        // false.
        return ((status & 0x02) != 0 && rgGPSPoint_t.getRouteMapPos().getCoorIdx() != -1) ? true:false;
    }

    public void destroy() {
        swig_hawiinav_didi.RG_PG_DestroyVPHandler(handle);
        handle = null;
    }

    public void create() {
        handle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
        swig_hawiinav_didi.RG_PG_SetMJOMode(handle, true);
    }

    public void setRoute(@NonNull ArrayList<LatLng> routes) {
        // The native array is sized to the list, and the same size is passed to RG_PG_SetRoute; an
        // empty list passes size 0.
        int size = routes.size();
        RGGeoPoint_tArray rgArry = new RGGeoPoint_tArray(size);

        for (int i = 0; i < size; ++i) {
            MercatorLatLng mercatorLatLng = MercatorUtils.toMercator(routes.get(i));
            RGGeoPoint_t rgPoint = new RGGeoPoint_t();
            rgPoint.setLng(mercatorLatLng.lng);
            rgPoint.setLat(mercatorLatLng.lat);

            rgArry.setitem(i, rgPoint);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(handle, rgArry.cast(), size);
    }

    /**
     * Points are already Mercator, so they are copied without conversion.
     */
    public void setRouteFromMercator(@NonNull ArrayList<DidiMapExt.Mercator> routes) {
        StringBuilder builder = new StringBuilder();
        int size = routes.size();
        RGGeoPoint_tArray rgArry = new RGGeoPoint_tArray(size);
        for (int i = 0; i < size; ++i) {
            DidiMapExt.Mercator mercator = routes.get(i);
            RGGeoPoint_t rgPoint = new RGGeoPoint_t();
            rgPoint.setLng(mercator.longitude);
            rgPoint.setLat(mercator.latitude);

            rgArry.setitem(i, rgPoint);
            // The log line truncates each coordinate to a long; the native array still gets the
            // full doubles.
            builder.append((long) mercator.longitude);
            builder.append(",");
            builder.append((long) mercator.latitude);
            builder.append(";");
        }
        HWLog.print(TAG, engineName + ": routes " + builder.toString());
        swig_hawiinav_didi.RG_PG_SetRoute(handle, rgArry.cast(), size);
    }
}

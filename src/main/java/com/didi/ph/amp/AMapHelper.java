/*
 * Exposes map helpers to scripts as a component. It checks whether a coordinate has map data,
 * computes the bounding box of a set of points, and changes two navigation settings. init must run
 * first, because both setters fetch the navigation singleton with the stored application context.
 */
package com.didi.ph.amp;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNavi;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.model.DDLatLngBounds;
import com.didi.ph.foundation.log.PLog;

@Component("AMapHelper")
public class AMapHelper {

    private static final String TAG = "AMapHelper";

    /**
     * Stays null until init runs; the setters below pass it to AMapNavi.getInstance.
     */
    private static Context sAppContext = null;

    private static CoordinateConverter sCoordinateConverter;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        sCoordinateConverter = new CoordinateConverter(sAppContext);
    }

    @JsMethod("isValidLocation")
    public static boolean isValidLocation(DDLatLng latLng) {
        // Delegates to a static library check, so this method needs no init call.
        return CoordinateConverter.isAMapDataAvailable(latLng.lat, latLng.lng);
    }

    @JsMethod("newLatLngBounds")
    public static DDLatLngBounds newLatLngBounds(DDLatLng[] latLngArray) {
        // A null or empty array logs a message and returns null instead of building bounds from no
        // points.
        if (latLngArray == null || latLngArray.length == 0) {
            PLog.debug(TAG, "newLatLngBounds has been cancelled, latLng array is invalid");
            return null;
        }
        // The builder grows the box to include every point. Its corners are then copied into the
        // component's own DDLatLng model for the return value.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (DDLatLng latLng : latLngArray) {
            builder.include(new LatLng(latLng.lat, latLng.lng));
        }
        LatLngBounds bounds = builder.build();
        DDLatLngBounds ddLatLngBounds = new DDLatLngBounds();
        DDLatLng southWest = new DDLatLng();
        southWest.lat = bounds.southwest.latitude;
        southWest.lng = bounds.southwest.longitude;
        ddLatLngBounds.southwest = southWest;
        DDLatLng northEast = new DDLatLng();
        northEast.lat = bounds.northeast.latitude;
        northEast.lng = bounds.northeast.longitude;
        ddLatLngBounds.northeast = northEast;
        return ddLatLngBounds;
    }

    @JsMethod("setBroadcastMode")
    public static void setBroadcastMode(int broadcastMode) {
        try {
            // A getInstance failure is logged and swallowed, leaving the setting unchanged.
            AMapNavi.getInstance(sAppContext).setBroadcastMode(broadcastMode);
        } catch (AMapException e) {
            PLog.error(TAG, "setBroadcastMode failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
    }

    @JsMethod("setScreenAlwaysBright")
    public static void setScreenAlwaysBright(boolean screenAlwaysBright) {
        try {
            AMapNavi.getInstance(sAppContext).getNaviSetting().setScreenAlwaysBright(screenAlwaysBright);
        } catch (AMapException e) {
            PLog.error(TAG, "setScreenAlwaysBright failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
    }

}

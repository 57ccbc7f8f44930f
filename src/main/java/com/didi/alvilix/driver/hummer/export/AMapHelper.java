/*
 * Gives script code three map helpers as static calls: checking a coordinate, computing the
 * bounding box of a set of points, and switching the navigation screen-bright setting. init must
 * run first with a Context, because it stores the application context that setScreenAlwaysBright
 * passes to AMapNavi.getInstance. Before init runs, that field is null. Values cross the script
 * boundary as DDLatLng and DDLatLngBounds models and are converted to and from the AMap LatLng
 * types inside.
 */
package com.didi.alvilix.driver.hummer.export;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNavi;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.model.DDLatLngBounds;
import com.didi.ph.foundation.log.PLog;

/***
 * 高德地图代理类
 */
@KeepClassMember
@Component("AMapHelper")
public class AMapHelper {

    private static final String TAG = "AMapHelper";

    /**
     * Holds the context returned by getApplicationContext in init, and stays null until init has
     * run.
     */
    private static Context sAppContext;
    private static CoordinateConverter sCoordinateConverter;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        sCoordinateConverter = new CoordinateConverter(sAppContext);
    }

    @JsMethod("isValidLocation")
    public static boolean isValidLocation(DDLatLng latLng) {
        // Delegates to AMap's static availability check with the point's latitude and longitude,
        // so it needs no converter instance and no init.
        return CoordinateConverter.isAMapDataAvailable(latLng.lat, latLng.lng);
    }

    @JsMethod("newLatLngBounds")
    public static DDLatLngBounds newLatLngBounds(DDLatLng[] latLngs) {
        // Null or empty input is only logged and yields null, so the script receives no bounds
        // object.
        if (latLngs == null || latLngs.length == 0) {
            PLog.debug(TAG, "newLatLngBounds has been cancelled, latLng array is invalid");
            return null;
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Each point widens the builder's box. For example, (30, 120) and (31, 121) give southwest
        // (30, 120) and northeast (31, 121).
        for (DDLatLng latLng : latLngs) {
            builder.include(new LatLng(latLng.lat, latLng.lng));
        }

        LatLngBounds latLngBounds = builder.build();

        // The AMap bounds are copied field by field into new DD model objects, which are what the
        // script side receives.
        DDLatLngBounds latLngBoundsRet = new DDLatLngBounds();

        DDLatLng southwest = new DDLatLng();
        southwest.lat = latLngBounds.southwest.latitude;
        southwest.lng = latLngBounds.southwest.longitude;
        latLngBoundsRet.southwest = southwest;

        DDLatLng northeast = new DDLatLng();
        northeast.lat = latLngBounds.northeast.latitude;
        northeast.lng = latLngBounds.northeast.longitude;
        latLngBoundsRet.northeast = northeast;

        return latLngBoundsRet;
    }

    @JsMethod("setScreenAlwaysBright")
    public static void setScreenAlwaysBright(boolean isAlwaysBright) {
        try {
            // getInstance declares AMapException. It is caught and logged here, so on failure the
            // caller still sees a normal return.
            AMapNavi.getInstance(sAppContext).getNaviSetting().setScreenAlwaysBright(isAlwaysBright);
        } catch (AMapException e) {
            PLog.error(TAG,
                    "setScreenAlwaysBright failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
    }

    // 当前为空实现
    @JsMethod("setBroadcastMode") public static void setBroadcastMode(int type) {
    }
}

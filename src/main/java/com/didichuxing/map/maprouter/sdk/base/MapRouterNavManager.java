/*
 * Lazily created singleton that starts heat navigation through MapRouterFactory, first recording
 * the driver id in MapRouterNavUtils. release drops the singleton, so the next getInstance builds
 * a new one.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;

public class MapRouterNavManager {

    public static final String                 TAG      = "MapRouterNavManager";
    public static       boolean                navInited;
    public static       MapRouterNavManager    instance;
    /**
     * Takes the lock only while the instance is still null, and checks again inside the lock so
     * that two threads cannot both create one.
     */
    public static       MapRouterNavManager getInstance() {
        if (instance == null) {
            synchronized (MapRouterNavManager.class) {
                if (instance == null) {
                    instance = new MapRouterNavManager();
                }
            }
        }
        return instance;
    }

    public void openHeatNav2(FragmentActivity fragmentActivity,
                             LatLng startPoint, LatLng endPoint,
                             String orderId,
                             IHeatNavEntrance.NavTtsBroadcastCallback callback,
                             MapRouterDriverInfo driverInfo) {
        // A null driverInfo or an empty driverId leaves the previously stored id in place.
        if (driverInfo != null && !TextUtils.isEmpty(driverInfo.driverId)) {
            MapRouterNavUtils.driverId = driverInfo.driverId;
        }
        MapRouterFactory.getHeatNavEntrance().openHeatNav(fragmentActivity, startPoint, endPoint, orderId, callback, driverInfo);
    }

    public void release() {

        if (instance != null) {
            instance = null;
        }
    }

}

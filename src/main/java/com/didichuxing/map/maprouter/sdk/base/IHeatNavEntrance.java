package com.didichuxing.map.maprouter.sdk.base;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;

/**
 * The entrance to heat-map navigation, which the navigation module implements
 * ({@code com.didi.nav.driving.sdk.HeatNavEntrance}) and the map router opens through
 * {@link MapRouterFactory}: navigate the driver from a start to an end point for an order.
 */
public interface IHeatNavEntrance {

    void openHeatNav(FragmentActivity activity, LatLng startPoint, LatLng endPoint, String destName,
                     NavTtsBroadcastCallback callback, MapRouterDriverInfo driverInfo);

    /** Hears the navigation's voice broadcasts while heat navigation runs. */
    interface NavTtsBroadcastCallback {
    }
}

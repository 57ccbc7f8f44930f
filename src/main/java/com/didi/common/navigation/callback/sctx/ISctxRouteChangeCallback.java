/*
 * Reports a route change with the current, start and end coordinates.
 */
package com.didi.common.navigation.callback.sctx;

import com.didi.common.map.model.LatLng;

public interface ISctxRouteChangeCallback {

    void onRouteChanged(LatLng current, LatLng startPoint, LatLng endPoint);

}

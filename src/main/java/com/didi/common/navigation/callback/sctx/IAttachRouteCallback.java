/*
 * Reports a distance, the car position and whether the car lies on the route.
 */
package com.didi.common.navigation.callback.sctx;

import com.didi.common.map.model.LatLng;

public interface IAttachRouteCallback {

    void onAttachRoute(float distance, LatLng carPosition, boolean isOnRoute);
}

package com.didi.map.synctrip.sdk.routedata.callback;

import com.didi.common.map.model.LatLng;

/**
 * Told where the driver's car is each time it moves.
 */
public interface ISyncTripCarInfoCallback {

    void onCarLocationChange(LatLng latLng);
}

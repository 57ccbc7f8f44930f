/*
 * Contract for a collector that takes an order's endpoints, starts with a context, order status
 * and matched-point listener, then stops and is destroyed.
 */
package com.didi.nav.sdk.driver.collect.amap;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.driver.collect.uploader.MatchedPointListener;

public interface IAMapDataCollect {
    void setRoutePoints(LatLng from, LatLng to);

    void startCollect(Context context, int orderStatus, MatchedPointListener listener);

    void stop();

    void destroy();
}

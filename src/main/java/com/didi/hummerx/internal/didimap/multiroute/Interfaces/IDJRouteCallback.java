/*
 * Callback for two route events: a route calculation finishing with its result, and a single route
 * being clicked.
 */
package com.didi.hummerx.internal.didimap.multiroute.Interfaces;

import com.didi.hummerx.internal.didimap.multiroute.model.DJRoute;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteResult;

public interface IDJRouteCallback {

    void onCalculateRouteFinish(DJRouteResult result);

    void onRouteItemClicked(DJRoute route);
}

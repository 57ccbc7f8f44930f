package com.didi.map.synctrip.sdk.routedata;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Told when the driver's route arrives from the server (changed, or with the ids of the routes
 * it synchronised) and when a route request fails.
 */
public interface IRouteInfoChangedListener {

    void onRouteInfoChanged();

    void onRouteRequestFailed(int errorNo, String errorInfo);

    void onRouteRequestSuccess(@Nullable List<Long> syncList);
}

/*
 * Hook that checks the current waypoint list and reports the outcome through the given
 * VerifyResCallback.
 */
package com.sdk.poibase.model.waypoint;

import com.sdk.poibase.WayPointDataPair;

import java.util.ArrayList;

/**
 * 途经点业务校验回调
 */
public interface WaypointsVerifyCallback {
    void verify(ArrayList<WayPointDataPair> currentWayPoints, VerifyResCallback resultCallback);
}

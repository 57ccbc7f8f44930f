/*
 * Defines where navigation gets location data: the latest fix, the current speed, and registration
 * of LocationObserver instances that receive updates.
 */
package com.didi.hawiinav.core.location;

import com.didi.hawiinav.location.LocationObserver;
import com.didi.map.location.LocationResult;

public interface NavLocationDataProvider {

    /**
     * 获取最后一个GPS点
     */
    LocationResult getLatestLocation();

    /**
     * 获取最新速度
     */
    double getSpeed();

    void registerObserver(LocationObserver observer);

    void unregisterObserver(LocationObserver observer);
}

package com.didi.bike.services.map.base;

/**
 * Both positions are given so listeners can compare the old one with the new one.
 */
public interface LocationChangeListener {

    /**
     * 用来更新的地图位置
     * @param from 旧位置
     * @param to 新位置
     */
    void onLocationChanged(BHLatLng from, BHLatLng to);
}

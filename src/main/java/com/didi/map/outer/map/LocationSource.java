package com.didi.map.outer.map;

import android.location.Location;

/**
 * map 自己定位的接口。
 */
public interface LocationSource {

    /**
     * Sets the listener that will be used to send the location data to the map.
     */
    void activate(OnLocationChangedListener listener);

    /**
     * Stops producing location data.
     * 设置地图 my-location layer 展示状态
     */
    void deactivate();

    /**
     * Sends the location data to the map.
     * 设置 location layer 中的 中心，同时展示当前方向角。
     */
    interface OnLocationChangedListener {
        //设置 中心点位置,是有最新的 location 来定义的。
        void onLocationChanged(Location location);

        void onAngleChanged(float angle);
    }
}

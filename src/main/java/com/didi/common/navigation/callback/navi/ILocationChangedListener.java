/*
 * Supplies the current GPS fix on demand by returning a GpsLocation when asked.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.GpsLocation;

public interface ILocationChangedListener {

    /**
     * 获取GPS位置信息
     *
     * @return GpsLocation
     */
    GpsLocation getLocation();

}

/*
 * Declares how a same-route proxy is fed: the driver position, which must not be null, the list of
 * route points, and raw GPS updates, with all handling left to subclasses.
 */
package com.didi.common.navigation.internal.navi;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;

import java.util.List;

public abstract class ISameRouteProxyDelegate {


    public ISameRouteProxyDelegate() {

    }

    /**
     * 更新司机当前位置
     *
     * @param curPos，不能为null
     */
    public abstract void setDriverPosition(LatLng curPos);

    public abstract void setRoutePoints(List<LatLng> routePonits);

    public abstract void updateLocation(GpsLocation gpsLocation);

}

/*
 * Contract for requesting navigation routes, reading navigation TTS text, and requesting a route
 * distance whose result arrives through CheckDistanceCallback; NaviOption bundles the request
 * inputs.
 */
package com.didi.map.sdk.sharetrack.external;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.callback.CheckDistanceCallback;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

/**
 * 外部获取实时规划接口
 */
public interface INaviRouteProvider {
    /**
     * 后台调用此接口，请求实时路由功能
     */
    void reqestNaviRoute(NaviOption option);

    /**
     * 后台调用导航语音说的方法
     */
    String getNavigationTTS();

    /**
     * Mutable parameter holder with public fields and no validation of its own.
     */
    class NaviOption {
        public String driverTicket;
        public long driverId;
        public int sid;
        public LatLng start;
        public LatLng destination;
        public String phone;
        public String clientVersion;
        public String traverId;
        public OrderInfo info;
    }

    void requestNaviRouteDistance(NaviOption option, CheckDistanceCallback callback);
}

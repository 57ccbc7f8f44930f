/*
 * Contract for a navigation session: start, stop and query it, speak TTS text, check the route,
 * and expose its endpoints, destination name and arrival.
 */
package com.didi.nav.sdk.driver.triporder.sendoffamap;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.data.DiDiTtsText;

public interface INavAmapContract {

    void startNavigation();

    void stopNavigation();

    boolean isNavigating();

    void playTts(DiDiTtsText text);

    boolean isRouteValid();

    // 获取目的地的名字
    String getDestinationName();

    // 终点
    LatLng getEndPoint();
    // 起点
    LatLng getStartPoint();
    // 到达目的地了
    void onArriveDestination();

}

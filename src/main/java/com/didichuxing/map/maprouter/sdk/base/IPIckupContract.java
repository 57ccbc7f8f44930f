package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;

import java.util.List;

/**
 * Contract for pickup orders, with navigation and voice callbacks.
 */
public interface IPIckupContract extends IContract {
    void startNavPassEnd(LatLng tempstartLatLng, LatLng tempEndLatLng);

    void onPersonalRouteCaught(String navPoint);

    void setPersonalRoute(String personalRouteId);

    void onVoiceBroadcast(TtsText ttsText);

    void onLeftDistance(int distance);

    void onStartNaviSuccess();

    void onStopNavi();

    boolean isPassWayOrder();

    List<PassWayPoint> getPassWayPoints();

    /** The pick-up page tells the host the driver has arrived at the passenger's place. */
    void onArriveDestination(String orderId);
}

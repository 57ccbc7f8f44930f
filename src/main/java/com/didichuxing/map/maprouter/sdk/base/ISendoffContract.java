/*
 * Send-off contract that adds route, voice, distance and navigation callbacks, plus pass-way point
 * handling, to IContract.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;

import java.util.List;

/**
 * 送机单
 */
public interface ISendoffContract extends IContract {
    void onPersonalRouteCaught(String navPoint);

    void onVoiceBroadcast(TtsText ttsText);

    void startNavPassEnd(LatLng tempstartLatLng, LatLng tempEndLatLng);

    void onLeftDistance(int distance);

    void onStartNaviSuccess();

    void onStopNavi();

    boolean isPassWayOrder();

    /**
     * Of the two arrival callbacks for a pass-way point, only this one also reports isFinish.
     */
    void arrivedPassPointFor200(PassWayPoint point, boolean isFinish);

    void arrivedPassPoint(PassWayPoint point);

    List<PassWayPoint> getPassWayPoints();
}

/*
 * Methods the navigation side implements to receive engine output. All but onArrivingFreeWay and
 * onVoiceText name the route they concern, and onStandbyRouteUpdate names both the active and the
 * standby route. onVoiceText is the only method that hands an int back to the engine.
 */
package com.didi.hawiinav.core.engine;

import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;

/**
 * 引擎 -> 导航
 */
public interface NavEngineCallback {

    void onRouteInfoUpdate(String routeId, String extendedInfo);

    void onRouteChanged(String routeId);

    void onError(String routeId, int errorCode);

    void onAttachedPoint(String routeId, NavAttachedPoint attachedPoint, NavEventPoint eventPoint, boolean b);

    void onEventTriggered(String routeId, int eventWeight);

    void onPointPassed(String routeId, int groupId);

    /** The engine's notice code for the route, given with each passed point. */
    void onNaviNotify(String routeId, int code);

    void onArrivingFreeWay();

    void onArrived(String routeId, NavArrivedEventBackInfo navArrivedEventBackInfo);

    int onVoiceText(NavVoiceText voiceText);

    void onSpeakEvent(String routeId, final int id);

    void onTrafficUpdate(String routeId, int type, final long[] info);

    /**
     * Here dis comes before routeId, unlike the other methods, where the route id leads.
     */
    void onTimeUpdate(long dis, String routeId);

    void onPassPassed(String routeId, NavArrivedEventBackInfo backInfo);

    void onStandbyRouteUpdate(String activeRouteId, String standbyRouteId);
}

/*
 * Plans a driver's first route. Each constructor copies its inputs into a new NaviParams and
 * builds a FirstRouteRequester from it, and execute and cancel forward to that requester's start
 * and cancel. Only the Option-based constructor also copies the event icon index, icon id and last
 * route id.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.FirstRouteRequester;
import com.didi.hawiinav.v2.request.RouteRequester;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.navi.outer.navigation.INaviWrapper;

import java.util.List;

/**
 * 算路计划
 */
public class NaviPlanner implements INaviPlanner {
    /**
     * Public and not final, so outside code can read or replace the requester that execute and
     * cancel use.
     */
    public RouteRequester requester;

    @Deprecated
    public NaviPlanner(DriverParams driver, NaviPoi startPoint, NaviPoi endPoint,
                       List<NaviPoi> passPoint, RouteStrategy routeStrategy, int naviPage,
                       String tripId, GuidePoint guidePoint, INaviWrapper.OnNavigationPlanListener listener) {
        NaviParams params = new NaviParams(startPoint, endPoint, passPoint);
        params.setRouteStrategy(routeStrategy);
        params.setNaviPage(naviPage);
        params.setTripId(tripId);
        // Without a guide point, needRecommendGp stays false and guidePointExtend stays null.
        if (guidePoint != null) {
            params.setNeedRecommendGp(guidePoint.isNeedRecommendGp());
            params.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }

        requester = new FirstRouteRequester(driver, params, listener);
    }

    /**
     * 已废弃, 参见 {@link #NaviPlanner(DriverParams, Option, INaviWrapper.OnNavigationPlanListener)}
     */
    @Deprecated
    public NaviPlanner(DriverParams driver, NaviPoi startPoint, NaviPoi endPoint,
                       List<NaviPoi> passPoint, String tripId, int naviPage,
                       INaviWrapper.OnNavigationPlanListener listener) {
        // Sets no route strategy or guide point, so those NaviParams fields keep their defaults.
        NaviParams params = new NaviParams(startPoint, endPoint, passPoint);
        params.setNaviPage(naviPage);
        params.setTripId(tripId);
        params.setNaviPage(naviPage);
        requester = new FirstRouteRequester(driver, params, listener);
    }

    /**
     * Option must be non-null, since its fields are read directly; a null guidePoint inside it is
     * allowed.
     */
    public NaviPlanner(DriverParams driver, Option option, INaviWrapper.OnNavigationPlanListener listener) {
        NaviPoi startPoint = option.start;
        NaviPoi endPoint = option.end;
        List<NaviPoi> passPoint = option.passPoiList;
        RouteStrategy routeStrategy = option.routeStrategy;
        int naviPage = option.naviPage;
        String tripId = option.tripID;
        GuidePoint guidePoint = option.guidePoint;
        int eventIconIndex = option.eventIconIndex;
        String eventIconId = option.eventIconId;
        long lastRouteId = option.lastRouteId;

        NaviParams params = new NaviParams(startPoint, endPoint, passPoint);
        params.setRouteStrategy(routeStrategy);
        params.setNaviPage(naviPage);
        params.setTripId(tripId);
        if (guidePoint != null) {
            params.setNeedRecommendGp(guidePoint.isNeedRecommendGp());
            params.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }
        params.setEventIconIndex(eventIconIndex);
        params.setEventIconId(eventIconId);
        // Logs only the icon index, not the icon id or the last route id.
        HWLog.log("NaviPlanner", "setEventIconIndex: " + eventIconIndex);
        params.setLastRouteId(lastRouteId);
        requester = new FirstRouteRequester(driver, params, listener);
    }

    @Override
    public void cancel() {
        requester.cancel();
    }

    /**
     * Starts the requester built in the constructor; this planner keeps no state of its own about
     * whether it has already started.
     */
    @Override
    public void execute() {
        requester.start();
    }
}

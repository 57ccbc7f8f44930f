/*
 * Matches passenger locations to a route and reports only forward progress. startRoute stores the
 * route, gives its via points to PassengerCarEngineJNI and resets lastMatchPos; each location then
 * goes through matchPoint, and the matched position reaches engineCallback.onAttachedPoint only
 * when it lies past lastMatchPos, which then moves to it. The same match code triggers onArrived
 * for 201 and the optional wayOutCallback for 401. onAttachedGpsLocation applies the same
 * forward-only filter to points matched elsewhere.
 */
package com.didi.hawiinav.core.engine.car;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.location.LocationResult;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

/**
 * 绑定乘客坐标
 */
public final class CarPassengerEngine {
    /**
     * Set by startRoute and cleared by stopRoute; onGpsLocation and onAttachedGpsLocation drop
     * input while false, but handleLocationEvent and matchLocation do not check it.
     */
    public volatile boolean isActive = false;
    public CarNavEngineCallback engineCallback;
    public Route currentRoute;
    /**
     * Furthest matched position reported so far; prePointIndex -1 means none yet, so the next
     * match is copied in and forwarded unconditionally, with ret 2 appearing only in the log.
     */
    public NavAttachedPoint lastMatchPos = new NavAttachedPoint();
    public final PassengerCarEngineJNI engineJni = new PassengerCarEngineJNI();
    public OnWayOutCallback wayOutCallback;

    public CarPassengerEngine() {
        lastMatchPos.prePointIndex = -1;
    }

    /**
     * Orders positions by prePointIndex, then by shapeOffset. Adjacent indexes where the later one
     * has shapeOffset 0 and both share coordinates count as the same position: pos1 (index 3,
     * offset 12) and pos2 (index 4, offset 0) at equal lat/lng give 0, at different coordinates
     * -1. attachedPoint must be non-null for that check.
     */
    public final int comparePoints(NavAttachedPoint pos1, NavAttachedPoint pos2) {
        if (pos1.prePointIndex < pos2.prePointIndex) {
            if (pos1.prePointIndex + 1 == pos2.prePointIndex && pos2.shapeOffset == 0) {
                if (pos1.attachedPoint.latitude == pos2.attachedPoint.latitude && pos1.attachedPoint.longitude == pos2.attachedPoint.longitude) {
                    return 0;
                }
            }
            return -1;
        } else if (pos1.prePointIndex > pos2.prePointIndex) {
            if (pos2.prePointIndex + 1 == pos1.prePointIndex && pos1.shapeOffset == 0) {
                if (pos1.attachedPoint.latitude == pos2.attachedPoint.latitude && pos1.attachedPoint.longitude == pos2.attachedPoint.longitude) {
                    return 0;
                }
            }
            return 1;
        }

        if (pos1.shapeOffset < pos2.shapeOffset) {
            return -1;
        } else if (pos1.shapeOffset > pos2.shapeOffset) {
            return 1;
        } else {
            return 0;
        }
    }

    public void onGpsLocation(LocationResult locationResult) {
        HWLog.logInfo("CapPassengerEngine", "onGetGpsLocation NavAttachedPoint attach," + isActive + ",mCurrentRoute = " + currentRoute);
        if (isActive) {
            handleLocationEvent(locationResult);
        }
    }

    /**
     * Takes a point already attached to the route, so no native matching runs; engineCallback has
     * no null check here and must be set before startRoute.
     */
    public void onAttachedGpsLocation(NavAttachedPoint attachedPoint) {
        HWLog.logInfo("CapPassengerEngine", "onGetGpsLocation NavAttachedPoint attach," + isActive + ",mCurrentRoute = " + currentRoute + "lastMatchPos.prePointIndex =" + lastMatchPos.prePointIndex);
        if (isActive && currentRoute != null) {
            boolean isCanUpdate = true;
            int ret = 0;
            if (lastMatchPos.prePointIndex == -1) {
                lastMatchPos.prePointIndex = attachedPoint.prePointIndex;
                lastMatchPos.shapeOffset = attachedPoint.shapeOffset;
                lastMatchPos.attachedPoint = attachedPoint.attachedPoint;
                ret = 2;
            } else {
                ret = comparePoints(lastMatchPos, attachedPoint);
                // Only a strictly forward point passes; a repeated or earlier position compares as
                // 0 or 1 and is dropped.
                isCanUpdate = ret < 0;
            }
            HWLog.logInfo("CapPassengerEngine", "onGetGpsLocation isCanUpdate = " + isCanUpdate + ",ret=" + ret);
            if (isCanUpdate) {
                engineCallback.onAttachedPoint(currentRoute.getSourceTag(), attachedPoint, null, false);
                lastMatchPos.prePointIndex = attachedPoint.prePointIndex;
                lastMatchPos.shapeOffset = attachedPoint.shapeOffset;
                lastMatchPos.attachedPoint = attachedPoint.attachedPoint;
            }
        }
    }

    /**
     * Returns early without a callback; the progress update below needs currentRoute, and the
     * isActive check is left to callers such as onGpsLocation.
     */
    public final void handleLocationEvent(LocationResult locationResult) {
        HWLog.logInfo("CapPassengerEngine", "handleLocationEvent," + isActive + ",mCurrentRoute = " + currentRoute + "lastMatchPos.prePointIndex =" + lastMatchPos.prePointIndex);
        if (engineCallback == null) {
            return;
        }
        NavAttachedPoint nearestInfo = new NavAttachedPoint();
        int matchCode = engineJni.matchPoint(locationResult, nearestInfo);
        boolean isCanUpdate = true;

        if (currentRoute != null) {
            OmegaUtils.trackBindSuccessOrFail(currentRoute.getSourceTag(), nearestInfo);
            int ret;
            if (lastMatchPos.prePointIndex == -1) {
                lastMatchPos.prePointIndex = nearestInfo.prePointIndex;
                lastMatchPos.shapeOffset = nearestInfo.shapeOffset;
                lastMatchPos.attachedPoint = nearestInfo.attachedPoint;
                ret = 2;
            } else {
                ret = comparePoints(lastMatchPos, nearestInfo);
                isCanUpdate = ret < 0;
            }
            HWLog.logInfo("CapPassengerEngine", "handleLocationEvent," + isCanUpdate + ",ret=" + ret);
            if (isCanUpdate) {
                engineCallback.onAttachedPoint(currentRoute.getSourceTag(), nearestInfo, null, false);
                lastMatchPos.prePointIndex = nearestInfo.prePointIndex;
                lastMatchPos.shapeOffset = nearestInfo.shapeOffset;
                lastMatchPos.attachedPoint = nearestInfo.attachedPoint;
            }
        }

        // Runs after the progress filter, so arrival and way-out are reported even for a location
        // that was not forwarded; arrival uses destination number 0 and the route's source tag.
        if (matchCode == 201) {
            NavArrivedEventBackInfo arrivedEventBackInfo = new NavArrivedEventBackInfo();
            arrivedEventBackInfo.setDestNo(0);
            arrivedEventBackInfo.setRouteId(currentRoute.getSourceTag());
            engineCallback.onArrived(currentRoute.getSourceTag(),arrivedEventBackInfo);
        } else if (matchCode == 401) {
            if (wayOutCallback != null) {
                wayOutCallback.onWayOut();
            }
        }
    }

    public void setEngineCallback(CarNavEngineCallback engineCallback) {
        this.engineCallback = engineCallback;
    }

    public void setWayOutCallback(OnWayOutCallback wayOutCallback) {
        this.wayOutCallback = wayOutCallback;
    }

    /**
     * A null route is ignored and leaves any previous state. Resetting prePointIndex to -1 lets
     * the first match on the new route through, whatever the old progress was.
     */
    public void startRoute(Route route) {
        if (route == null) {
            return;
        }
        currentRoute = route;
        isActive = true;
        engineJni.setRoute(route.viaPoints);
        lastMatchPos.prePointIndex  = -1;
    }

    /**
     * Only clears isActive; currentRoute and lastMatchPos stay until the next startRoute.
     */
    public void stopRoute() {
        isActive = false;
    }

    /**
     * One-off match that fills matchPos and is true only for code 200; it does not read isActive
     * or touch lastMatchPos or the callbacks.
     */
    public boolean matchLocation(LocationResult locationResult,NavAttachedPoint matchPos){
        return engineJni.matchPoint(locationResult,matchPos) == 200;
    }

    public interface OnWayOutCallback {
        void onWayOut();
    }
}

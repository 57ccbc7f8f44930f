/*
 * Requests routes for a chosen route strategy as event type 10 with traffic events turned on. It
 * reports search start and finish to a plan listener, wrapping the result in a
 * SearchRouteResultWrapper. It keeps the base retry flow but uses its own retryable codes and a
 * longer delay schedule, and does nothing on retry.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class RouteStrategyRouteRequester extends RouteRequester {

    public INaviWrapper.OnNavigationPlanListener planListener;

    public RouteStrategyRouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        naviParams.setNeedTrafficEvent(true);
        naviParams.setEventType(10);
        this.planListener = planListener;
    }

    @Override
    public void onRetry(int retryCount) {

    }

    @Override
    public void onStart() {
        planListener.onBeginToSearch();
    }

    @Override
    public void onStop(@NonNull RouteRequestResult result) {
        planListener.onFinishToSearch(new SearchRouteResultWrapper.Builder()
                .setRoutes(result.routes)
                .setErrorCode(result.errorCode).build());
    }

    @Override
    public boolean isRetryableError(int errorCode) {
        // The listed codes decide first: the 300xx group, 31005 and 40000 do not retry, while
        // 40001 does. Of the rest, 20000 to 29999 do not retry and everything else does; e.g.
        // 25000 gives false, while 10001 and 30020 give true.
        switch (errorCode) {
            case 30007:
            case 30009:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 30011:
            case 30012:
                return false;
            case 40000:
                return false;
            case 40001:
                return true;
        }
        if (errorCode >= 20000 && errorCode < 30000) {
            return false;
        }
        return true;
    }

    @Override
    public long getRetryDelay(int retryCount) {
        // This schedule has no zero step: retry 1 waits 5 s, 2 to 6 wait 10 s, and 7 to 11 wait 15
        // s. Then come 30 s, 60 s and 120 s, and 300 s from 27 on.
        if (retryCount < 2) return 5000;
        if (retryCount < 7) return 10000;
        if (retryCount < 12) return 15000;
        if (retryCount < 17) return 30000;
        if (retryCount < 22) return 60000;
        if (retryCount < 27) return 120000;
        return 300000;
    }
}

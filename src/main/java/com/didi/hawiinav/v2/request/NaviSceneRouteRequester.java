/*
 * Runs a route search for the navigation scene and reports the start and end to an
 * OnNavigationPlanListener. The constructor marks the params with traffic events on and event type
 * 9 before any request is built. The base RouteRequester drives the request and consults
 * isRetryableError and getRetryDelay, and the result is wrapped into a SearchRouteResultWrapper
 * for the listener.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class NaviSceneRouteRequester extends RouteRequester {
    public INaviWrapper.OnNavigationPlanListener listener;


    public NaviSceneRouteRequester(DriverParams driverParams, NaviParams naviParams,
                                   INaviWrapper.OnNavigationPlanListener listener) {
        super(driverParams, naviParams);
        this.naviParams.setNeedTrafficEvent(true);
        this.naviParams.setEventType(9);
        this.listener = listener;
    }

    @Override
    public void onRetry(int retryId) {
    }

    @Override
    public void onStart() {
        listener.onBeginToSearch();
    }

    @Override
    public void onStop(@NonNull RouteRequestResult result) {
        // Routes and error code are passed through unchanged, including on failure.
        listener.onFinishToSearch(
                new SearchRouteResultWrapper.Builder().setRoutes(result.routes).setErrorCode(result.errorCode).build());
    }

    @Override
    public boolean isRetryableError(int errorId) {
        // The listed codes are never retried; every other code, including 40001, falls to the
        // range rule, which refuses only 20000–29999: e.g. 20005 gives false, while 30000 and
        // 40001 give true.
        switch (errorId) {
            case 30007:
            case 30009:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 30011:
            case 30012:
            case 40000:
                return false;
            case 40001:
            default:
                return !(errorId >= 20000 && errorId < 30000);
        }
    }

    @Override
    public long getRetryDelay(int retryCount) {
        // Delay grows in steps: counts 0–1 wait 5 s, 2–6 wait 10 s, 7–11 wait 15 s, 12–16 wait 30
        // s, 17–21 wait 60 s, 22–26 wait 120 s, and 27 or more wait 300 s; e.g. retry 8 waits
        // 15,000 ms.
        long retryDelay;

        if (retryCount < 2) {
            retryDelay = 5000;
        } else if (retryCount < 7) {
            retryDelay = 10000;
        } else if (retryCount < 12) {
            retryDelay = 15000;
        } else if (retryCount < 17) {
            retryDelay = 30000;
        } else if (retryCount < 22) {
            retryDelay = 60000;
        } else if (retryCount < 27) {
            retryDelay = 120000;
        } else {
            retryDelay = 300000;
        }
        return retryDelay;
    }

}

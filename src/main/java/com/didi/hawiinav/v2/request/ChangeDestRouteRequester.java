/*
 * Requests a route to a changed destination (event type 12) and reports to an
 * OnNavigationPlanListener. onStart announces the search, and onStop hands over routes, error code
 * and recommendation info before deciding whether to signal onRetryFail. Up to 10 retries are
 * allowed, with delays that lengthen in steps, and start records the time so onStop can log how
 * long the search took.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class ChangeDestRouteRequester extends RouteRequester {

    public INaviWrapper.OnNavigationPlanListener planListener;

    /**
     * Stays -1 until start runs; onStop subtracts it from the current time for the logged cost.
     */
    public long searchStartTime = -1;

    public ChangeDestRouteRequester(DriverParams driverParams,
                                    NaviParams naviParams,
                                    INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(12);
        this.planListener = planListener;
    }

    @Override
    public void start() {
        super.start();
        searchStartTime = HWSystem.currentTime();
    }

    @Override
    public void onRetry(int retryCounter) {
        HWLog.log("req", "ChangeDestRouteRequester onRetry = " + retryCounter);
    }

    @Override
    public void onStart() {
        HWLog.log("req", "ChangeDestRouteRequester onStart");
        planListener.onBeginToSearch();
    }

    @Override
    public void onStop(@NonNull RouteRequestResult brief) {
        HWLog.log("req", "ChangeDestRouteRequester onStop," + brief.toString()
                + "  costTime =" + (HWSystem.currentTime() - searchStartTime));

        SearchRouteResultWrapper searchRouteResult = new SearchRouteResultWrapper.Builder()
                .setRoutes(brief.routes)
                .setErrorCode(brief.errorCode)
                .setRecommendInfo(brief.recommendInfo)
                .build();
        planListener.onFinishToSearch(searchRouteResult);
        boolean gotAnyRoutes = (brief.routes != null && brief.routes.size() != 0);

        // Once retryCount reaches 10 with no routes, failure is final whatever the error code
        // says, and the return skips the parse below.
        if (retryCount >= getMaxRetryCount() && !gotAnyRoutes) {
            planListener.onRetryFail();
            return;
        }

        int errorCode = Integer.parseInt(brief.errorCode);
        // A retryable code returns quietly; for example "40001" or "90000" leads here, while
        // "30007" falls through to onRetryFail even when routes came back.
        if (isRetryableError(errorCode)) {
            return;
        }

        planListener.onRetryFail();
    }

    @Override
    public int getMaxRetryCount() {
        return 10;
    }

    @Override
    public boolean isRetryableError(int rspCode) {
        // Codes outside these eight default to retryable unless caught below: 40001 is forced
        // true, 40000 false and the whole 20000–29999 range false, so 10000 ends as true and 20001
        // as false.
        boolean isRetryRequest = rspCode != 30007
                && rspCode != 30009
                && rspCode != 30014
                && rspCode != 30030
                && rspCode != 30040
                && rspCode != 31005
                && rspCode != 30011
                && rspCode != 30012;
        switch (rspCode) {
            case 40001:
                return true;
            case 40000:
                return false;
        }
        if (rspCode >= 20000 && rspCode < 30000) {
            return false;
        }
        return isRetryRequest;
    }

    @Override
    public long getRetryDelay(int retryCounter) {
        // Steps by counter: 0–1 wait 5 s, 2–6 wait 10 s, 7–11 wait 15 s, 12–16 wait 30 s, 17–21
        // wait 60 s, 22–26 wait 120 s, then 300 s.
        if (retryCounter < 2) {
            return 5000L;
        }
        if (retryCounter < 7) {
            return 10000L;
        }
        if (retryCounter < 12) {
            return 15000L;
        }
        if (retryCounter < 17) {
            return 30 * 1000L;
        }
        if (retryCounter < 22) {
            return 60 * 1000L;
        }
        if (retryCounter < 27) {
            return 120 * 1000L;
        }
        return 5 * 60 * 1000L;
    }
}

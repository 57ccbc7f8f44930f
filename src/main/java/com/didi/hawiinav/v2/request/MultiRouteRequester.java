/*
 * Sends a route request tagged with event type 5 in a single attempt and passes routes and error
 * code to an OnNavigationPlanListener. Unlike the other plan requesters, it sets no recommendation
 * info and never calls onRetryFail.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class MultiRouteRequester extends RouteRequester {

    public INaviWrapper.OnNavigationPlanListener planListener;

    public MultiRouteRequester(DriverParams driverParams,
                               NaviParams naviParams,
                               INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(5);
        this.planListener = planListener;
    }

    @Override
    public void onRetry(int retryCounter) {
        HWLog.log("req", "MultiRouteRequester onRetry");
    }

    @Override
    public void onStart() {
        HWLog.log("req", "MultiRouteRequester onStart");
        planListener.onBeginToSearch();
    }

    @Override
    public void onStop(@NonNull RouteRequestResult brief) {
        HWLog.log("req", "MultiRouteRequester onStop, errorCode = " + brief.errorCode);
        SearchRouteResultWrapper searchRouteResult = new SearchRouteResultWrapper.Builder()
                .setRoutes(brief.routes)
                .setErrorCode(brief.errorCode)
                .build();
        // Forwarding happens on every stop, whatever the error code and even with empty routes.
        planListener.onFinishToSearch(searchRouteResult);
    }

    @Override
    public int getMaxRetryCount() {
        return 0;
    }

    @Override
    public boolean isRetryableError(int rspCode) {
        // Classification matches the elevated-route requester: the listed codes decide first, then
        // 10000 and above are not retryable while lower codes are, so 30001 gives false and 9000
        // true.
        switch (rspCode) {
            case 10000:
            case 10001:
            case 10003:
            case 20001:
            case 20002:
            case 20004:
            case 20005:
            case 20009:
            case 20010:
            case 20022:
            case 30000:
            case 30008:
            case 40001:
                return true;
            case 30007:
            case 30009:
            case 30011:
            case 30012:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 40000:
                return false;
        }
        if (rspCode >= 10000 && rspCode <= 29999) {
            return false;
        }
        if (rspCode >= 30000) {
            return false;
        } else {
            return true;
        }
    }
}

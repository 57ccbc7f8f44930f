/*
 * Runs an off-route reroute request on top of RouteRequester. It marks the request as event type 1
 * and reports search begin and end to a navigation-lost listener. It also arms two timers on the
 * main handler. When the ApolloHawaii off-route timeout is on, the timeout task fires after the
 * configured delay, or sooner once retries reach the configured count. onStop removes both timers
 * and closes the timeout tracking if the task fired. Each result also goes to a
 * WayOutTrackerManager, which recorded the trigger when the request started.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.outer.navigation.manager.WayOutTrackerManager;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;

public class RerouteRequester extends RouteRequester {

    /**
     * Runs on the main handler. It sets offRouteTimeoutFired so onStop knows to log the matching
     * timeout end, then tells the listener the request has timed out.
     */
    public Runnable offRouteTimeoutTask = new Runnable() {
        @Override
        public void run() {
            setOffRouteTimeoutFired(RerouteRequester.this, true);
            getNavigationLostListener(RerouteRequester.this).onOffRouteRequestTimeOut();
            OmegaUtils.trackJawNetworkTimeoutStart();
        }
    };

    /**
     * Set only by the timeout task and cleared in onStop, both on the main looper, so each logged
     * timeout start can be paired with one end event.
     */
    public boolean offRouteTimeoutFired = false;

    /**
     * Posted six seconds after onStart; if onStop runs first, the task is removed and the event is
     * never logged.
     */
    public Runnable offRouteLogTask = new Runnable() {
        @Override
        public void run() {
            OmegaUtils.trackSimpleEvent("hawaii_off_route");
        }
    };

    public INaviWrapper.OnNavigationLostListener navigationLostListener;

    public final WayOutTrackerManager wayOutTrackerManager = new WayOutTrackerManager();

    public RerouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationLostListener navigationLostListener) {
        super(driverParams, naviParams);
        naviParams.setEventType(1);
        this.navigationLostListener = navigationLostListener;
    }

    /**
     * Static accessors let the anonymous timeout task reach this instance's state; the setter
     * returns the value it stored.
     */
    public static boolean setOffRouteTimeoutFired(RerouteRequester requester, boolean fired) {
        requester.offRouteTimeoutFired = fired;
        return fired;
    }

    public static INaviWrapper.OnNavigationLostListener getNavigationLostListener(RerouteRequester requester) {
        return requester.navigationLostListener;
    }

    @Override
    public void onRetry(int retryCount) {
        HWLog.info("req","RerouteRequester onRetry");
        if (ApolloHawaii.isOffRouteTimeOutEnabled()) {
            // Example: with a configured count of 3, the third retry posts the timeout task at
            // once instead of waiting for the delay armed in onStart.
            if (retryCount >= ApolloHawaii.offRouteRetryCount()) {
                mainHandler.post(offRouteTimeoutTask);
            }
        }
    }

    @Override
    public void onStart() {
        HWLog.info("req","RerouteRequester onStart");
        if (ApolloHawaii.isOffRouteTimeOutEnabled()) {
            // The configured timeout is in seconds and is multiplied by 1000 to get milliseconds,
            // e.g. 8 becomes 8000.
            mainHandler.postDelayed(offRouteTimeoutTask, ApolloHawaii.offRouteTimeOut() * 1000);
        }
        navigationLostListener.onBeginToSearch(-1);
        mainHandler.postDelayed(offRouteLogTask, 6000);
        // The trigger is recorded before any response arrives; reportResult in onStop later
        // follows it with the route id.
        wayOutTrackerManager.recordTrigger(naviParams.getYawType());
    }

    @Override
    public void onStop(@NonNull RouteRequestResult result) {
        HWLog.info("req","RerouteRequester onStop, errorCode = " + result.errorCode);
        // Both timers are removed first, so a response that arrives before their delays logs
        // neither the off-route event nor a timeout.
        mainHandler.removeCallbacks(offRouteLogTask);
        mainHandler.removeCallbacks(offRouteTimeoutTask);
        navigationLostListener.onFinishToSearch(result.routes, result.errorCode, isRetry());
        // Integer.valueOf parses the string code; the correction is tracked only when routes came
        // back together with code 31005.
        if (result.routes != null && result.routes.size() > 0 && 31005 == Integer.valueOf(result.errorCode)) {
            OmegaUtils.trackOutwayCorrection();
        }

        if (ApolloHawaii.isOffRouteTimeOutEnabled()) {
            if (offRouteTimeoutFired) {
                offRouteTimeoutFired = false;
                OmegaUtils.trackJawNetworkTimeoutEnd();
            }
        }

        if (result.routes != null && result.routes.size() > 0) {
            if (result.routes.get(0) != null) {
                // Only the first route's id is reported, along with whether the requester has been
                // marked finished.
                wayOutTrackerManager.reportResult(result.routes.get(0).getRouteId(),
                        isFinished(), result.errorCode);
            }
        }
    }

    @Override
    public boolean isRetryableError(int errorCode) {
        // Explicit cases override the ranges below, e.g. 30000 and 20001 retry although their
        // ranges would not. Otherwise codes from 10000 to 29999 and from 30000 up do not retry,
        // while codes under 10000, negatives included, do; e.g. 25000 gives false and 500 gives
        // true.
        switch (errorCode) {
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
            case 31012:
            case 31013:
            case 40000:
                return false;
                default:
                    if (errorCode >= 10000 && errorCode <= 29999) {
                        return false;
                    } else if (errorCode >= 30000) {
                        return false;
                    } else {
                        return true;
                    }
        }
    }
}

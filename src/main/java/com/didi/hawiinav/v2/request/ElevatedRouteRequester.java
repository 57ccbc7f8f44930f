/*
 * Requests a route for event type 8 with no retries and reports to an OnNavigationLostListener.
 * When a request state listener is attached, it also gets started, succeeded, timeout or failed
 * callbacks, guarded by a 5-second timeout posted on mainHandler. timedOut and retryCount2 make
 * sure the state listener hears a single outcome and that an answer arriving after the timeout is
 * dropped.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationStateWrapper;

public class ElevatedRouteRequester extends RouteRequester {

    public INaviWrapper.OnNavigationLostListener lostListener;
    public int retryCount2 = 0;
    public boolean timedOut = false;

    public ElevatedRouteRequester(DriverParams driverParams,
                                  NaviParams naviParams,
                                  INaviWrapper.OnNavigationLostListener lostListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(8);
        this.lostListener = lostListener;
    }

    /**
     * Each call builds a fresh state object carrying only the current mode, so the timeout
     * callback gets no error code or routes.
     */
    public final NavigationStateWrapper createNavState() {
        NavigationStateWrapper navState = new NavigationStateWrapper();
        navState.setType(mode);
        return navState;
    }

    public final int getTimeoutMillis() {
        return 5000;
    }

    @Override
    public void onRetry(int retryCounter) {
        HWLog.log("req", "ElevatedRouteRequester onRetry");
    }

    @Override
    public void onStart() {
        HWLog.log("req", "ElevatedRouteRequester onStart");
        if (super.hasRequestStateListener()) {
            mainHandler.postDelayed(timeoutTask, getTimeoutMillis());
            requestStateListener.onRequestStarted(createNavState());
        }
        lostListener.onBeginToSearch(0);
    }

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // onStop runs before timedOut is set, so the timeout itself still goes through the
            // state listener as 90004 and reaches lostListener with null routes; only later onStop
            // calls are cut short.
            onStop(new RouteRequestResult(null, String.valueOf(90004), ""));
            timedOut = true;
        }
    };

    @Override
    public void onStop(@NonNull RouteRequestResult brief) {
        HWLog.log("req", "ElevatedRouteRequester onStop, errorCode = " + brief.errorCode);

        if (hasRequestStateListener()) {
            // Cancels the pending timeout when the real answer arrives first, and has no effect if
            // it already ran.
            mainHandler.removeCallbacks(timeoutTask);
            // retryCount2 goes from 0 to 1 on the first pass, so later calls skip the state
            // callbacks.
            if (!timedOut && retryCount2 <= 0) {
                retryCount2++;
                // A missing or non-numeric code parses as 0 and therefore ends in onRequestFailed.
                int errCode = StringUtil.parseInt(brief.errorCode, 0);
                NavigationStateWrapper wrapper = createNavState();
                wrapper.setErrorCode(errCode);
                if (90000 == errCode) {
                    requestStateListener.onRequestSucceeded(wrapper);
                } else if (90004 == errCode) {
                    requestStateListener.onRequestTimeout(createNavState());
                } else {
                    wrapper.setRoutes(brief.routes);
                    requestStateListener.onRequestFailed(wrapper);
                }
            }
        }
        if (timedOut) return;

        lostListener.onFinishRouteSearch(brief.routes, brief.errorCode);
    }

    @Override
    public boolean isRetryableError(int rspCode) {
        // Listed codes decide first; any other code from 10000 up is not retryable and anything
        // below 10000 is, so 20003 gives false and 5000 gives true.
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

    @Override
    public int getMaxRetryCount() {
        return 0;
    }
}

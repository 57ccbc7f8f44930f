/*
 * Runs a route search with event type 6 and reports it to an OnNavigationLostListener, plus an
 * optional request state listener from the base class. When that state listener exists, onStart
 * schedules a 5-second timeout on the main handler, and whichever of the real result or the
 * timeout reaches onStop first decides the state callback. The stopped and retryCount3 fields make
 * sure the state listener hears at most one outcome, and once the timeout fires, later results are
 * no longer forwarded to the lost listener.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationStateWrapper;

public class ParallelRouteRequester extends RouteRequester {
    public INaviWrapper.OnNavigationLostListener lostListener;
    /**
     * onStop runs while stopped is still false, so the timeout is reported as code 90004 to both
     * listeners; only after that is stopped set, which then silences any late real result.
     */
    public Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            onStop(new RouteRequester.RouteRequestResult(null, String.valueOf(90004), ""));
            stopped = true;
        }
    };
    /**
     * Counts state-listener notifications; once it is above 0, onStop no longer calls the state
     * listener.
     */
    public int retryCount3 = 0;
    public boolean stopped = false;


    /**
     * Each call builds a new state carrying only the base class's mode as its type.
     */
    private NavigationStateWrapper buildLostState() {
        NavigationStateWrapper state = new NavigationStateWrapper();
        state.setType(super.mode);
        return state;
    }

    public ParallelRouteRequester(DriverParams driverParams, NaviParams naviParams,
                                  INaviWrapper.OnNavigationLostListener listener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(6);
        this.lostListener = listener;
    }

    /**
     * Zero is the retry limit for this requester.
     */
    @Override
    public int getMaxRetryCount() {
        return 0;
    }

    @Override
    public void onRetry(int retryId) {
        HWLog.log("req", "ParallelRouteRequester onRetry");
    }

    @Override
    public void onStart() {
        HWLog.log("req", "ParallelRouteRequester onStart");
        if (super.hasRequestStateListener()) {
            // The timeout is armed only when a state listener exists, so without one nothing can
            // cancel a slow search from here.
            mainHandler.postDelayed(timeoutTask, getTimeoutMs());
            requestStateListener.onSearchStart(buildLostState());
        }
        // The lost listener is notified on every start, whether or not a state listener exists.
        lostListener.onBeginToSearch(0);
    }

    @Override
    public void onStop(@NonNull RouteRequestResult result) {
        HWLog.log("req", "ParallelRouteRequester onStop, errorCode = " + result.errorCode);
        if (super.hasRequestStateListener()) {
            // Cancelling the pending timeout first keeps it from firing after a real result has
            // arrived.
            mainHandler.removeCallbacks(timeoutTask);
            if (!stopped && retryCount3 <= 0) {
                retryCount3++;
                // A non-numeric error code parses as 0 and so takes the failure branch.
                int retryId = StringUtil.parseInt(result.errorCode, 0);
                NavigationStateWrapper state = buildLostState();
                state.setErrorCode(retryId);
                if (90000 == retryId) {
                    requestStateListener.onSearchSuccess(state);
                } else if (90004 == retryId) {
                    // The timeout callback receives a fresh state without the error code set.
                    requestStateListener.onSearchTimeout(buildLostState());
                } else {
                    state.setRoutes(result.routes);
                    requestStateListener.onSearchFail(state);
                }
            }
        }
        // After a timeout has set stopped, later results reach neither listener.
        if (!stopped) {
            lostListener.onFinishToSearch(result.routes, result.errorCode);
        }
    }

    @Override
    public boolean isRetryableError(int errorId) {
        // Known codes are classified explicitly. For any other code, 10000–29999 and 30000 upward
        // are not retried, and only codes below 10000, including negatives, are retryable; e.g. 5
        // gives true and 25000 gives false, while the explicit 30000 case returns true despite the
        // range rule.
        switch (errorId) {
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
            default: {
                if (errorId >= 10000 && errorId <= 29999) {
                    return false;
                } else if (errorId >= 30000) {
                    return false;
                }
                return true;
            }
        }
    }


    /**
     * Timeout in milliseconds for the task armed in onStart.
     */
    private int getTimeoutMs() {
        return 5000;
    }

}

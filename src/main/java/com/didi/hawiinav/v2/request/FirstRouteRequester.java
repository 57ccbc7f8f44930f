/*
 * Requests the first route of a trip (event type 0) and reports to an OnNavigationPlanListener,
 * retrying up to 10 times on the same codes and step delays as the destination-change requester.
 * Each start and retry is counted in the global tracking under the selfdriving tag, and onStop
 * records success or failure there as well. The constructor may switch on the ng-pack strategy
 * before any request is sent.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class FirstRouteRequester extends RouteRequester {

    public INaviWrapper.OnNavigationPlanListener planListener;
    public long searchStartTime = -1;
    public static final String SOURCE_TAG = "selfdriving";

    public FirstRouteRequester(DriverParams driverParams,
                               NaviParams naviParams,
                               INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(0);
        this.planListener = planListener;
        // Only a strategy still at 0 is raised to 1, and only when the ApolloHawaii switch is on
        // and the driver source is supported; a non-zero value already set is kept.
        boolean isSupportedSource = DriverRouteSourceReq.isSupportedSource(driverParams.getSource());
        if (this.naviParams.getNgPackStrategy() == 0
                && ApolloHawaii.isNgPackEnabled()
                && isSupportedSource) {
            this.naviParams.setNgPackStrategy(1);
        }
    }

    @Override
    public void start() {
        super.start();
        // Recorded after super.start(); onStop logs the difference as costTime, and the hash code
        // ties its log lines to those of onStart.
        searchStartTime = HWSystem.currentTime();
    }

    @Override
    public void onRetry(int retryCounter) {
        HWLog.log("req", "FirstRouteRequester onRetry = " + retryCounter);
        NavigationGlobal.GlobalOmega.trackRouteRequest(SOURCE_TAG);
    }

    @Override
    public void onStart() {
        HWLog.log("req", "FirstRouteRequester onStart " + hashCode());
        planListener.onBeginToSearch();
        NavigationGlobal.GlobalOmega.trackRouteRequest(SOURCE_TAG);
    }

    @Override
    public void onStop(@NonNull RouteRequestResult brief) {
        HWLog.log("req", "FirstRouteRequester onStop," + brief.toString()
                + "  costTime =" + (HWSystem.currentTime() - searchStartTime)
                + " ,hash = " + hashCode());

        SearchRouteResultWrapper searchRouteResult = new SearchRouteResultWrapper.Builder()
                .setRoutes(brief.routes)
                .setErrorCode(brief.errorCode)
                .setRecommendInfo(brief.recommendInfo)
                .build();
        planListener.onFinishToSearch(searchRouteResult);

        boolean gotAnyRoutes = (brief.routes != null && brief.routes.size() != 0);
        // Unlike the destination-change requester, no return follows, and a non-retryable error
        // with retries left does not trigger onRetryFail here.
        if (retryCount >= getMaxRetryCount() && !gotAnyRoutes) {
            planListener.onRetryFail();
        }

        // omega tracks...
        if (brief.routes != null && brief.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackRouteSuccess(brief.errorCode, SOURCE_TAG);
        } else if (!String.valueOf(90000).equals(brief.errorCode)) {
            // An empty result carrying "90000" is tracked as neither success nor failure.
            NavigationGlobal.GlobalOmega.trackRouteFail(SOURCE_TAG, brief.errorCode);
        }
    }

    @Override
    public int getMaxRetryCount() {
        return 10;
    }

    @Override
    public boolean isRetryableError(int rspCode) {
        // For example 30011 gives false, 40001 true, 25000 false and 10000 true, since only 40001,
        // 40000 and the 20000–29999 range override this list.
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

    // Delay grows in steps with the retry count
    @Override
    public long getRetryDelay(int retryCounter) {
        // With counter 5 the second step applies and the wait is 10 s; from 27 on it stays at 5
        // minutes.
        if (retryCounter < 2) return 5000L;
        if (retryCounter < 7) return 10000L;
        if (retryCounter < 12) return 15000L;
        if (retryCounter < 17) return 30 * 1000L;
        if (retryCounter < 22) return 60 * 1000L;
        if (retryCounter < 27) return 120 * 1000L;
        return 5 * 60 * 1000L;
    }
}

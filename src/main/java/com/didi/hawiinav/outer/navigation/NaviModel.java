/*
 * Serves as the route-request model behind a navigation wrapper. It starts route searches as
 * MapTask subclasses, builds NaviParams for INaviPlanner requests, and drives a Trafficer for
 * pushed and pulled traffic data. The order, off-route, passenger, dynamic and multi-route
 * searches plan in doInBackground through planRoute, planRouteWithTag or planBetweenRoutes on the
 * shared NavigationPlannerJson, then hand their results to the wrapper, the manager or listeners
 * in onPostExecute. After a failure, order, off-route and passenger searches can post rebuilt
 * copies of themselves on a main-looper Handler, counting attempts in the shared retryCount
 * against maxRetryCount; other runnables on the same Handler track timeouts. The lock field guards
 * swapping the tracked task fields, and destroy() sets destroyed, clears the Handler and cancels
 * planners and tracked tasks, so tasks that read destroyed stop at their next check.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.json.NavigationPlannerJson;
import com.didi.hawiinav.outer.navigation.manager.WayOutTrackerManager;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.hawiinav.v2.request.planner.INaviPlanner;
import com.didi.hawiinav.v2.request.planner.InnerNaviPlanerFactory;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.MapDebugView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the state of one navigation session: listeners, the tracked search tasks, retry counters
 * and the planners. Most fields are public and are read by the inner task classes, which share
 * them rather than keeping their own copies.
 */
public class NaviModel implements INaviContract.IModel {

    /**
     * Six seconds. It has the same value as the literal delays used when searchRouteTimeout,
     * dynamicRouteTimeout and offRouteTimeout are posted.
     */
    public static final long SEARCH_TIMEOUT_MS = 6000L;

    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    /**
     * Built in the constructor from the wrapper and the strict-mode flag. All synchronous
     * planning, traffic encoding and decoding, and session interruption go through this one
     * instance.
     */
    public final NavigationPlannerJson plannerJson;
    /**
     * Null only when the constructor receives a null wrapper. requestPlan, startLostRouting,
     * setTrafficForPushListener and the planner builders call it directly, so they need a wrapper
     * at construction.
     */
    @Nullable
    public final NavigationFlag navigationFlag;
    /**
     * Serves as the monitor for the retry runnables and the cancelled-task path of
     * SearchOrderRouteTask. Replacing orderRouteTask, offRouteTask or passengerRouteTask under it
     * keeps a retry from rebuilding a task while that task is being cleared.
     */
    public final byte[] lock = new byte[0];
    @Nullable
    public OnNavigationDataDownloaderJson routeDownloader;
    @Nullable
    public OnNavigationListener navigationListener = null;
    @Nullable
    public NavigationWrapper.OnTrafficForPushListener trafficPushListener;
    /**
     * Last listener given to requestPlan. SearchRouteTask.onPostExecute passes it back into
     * requestPlan when a keyed search returns no route.
     */
    public INaviWrapper.OnNavigationPlanListener planListener = null;
    public SearchOrderRouteTask orderRouteTask;
    public SearchRouteTask searchRouteTask;
    public SearchPassengerMutilRouteTask passengerRouteTask;
    /**
     * Created in the constructor with this model and gets trafficCallback registered at once. The
     * traffic helpers below stop and restart its push, pull and short-TTL timers.
     */
    public final Trafficer trafficer;
    /**
     * Bound to the main looper, so retries, timeout trackers and wayOutTimeoutTask run on the UI
     * thread even when posted from doInBackground. destroy() removes everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because doInBackground reads it on a worker thread while destroy() writes it on the
     * caller's thread.
     */
    public volatile boolean destroyed = false;
    /**
     * Attempt counter shared by order, off-route and passenger searches. Retries increment it, a
     * non-null order or passenger result resets it to 1, and planRoute or planBetweenRoutes
     * receives its current value. With maxRetryCount 8, a failed order search still retries at 8
     * and gives up at 9.
     */
    public int retryCount = 1;

    // set when pushed traffic data should be dropped
    public boolean trafficAbandoned;

    /**
     * Reposted by a failed order search. retrySearchMode carries that search's mode so the rebuilt
     * task plans with the same businessId.
     */
    public final TypeRunnable retryTask;
    /**
     * Reposted by a failed passenger search after getRetryGapTime(retryCount) milliseconds.
     */
    public final Runnable passengerRetryTask;

    // 偏航重试
    public final Runnable offRouteRetryTask;

    /**
     * Retry ceiling compared with retryCount. setPlanMode overwrites the default of 8.
     */
    public int maxRetryCount = 8;

    /**
     * Receives the off-route, way-out and passenger results. wayOutTimeoutTask does nothing while
     * it is null.
     */
    public NavigationWrapper.OnNavigationLostListener lostListener = null;

    public NavigationWrapper.OnNavigationPlanListener orderPlanListener = null;

    /**
     * Currently tracked off-route search. startLostRouting and offRouteRetryTask cancel it before
     * replacing it, and a cancelled task clears it only while the field still points at that task.
     */
    public SearchOrderRouteTask offRouteTask = null;

    @Nullable
    public INaviPlanner planner;

    @Nullable
    public INaviPlanner extraPlanner;

    /**
     * Posted for 6000 ms by startRouteRequest and removed in SearchDynamicRouteTask.onPostExecute;
     * it fires only a tracking event when the dynamic search runs longer.
     */
    public Runnable dynamicRouteTimeout;

    /**
     * Posted by startLostWatch and removed when a passenger or order search finishes. It only
     * records a tracking event.
     */
    public Runnable searchRouteTimeout;

    /**
     * Posted for 6000 ms by startLostRouting and offRouteRetryTask and removed in
     * SearchOrderRouteTask.onPostExecute.
     */
    public Runnable offRouteTimeout;

    /**
     * Gets near-road notices for error 30009 and parallel-road info from showParallelRoad. Both
     * calls dereference it without a check.
     */
    public OnNavigationListener onOffRouteListener;

    /**
     * Counts consecutive off-route results with code 31013 while the residential switch and voice
     * are on. A code of 31012, or any other result that reaches the check, sets it back to 0. Once
     * it reaches ApolloHawaii.yawResidentialTimes(), the next off-route request sets the global
     * and flag retry counts to 2.
     */
    public int yawResidentialCount = 0;

    public Runnable wayOutTimeoutTask;
    /**
     * Set when a way-out timeout is reported. SearchOrderRouteTask clears it when a new off-route
     * search begins and when a finished non-navigation search ends the timeout tracking.
     */
    public boolean wayOutTimeout = false;
    /**
     * Time and confidence of the last parallel-road decision. A new result within 9000 ms of it
     * can be ignored when both confidences are high.
     */
    public long lastRouteTime = 0;
    public int lastConfidence = 0;
    /**
     * True when startLostRouting received mode 111. The mode is then treated as 1, but the route
     * change also runs the confidence checks and parallel-road display.
     */
    public boolean parallelRoute = false;
    /**
     * Search mode and way-out route type of the latest startLostRouting call. offRouteRetryTask
     * reads them to rebuild the task with the same navigation type.
     */
    public int searchType = -1;
    public int routeType = -1;

    public NavigationWrapper.OnNavigationRequestStateListener requestStateListener = null;

    @Override
    public void setNavigationListener(OnNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * Every field initializer, including trafficCallback declared further down, runs before this
     * body, so registering the callback on the new Trafficer sees a non-null value.
     */
    public NaviModel(NavigationWrapper_V2 navigationWrapper, INavigationManager navigationManager) {
        this.navigationManager = navigationManager;
        if (navigationWrapper != null) {
            navigationFlag = navigationWrapper.getNavigationFlag();
        } else {
            navigationFlag = null;
        }
        this.navigationWrapper = navigationWrapper;
        // Without a flag, strict mode is off for the planner.
        boolean strict = navigationFlag != null && navigationFlag.isStrictMode();
        this.plannerJson = new NavigationPlannerJson(navigationWrapper, strict);
        this.trafficer = new Trafficer(navigationManager, this);
        this.trafficer.registerCallback(trafficCallback);

        // The three timeout runnables only record a tracking event. They cancel nothing, so a
        // search that runs past six seconds still delivers its result.
        searchRouteTimeout = new Runnable() {
            @Override
            public void run() {
                OmegaUtils.trackSimpleEvent("hawaii_search_route");
            }
        };

        dynamicRouteTimeout = new Runnable() {
            @Override
            public void run() {
                OmegaUtils.trackSimpleEvent("hawaii_dynamic_route");
            }
        };

        offRouteTimeout = new Runnable() {
            @Override
            public void run() {
                OmegaUtils.trackSimpleEvent("hawaii_off_route");
            }
        };
        // Posted 5 s after a navigation-type off-route search starts, or after
        // ApolloHawaii.offRouteTimeOut() seconds for a plain one. Route types 1 to 4 get a failure
        // report with code 90004 through the state listener. Other types call
        // onOffRouteRequestTimeOut and start timeout tracking, which onPostExecute ends once
        // wayOutTimeout is set.
        wayOutTimeoutTask = new Runnable() {
            @Override
            public void run() {
                if (null != lostListener) {
                    wayOutTimeout = true;
                    if (isWayOutRouteType()) {
                        if (isStateListenerEnabled()) {
                            NavigationStateWrapper stateWrapper = newStateWrapper(routeType);
                            stateWrapper.setErrorCode(90004);
                            notifyStateC(stateWrapper);
                        }
                    } else {
                        lostListener.onOffRouteRequestTimeOut();
                        OmegaUtils.trackJawNetworkTimeoutStart();
                    }
                    HWLog.info("nv", "nav wayout network timeout start");
                }
            }
        };

        // An AsyncTask instance runs once, so a retry builds a new task from the previous one's
        // GPS point, destination, pass points and source, and increments retryCount so the next
        // planRoute call gets the new attempt number.
        passengerRetryTask = new Runnable() {
            @Override
            public void run() {
                if (passengerRouteTask == null) {
                    HWLog.info("nv", "searchPassengerMutilRouteTask == null");
                    return;
                }

                synchronized (lock) {
                    retryCount++;
                    passengerRouteTask = new SearchPassengerMutilRouteTask(passengerRouteTask.getStartGps(),
                            passengerRouteTask.getStartLatLng(), passengerRouteTask.getPassPoints(), passengerRouteTask.getSearchSource());
                    passengerRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        };

        // Rebuilds the off-route search under the lock. The null check is repeated inside the lock
        // because onPostExecute of a cancelled task can clear the field between the two reads.
        offRouteRetryTask = new Runnable() {
            @Override
            public void run() {
                if (offRouteTask == null) {
                    HWLog.info("nv", "searchOffRouteTask == null");
                    return;
                }

                synchronized (lock) {
                    if (offRouteTask != null) {
                        offRouteTask.cancelSearch();
                    }
                    retryCount ++;

                    HWLog.info("hw", "yawResidentialCount = " + yawResidentialCount);
                    MapDebugView.pushDebugText("yawResidentialCount = " + yawResidentialCount);
                    // Example: if yawResidentialTimes() returns 3 and three 31013 results have
                    // been counted, NavigationGlobal_V2.retryCount and the flag's off-route count
                    // both become 2 before the request.
                    if (yawResidentialCount >= ApolloHawaii.yawResidentialTimes()) {
                        NavigationGlobal_V2.retryCount = 2;
                        navigationFlag.setOffRouteCount(2);
                    }
                    List<LatLng> passPoints = offRouteTask.getPassPoints();
                    offRouteTask = new SearchOrderRouteTask(true, offRouteTask.getStartGps(), offRouteTask.getStartLatLng(), offRouteTask.getSearchSource());
                    // The wrapper's remaining pass points replace the old list only when the old
                    // task had pass points and some remain. Otherwise the new task carries none,
                    // because its passPoints field starts null.
                    if (passPoints != null) {
                        List<LatLng> remains = navigationWrapper.getRemainPassPoint();
                        if (remains != null && remains.size() > 0) {
                            offRouteTask.setPassPoints(remains);
                        }
                    }

                    boolean hasNavigation = false;
                    // Modes 6 and 8 are the navigation types. Only they set a way-out type, which
                    // enables the start, failure and cancel reports and the fixed 5 s timeout in
                    // onPreExecute.
                    if (searchType == 6 || searchType == 8) {
                        offRouteTask.setWayOutType(routeType);
                        hasNavigation = true;
                    }

                    offRouteTask.setHasNavigation(hasNavigation);
                    offRouteTask.setRequestType(searchType);
                    offRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    // Restarts the six-second tracking for the new attempt. onPostExecute removes
                    // it.
                    handler.postDelayed(offRouteTimeout, 6000L);
                }
            }
        };

        // Cancels the previous order search before replacing it, so a late result of the old task
        // takes its cancelled path and cannot report a plan or post another retry.
        retryTask = new TypeRunnable() {
            @Override
            public void run() {
                if (orderRouteTask == null) {
                    return;
                }

                synchronized (lock) {
                    SearchOrderRouteTask previousTask = orderRouteTask;
                    if (previousTask == null) {
                        return;
                    }
                    previousTask.cancelSearch();
                    retryCount++;
                    orderRouteTask = new SearchOrderRouteTask(false, previousTask.getStartGps(),
                            previousTask.getStartLatLng(), previousTask.getSearchSource());
                    orderRouteTask.setPassPoints(previousTask.getPassPoints());
                    orderRouteTask.setSearchMode(retrySearchMode);
                    orderRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        };

    }

    /**
     * Adapts the wrapper-facing state callbacks to requestStateListener. The field is read when
     * each callback fires, so a later setRequestStateListener, or the null set by reset or
     * destroy, takes effect for planners already running.
     */
    public final INaviWrapper.OnNavigationRequestStateListener createRequestStateListener() {
        return new INaviWrapper.OnNavigationRequestStateListener() {
            @Override
            public void onRequestSent(@NonNull NavigationStateWrapper state) {
                if (requestStateListener != null) {
                    requestStateListener.onRequestStart(state);
                }
            }

            @Override
            public void onRequestSucceeded(@NonNull NavigationStateWrapper state) {
                if (requestStateListener != null) {
                    requestStateListener.onRequestSuccess(state);
                }
            }

            @Override
            public void onRequestFailed(@NonNull NavigationStateWrapper state) {
                if (requestStateListener != null) {
                    requestStateListener.onRequestFail(state);
                }
            }

            @Override
            public void onRequestCanceled(@NonNull NavigationStateWrapper state) {
                if (requestStateListener != null) {
                    requestStateListener.onRequestCancel(state);
                }
            }
        };
    }

    public final NavigationStateWrapper newStateWrapper(int type) {
        NavigationStateWrapper stateWrapper = new NavigationStateWrapper();
        stateWrapper.setType(type);
        return stateWrapper;
    }

    public final boolean isStateListenerEnabled() {
        // Both the route-state switch and a registered listener are needed. The four notify
        // methods and the way-out timeout report nothing otherwise.
        return ApolloHawaii.getRouteStateCallbackEnabled() && requestStateListener != null;
    }

    public final boolean isWayOutRouteType() {
        // True only for route types 1, 2, 3 and 4. wayOutTimeoutTask uses it to choose between a
        // failure report and the lost listener's timeout callback.
        return (1 == routeType)
                || (2 == routeType)
                || (3 == routeType)
                || (4 == routeType);
    }

    /**
     * notifyStateA to notifyStateD map to the start, success, fail and cancel callbacks. Call
     * sites pair them as they stand: a cancelled off-route reports success (B) with 90000, a
     * finished off-route reports fail (C) with its code and routes, and a begun off-route reports
     * start (A).
     */
    public final void notifyStateD(NavigationStateWrapper stateWrapper) {
        if (isStateListenerEnabled()) {
            requestStateListener.onRequestCancel(stateWrapper);
        }
    }

    /**
     * Sent with 90000 by cancelSearch and by the cancelled branch of onPostExecute. The task's
     * timeoutHandled flag keeps it to one report per task.
     */
    public final void notifyStateB(NavigationStateWrapper stateWrapper) {
        if (isStateListenerEnabled()) {
            requestStateListener.onRequestSuccess(stateWrapper);
        }
    }

    public final void notifyStateA(NavigationStateWrapper stateWrapper) {
        if (isStateListenerEnabled()) {
            requestStateListener.onRequestStart(stateWrapper);
        }
    }

    public final void notifyStateC(NavigationStateWrapper stateWrapper) {
        if (isStateListenerEnabled()) {
            requestStateListener.onRequestFail(stateWrapper);
        }
    }

    /**
     * Chooses one traffic mode. With rainbow push enabled it starts the push timer with interval
     * and start timeout of -1 and refreshes pull without hold. With strict mode and short TTL it
     * turns on short-TTL streaming. Otherwise it only restarts pull with hold.
     */
    @Override
    public void setTrafficForPushListener(NavigationWrapper.OnTrafficForPushListener listener) {

        trafficPushListener = listener;
        if (ApolloHawaii.isRainbowPushEnabled()) {
            startTrafficTimer(true, -1, -1);
            refreshTraffic(false);
        } else if (navigationFlag.isStrictMode() && ApolloHawaii.isDolphinShortTtl()) {
            setTrafficStreaming(true);
            refreshTraffic(false);
        } else {
            refreshTraffic(true);
        }
    }

    /**
     * Falls back from a failed push: pull restarts with hold, and the push timer restarts with a
     * 120000 ms interval (2 * 60 * 1000) and a start timeout of 0.
     */
    public final void resetTrafficTimer() {
        refreshTraffic(true);
        startTrafficTimer(true, 2 * 60 * 1000L, 0L);
    }

    /**
     * Stops push before starting it, so the new interval and start timeout replace any running
     * timer instead of adding a second one.
     */
    public final void startTrafficTimer(boolean autoRenew, long interval, long startTimeout) {
        if (trafficer == null) {
            return;
        }
        trafficer.stopPush();
        trafficer.startPush(autoRenew, interval, startTimeout);
    }

    /**
     * The argument goes unchanged to setPullEnabled, so setTrafficPaused(false) calls
     * setPullEnabled(false).
     */
    public final void setTrafficPaused(boolean paused) {
        if (trafficer == null) {
            return;
        }
        trafficer.setPullEnabled(paused);
    }

    /**
     * Pull is stopped before restarting, so only one pull cycle runs with the new hold flag.
     */
    public final void refreshTraffic(boolean hold) {
        if (trafficer == null) {
            return;
        }
        trafficer.stopPull();
        trafficer.startPull(hold);
    }

    public final void setTrafficStreaming(boolean on) {
        if (trafficer == null) {
            return;
        }
        trafficer.stopShortTtl();
        trafficer.startShortTtl(on);
    }

    /**
     * The trafficer's results: data goes to the wrapper (a null wrapper drops it), pushes to the
     * push listener; a push timeout marks the traffic abandoned.
     */
    public final ITraffic.OnTrafficDataCallback trafficCallback = new NaviModelTrafficCallback(this);

    @Override
    public void setBusUserPoints(List<LatLng> points) {
        if (plannerJson != null) {
            plannerJson.setViaPoints(points);
        }
    }

    @Override
    public void setUserAttachPoints(List<NavigationGpsDescriptor> points) {
        if (plannerJson != null) {
            plannerJson.setGpsHistory(points);
        }
    }

    @Override
    public boolean startNavigationPlan(NavigationWrapper.OnNavigationPlanListener listener,
                  LatLng startPoint, LatLng endPoint, float startMapAngle, boolean useHighway,
                  boolean useFerry, boolean useTraffic, boolean requestTraffic, List<LatLng> passPoints,
                  int priority, String routeTag) {
        if (listener == null || startPoint == null || endPoint == null) {
            return false;
        }

        SearchRouteTask2 task = new SearchRouteTask2();
        task.setPlanListener(listener);
        task.setEndpoints(startPoint, endPoint);
        task.setHeading(startMapAngle);
        task.setRequireTrafficInfo(requestTraffic);
        task.setUseHighway(useHighway);
        task.setUseFerry(useFerry);
        task.setAllowRetry(useTraffic);
        task.setSearchType(priority);
        task.setRouteTag(routeTag);
        task.setPassPoints(passPoints);
        task.execute();
        return true;
    }

    @Override
    public void setPlanMode(int type) {
        maxRetryCount = type;
    }

    @Override
    public void startLostWatch(NavigationGpsDescriptor startGpsPoint, LatLng endLatLng, List<LatLng> passPoints,
                               String searchSource, final NavigationWrapper.OnNavigationLostListener navigationLostListener) {

        this.lostListener = navigationLostListener;
        passengerRouteTask = new SearchPassengerMutilRouteTask(startGpsPoint, endLatLng, passPoints, searchSource);
        passengerRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        handler.postDelayed(searchRouteTimeout, 6000);

    }

    @Override
    public void startPlanning(int searchMode, NavigationGpsDescriptor startGpsPoint, LatLng endLatLng, List<LatLng> passPoints,
                              String uid, NavigationWrapper.OnNavigationPlanListener navigationListener) {
        this.orderPlanListener = navigationListener;
        handler.removeCallbacks(retryTask);
        orderRouteTask = new SearchOrderRouteTask(false, startGpsPoint, endLatLng, uid);
        orderRouteTask.setSearchMode(searchMode);
        orderRouteTask.setPassPoints(passPoints);
        orderRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void startLostRouting(int searchMode, NavigationGpsDescriptor startGpsPoint, LatLng endLatLng, List<LatLng> passPoints,
                                 String uid, NavigationWrapper.OnNavigationLostListener navigationLostListener,
                                 OnNavigationListener offRouteNavigationListener, int routeType) {

        onOffRouteListener = offRouteNavigationListener;
        lostListener = navigationLostListener;
        if (searchMode == 111) {
            parallelRoute = true;
            searchMode = 1;
        } else {
            parallelRoute = false;
        }
        searchType = searchMode;
        this.routeType = routeType;
        HWLog.info("hw", "NavigationWrapper onOffRoute searchType: " + searchMode);
        retryCount = 1;
        // Cancelling the old task makes its onPostExecute take the cancelled path, so a stale
        // off-route result cannot change the route.
        if (offRouteTask != null) {
            offRouteTask.cancelSearch();
        }

        // A timeout queued by the previous off-route search would otherwise fire during this one.
        handler.removeCallbacks(wayOutTimeoutTask);

        retryCount ++;

        HWLog.info("hw", "yawResidentialCount = " + yawResidentialCount);
        MapDebugView.pushDebugText("yawResidentialCount = " + yawResidentialCount);
        // Same residential limit as offRouteRetryTask: once enough 31013 results are counted, both
        // retry counts become 2 before the request goes out.
        if (yawResidentialCount >= ApolloHawaii.yawResidentialTimes()) {
            NavigationGlobal_V2.retryCount = 2;
            navigationFlag.setOffRouteCount(2);
        }

        boolean hasNavigation = false;
        offRouteTask = new SearchOrderRouteTask(true, startGpsPoint, endLatLng, uid);
        if (passPoints != null) {
            List<LatLng> remains = navigationWrapper.getRemainPassPoint();
            if (remains != null && remains.size() > 0) {
                offRouteTask.setPassPoints(remains);
            }
        }
        // Modes 6 and 8 attach the way-out route type. The task then sends state reports and posts
        // the fixed 5 s way-out timeout.
        if (searchMode == 6 || searchMode == 8) {
            hasNavigation = true;
            offRouteTask.setWayOutType(routeType);
        }
        offRouteTask.setHasNavigation(hasNavigation);
        offRouteTask.setRequestType(searchMode);

        offRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        handler.postDelayed(offRouteTimeout, 6000);
    }

    @Override
    public void startExtraRouteSearch(String routeName, INaviWrapper.OnNavigationPlanListener listener,
                                      OnNavigationDataDownloaderJson downloaderJson,
                                      LatLng startPoint, LatLng endPoint,
                                      float startMapAngle, boolean useHighway, boolean useFerry,
                                      boolean useTraffic, boolean requestTraffic, List<LatLng> passPoints,
                                      int sourceType, int priority, float sdkPtsHint, String followRouteId, int confId, int strategy) {

        if (TextUtils.isEmpty(routeName)) {
            SearchRouteSubTask task = new SearchRouteSubTask(startPoint, endPoint, startMapAngle,
                    useHighway, useFerry, useTraffic, requestTraffic, passPoints, sourceType,
                    priority, sdkPtsHint, followRouteId, confId, strategy);

            task.addPlanListener(listener);
            task.setRouteDownloader2(downloaderJson);
            task.execute();
        } else {

            // A running, non-cancelled search with the same name is left alone. The new listener
            // is not attached to it in this case.
            if (searchRouteTask != null && routeName.equals(searchRouteTask.routeKey)
                    && !searchRouteTask.isTaskCancelled()) {
                return;
            }

            // Cancelling the old task also sets searchRouteTask to null before the new task is
            // stored.
            if (searchRouteTask != null) {
                searchRouteTask.cancelRoute(true);
            }

            searchRouteTask = new SearchRouteTask(startPoint, endPoint, startMapAngle,
                    useHighway, useFerry, useTraffic, requestTraffic, passPoints, sourceType,
                    priority, sdkPtsHint, followRouteId, confId, strategy);

            searchRouteTask.setRouteKey(routeName);
            searchRouteTask.addPlanListener(listener);
            searchRouteTask.setRouteDownloader3(downloaderJson);
            searchRouteTask.execute();
        }
    }

    @Override
    public void startRouteRequest(int trafficFlag, String extTrafficId, List<LatLng> passPoints,
                                  NavigationGpsDescriptor startGpsPoint, LatLng endLatLng, String uid) {
        (new SearchDynamicRouteTask(startGpsPoint, endLatLng, passPoints, extTrafficId, trafficFlag, uid))
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        handler.postDelayed(dynamicRouteTimeout, 6000);
    }

    @Override
    public void startRouteRefresh(int trafficFlag, String extTrafficId, List<LatLng> passPoints,
                                  NavigationGpsDescriptor startGpsPoint, LatLng endLatLng, String uid, String trafficPolicy, boolean rankerFlag) {
        (new SearchMultiRouteTask(startGpsPoint, endLatLng, passPoints, extTrafficId, trafficFlag, uid, trafficPolicy, rankerFlag))
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public byte[] encodeNavigationData(String routeId, boolean traffic, HashMap<Long, NavAttachedPoint> carGroupPoints, boolean isMJOScene) {
        HWLog.info("getTrafficRequest", "mjo hasMJOEvent:"+isMJOScene);
        return plannerJson.buildTrafficStatusReq(routeId, traffic, isMJOScene, carGroupPoints);
    }

    @Override
    public NavigationData parseNavigationData(String routeId, boolean hasTraffic, HashMap<Long, NavAttachedPoint> carGroupPoints, boolean isMJOScene) {
        HWLog.info("searchTrafficData", "mjo hasMJOEvent:"+isMJOScene);
        return plannerJson.requestTrafficData(routeId, hasTraffic, isMJOScene, carGroupPoints);
    }

    @Override
    public NavigationData decodeNavigationData(String routeId, byte[] respData) {
        return plannerJson.parseTrafficResponse(routeId, respData);
    }

    @Override
    public byte[] serializeNavigationData(String routeId, boolean traffic, HashMap<Long, NavAttachedPoint> carGroupPoints, boolean isMJOScene) {
        return plannerJson.requestTrafficBytes(routeId, traffic, isMJOScene, carGroupPoints);
    }

    @Override
    public NavigationPlanResult setTestData(byte[] planRespBytes) {
        if (plannerJson != null) {
            return plannerJson.parseRouteBytes(planRespBytes);
        }
        return null;
    }

    @Override
    public void setTrafficDataForPush(byte[] pushData) {
        if (trafficAbandoned) {
            HWLog.info("XTP", "TrafficAbandon");
            return;
        }
        if (pushData != null && pushData.length > 0) {
            NavigationData navigationData = decodeNavigationData(navigationManager.getActiveRoute().getSourceTag(), pushData);
            if (navigationData == null) {
                HWLog.info("XTP", "pushparse=null");
                resetTrafficTimer();
                return;
            }
            navigationData.fromPush = true;
            HWLog.info("navsdk", "setExtendData for push");
            // status becomes the push timer interval in milliseconds. Example: status 3000 is 5000
            // or less, so it becomes 120000 and the next push is expected after two minutes;
            // status 90000 is kept.
            if (navigationData.status <= 5000) {
                navigationData.status = 120000;
            }
            // Pull is switched off while valid push data keeps arriving. The push timer then
            // restarts with the interval from the data.
            setTrafficPaused(false);
            startTrafficTimer(true, navigationData.status, -1L);
            HWLog.info("XTP", "pushTraffic");
            navigationWrapper.setTrafficData(navigationData);
            return;
        }
        HWLog.info("XTP", "pushData=null");
        resetTrafficTimer();
    }

    @Override
    public boolean requestPlan(int priority, INaviWrapper.OnNavigationPlanListener listener) {
        planListener = listener;
        if (navigationFlag.getPageTitle() != null && searchRouteTask != null
                && navigationFlag.getPageTitle().equals(searchRouteTask.getRouteKey())) {
            searchRouteTask.addPlanListener(listener);
            return true;
        }
        this.navigationWrapper.setIsFirstRoute(!(priority == 2 || priority == 3 || priority == 4));
        int calculatePriority = priority == 2 ? 0 : priority;

        return this.navigationWrapper.calculateRoute(calculatePriority);
    }

    @Override
    public void startWayOutRoute(CarNavInternalEngine.WayOutInfo wayOutInfo, int trafficFlag, DriverRouteParamReq driverOption,
                                  NavigationGpsDescriptor startGpsPoint, long lastRouteId, int passPointCount,
                                  LatLng pointA, LatLng pointB, List<NaviPoi> passPoints, RouteStrategy strategy, INaviWrapper.OnNavigationLostListener navigationLostListener) {
        if (planner != null){
            planner.cancel();
        }
        DriverParams driverParams = NavigationWrapper_V2.driverParams(driverOption);

        NaviPoi startPoi = new NaviPoi();
        startPoi.point = pointA;
        NaviPoi endPoi = new NaviPoi();

        NavigationPlanDescriptor  descriptor = navigationWrapper.getCurrentRoute();
        if(descriptor!=null){
            // The cast requires the wrapper's current route to be a NavigationPlanDescriptor_V2.
            Route route = ((NavigationPlanDescriptor_V2)descriptor).route;
            if(route!=null){
                if(route.getEndPoi()!=null){
                    endPoi.uid = route.getEndPoi().poiId;
                    endPoi.name = route.getEndPoi().title;
                    endPoi.address = route.getEndPoi().address;
                }
            }
        }
        endPoi.point = pointB;
        endPoi.pointSource = driverOption.endPointSource;
        NaviParams naviParams = new NaviParams(startPoi, endPoi, passPoints);
        naviParams.setPassPointCnt(passPointCount);
        naviParams.setCurrentPoint(startGpsPoint);
        naviParams.setCurrentIndex(navigationFlag.getSourceType());
        naviParams.setLastRouteId(lastRouteId);
        naviParams.setYawType(wayOutInfo.mainSideYaw);
        naviParams.setLastGpsTime(navigationFlag.getSequence());
        naviParams.setForceYaw(wayOutInfo.forceYaw == 1);

        NavigationGpsDescriptor lastBindPoint;
        // For way-out type 1, the last bind point, its times and its coordinate index come from
        // the engine's way-out info. Every other type takes them from the navigation flag. The int
        // casts keep only the low 32 bits of longer values.
        if (wayOutInfo.wayOutType == 1) {
            lastBindPoint = NaviUtil.toGpsDescriptorFromLatLng(wayOutInfo.point);
            lastBindPoint.receiveTime = wayOutInfo.bindTimestamp;
            lastBindPoint.time = wayOutInfo.currentTimeSec;
            naviParams.setLastBindGpsTime((int) lastBindPoint.receiveTime);
            naviParams.setLastBindIndex((int) wayOutInfo.coorIdx);
        } else {
            lastBindPoint = NaviUtil.toGpsDescriptorFromLatLng(navigationFlag.getEndPoint());
            lastBindPoint.receiveTime = navigationFlag.getRequestId();
            lastBindPoint.time = navigationFlag.getTimestamp();
            naviParams.setLastBindGpsTime((int) navigationFlag.getRequestId());
            naviParams.setLastBindIndex(navigationFlag.getSourceType());
        }
        naviParams.setLastBindPoint(lastBindPoint);

        naviParams.setNaviPage(navigationFlag.getRetryCount());
        naviParams.setTripId(driverOption.tripId);
        // The route strategy is sent only when the flag's initial state differs from -1.
        if (navigationFlag.getInitState() != -1) {
            naviParams.setRouteStrategy(strategy);
        }
        if (wayOutInfo.wayOutType == 1
                || wayOutInfo.wayOutType == 111) {
            planner = InnerNaviPlanerFactory.createReroutePlanner(driverParams, naviParams,
                    navigationLostListener);
        } else if (wayOutInfo.wayOutType == 8) {
            planner = InnerNaviPlanerFactory.createElevatedRoutePlanner(driverParams, naviParams,
                    navigationLostListener, ApolloHawaii.getRouteStateCallbackEnabled() ? createRequestStateListener() : null,
                    wayOutInfo.pendingIndex);
        } else if (wayOutInfo.wayOutType == 6) {
            planner = InnerNaviPlanerFactory.createParallelRoutePlanner(driverParams, naviParams,
                    navigationLostListener, ApolloHawaii.getRouteStateCallbackEnabled() ? createRequestStateListener() : null,
                    wayOutInfo.pendingIndex);
        }

        if (planner != null) {
            planner.execute();
        }

    }

    @Override
    public void requestPlanWithId(DriverRouteParamReq driverOption, LatLng startPoint,
                                   NaviPoi endPoint, List<NaviPoi> passPoints, NavigationGpsDescriptor startGpsPoint,
                                   long lastRouteId, int passPointCount, RouteStrategy strategy, INaviWrapper.OnNavigationPlanListener navigationPlanListener) {

        if (planner != null){
            planner.cancel();
        }
        DriverParams driverParams = NavigationWrapper_V2.driverParams(driverOption);

        NaviPoi startPoi = new NaviPoi();
        startPoi.point = startPoint;

        NaviParams naviParams = new NaviParams(startPoi, endPoint, passPoints);
        naviParams.setPassPointCnt(passPointCount);
        naviParams.setCurrentPoint(startGpsPoint);
        naviParams.setCurrentIndex(navigationFlag.getSourceType());
        naviParams.setLastRouteId(lastRouteId);
        naviParams.setLastGpsTime(navigationFlag.getSequence());

        NavigationGpsDescriptor lastBindPoint;
        lastBindPoint = NaviUtil.toGpsDescriptorFromLatLng(navigationFlag.getEndPoint());
        lastBindPoint.receiveTime = navigationFlag.getRequestId();
        lastBindPoint.time = navigationFlag.getTimestamp();
        naviParams.setLastBindGpsTime((int) navigationFlag.getRequestId());
        naviParams.setLastBindIndex(navigationFlag.getSourceType());

        naviParams.setLastBindPoint(lastBindPoint);

        naviParams.setNaviPage(navigationFlag.getRetryCount());
        naviParams.setTripId(driverOption.tripId);
        if (navigationFlag.getInitState() != -1) {
            naviParams.setRouteStrategy(strategy);
        }
        planner = InnerNaviPlanerFactory.createDriverRoutePlanner(driverParams, naviParams, navigationPlanListener);
        if (planner != null) {
            planner.execute();
        }

    }

    @Override
    public void requestPlanWithPoiParams(int requestType, int resultType, List<NaviPoi> passPoints, int routeCnt,
                                     String routeScene, boolean useFerry, long lastRouteId, DriverRouteParamReq driverOption,
                                     NavigationGpsDescriptor startGpsPoint,long lastRouteId2, int sessionId, LatLng pointA, LatLng pointB, String strategy,
                                     RouteStrategy requestTypeParam, INaviWrapper.OnNavigationPlanListener navigationListener, boolean hasRouteRank,
                                     @Nullable INaviWrapper.RefreshOption refreshOption) {

        boolean hasExtraRefresh = requestType == 5;
        if (planner != null && !hasExtraRefresh) {
            planner.cancel();
        }
        DriverParams driverParams = NavigationWrapper_V2.driverParams(driverOption);

        NaviPoi startPoi = new NaviPoi();
        startPoi.point = pointA;
        NaviPoi endPoi = new NaviPoi();
        NavigationPlanDescriptor  descriptor = navigationWrapper.getCurrentRoute();
        if(descriptor!=null){
            Route route = ((NavigationPlanDescriptor_V2)descriptor).route;
            if(route!=null){
                if(route.getEndPoi()!=null){
                    endPoi.uid = route.getEndPoi().poiId;
                    endPoi.name = route.getEndPoi().title;
                    endPoi.address = route.getEndPoi().address;
                }
            }
        }
        endPoi.point = pointB;
        endPoi.pointSource = driverOption.endPointSource;

        // For type 9 the driver option's end name and uid replace the values copied from the
        // current route.
        if (requestType == 9) {
            endPoi.name = driverOption.endName;
            endPoi.uid = driverOption.endUid;
        }

        NaviParams naviParams = new NaviParams(startPoi, endPoi, passPoints);
        naviParams.setPassPointCnt(routeCnt);

        naviParams.setNaviPage(navigationFlag.getRetryCount());
        naviParams.setTripId(driverOption.tripId);
        if (hasExtraRefresh) {
            naviParams.setToRankerJson(strategy);
        }

        if (navigationFlag.getInitState() != -1) {
            naviParams.setRouteStrategy(requestTypeParam);
        }
        naviParams.setCurrentPoint(startGpsPoint);
        naviParams.setCurrentIndex(navigationFlag.getSourceType());

        naviParams.setLastBindGpsTime((int) navigationFlag.getRequestId());
        naviParams.setLastGpsTime(navigationFlag.getSequence());
        naviParams.setLastBindIndex(navigationFlag.getSourceType());

        // Unlike the other builders, this last bind point carries no receive time or GPS time.
        naviParams.setLastBindPoint(NaviUtil.toGpsDescriptorFromLatLng(navigationFlag.getEndPoint()));

        naviParams.setLastRouteId(lastRouteId2);

        // A route scene also sends sessionId as the route count and the ids of routes already
        // passed.
        if (!TextUtils.isEmpty(routeScene)) {
            naviParams.setRouteScene(routeScene);
            naviParams.setRouteCnt(sessionId);
            naviParams.setRouteIds(navigationManager.getPassedRouteIds());
        }
        naviParams.setRankerFlag(hasRouteRank);
        // Event icon data is added only for result type 5, a refresh type of 0 or more and a
        // non-empty reason. sessionId is then sent as the route count.
        if (resultType == 5
                && refreshOption != null
                && refreshOption.refreshType >= 0
                && !TextUtils.isEmpty(refreshOption.refreshReason)) {
            naviParams.setEventIconId(refreshOption.refreshReason);
            naviParams.setEventIconIndex(refreshOption.refreshType);
            naviParams.setRouteCnt(sessionId);
        }
        if (requestType == 9) {
            planner = InnerNaviPlanerFactory.createNaviSceneRoutePlanner(driverParams, naviParams, navigationListener);
        } else if (requestType == 10) {
            planner = InnerNaviPlanerFactory.createRouteStrategyPlanner(driverParams, naviParams, navigationListener);
        } else if (requestType == 11) {
            planner = InnerNaviPlanerFactory.createPassPointChangePlanner(driverParams, naviParams, navigationListener);
        } else if (requestType == 5) {
            // Only one multi-route refresh runs at a time. A new type 5 request cancels the
            // previous extra planner.
            if (extraPlanner != null) {
                extraPlanner.cancel();
            }
            extraPlanner = InnerNaviPlanerFactory.createMultiRoutePlanner(driverParams, naviParams, navigationListener);
        }  else if (requestType == 12) {
            planner = InnerNaviPlanerFactory.createChangeDestRoutePlanner(driverParams, naviParams, navigationListener);
        }

        if (!hasExtraRefresh) {
            planner.execute();
        } else {
            extraPlanner.execute();
        }
    }

    @Override
    public void reset() {
        if (trafficer == null) {
            return;
        }
        trafficer.stopAll();
        requestStateListener = null;
    }

    @Override
    public void clearSession() {
        plannerJson.setSearchInterrupted(true);
    }

    @Override
    public void setEnabled(boolean flag) {
        plannerJson.setNormalRequestMode(flag);
    }

    @Override
    public void cancel() {
        if (navigationFlag != null && DriverRouteSourceReq.isDriverRouteSource(navigationFlag.getMatchIndex())) {
            if (routeDownloader == null) {
                HWLog.info("nav", "error routedownloader null");
                return;
            }
            DriverRouteParamReq driverOption = routeDownloader.doParamGet();
            DriverParams driverParams = NavigationWrapper_V2.driverParams(driverOption);

            NaviPoi startPoi = null;
            NaviPoi endPoi = null;
            List<NaviPoi> passPoints = null;
            NaviParams naviParams = new NaviParams(startPoi, endPoi, passPoints);
            naviParams.setNaviPage(navigationFlag.getRetryCount());
            naviParams.setTripId(driverOption.tripId);

            INaviPlanner plannerTemp = InnerNaviPlanerFactory.createArrivedDestinationPlanner(driverParams, naviParams);
            plannerTemp.execute();
        } else if (plannerJson != null) {
            plannerJson.startArriveDestRequest();
        }

    }

    @Override
    public void setRequestStateListener(NavigationWrapper.OnNavigationRequestStateListener requestStateListener) {
        this.requestStateListener = requestStateListener;
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson routeDownloader) {
        this.routeDownloader = routeDownloader;
        plannerJson.setPrimaryDownloader(routeDownloader);
    }

    @Override
    public void setRouteKey(String routeKey) {
        if (trafficer != null) {
            trafficer.setRouteId(routeKey);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (planner != null) {
            planner.cancel();
        }
        if (extraPlanner != null) {
            extraPlanner.cancel();
        }
        requestStateListener = null;
        if (offRouteTask != null) {
            offRouteTask.cancelSearch();
        }
        if (orderRouteTask != null) {
            orderRouteTask.cancelSearch();
        }
    }

    @Override
    public NavigationPlanResult planRouteLegacy(Context appCtx, LatLng startPoint, LatLng endPoint, float startMapAngle,
                                                boolean useHighway, boolean useFerry, boolean useTraffic, boolean requestTraffic,
                                                List<LatLng> passPoints, int hasTraffic, float carSpeed, String uid, int businessId, boolean forceOldProtoV1,
                                                int requestType, long followRouteId) throws Exception {
        HWLog.info("hw", "searchDriveRoute");
        NavigationPlanResult retList = plannerJson.planRoute(appCtx, startPoint, endPoint, startMapAngle,
                useHighway, useFerry, useTraffic, requestTraffic, passPoints, hasTraffic, carSpeed, uid,
                businessId, 1, null, followRouteId, forceOldProtoV1, requestType, null, false);
        if (retList != null && navigationListener != null) {
            navigationListener.onTrafficData(retList.navigationData);
        }

        return retList;
    }

    @Override
    public NavigationPlanResult planRoute(Context appCtx, LatLng startPoint, LatLng endPoint, float startMapAngle,
                                          boolean useHighway, boolean useFerry, boolean useTraffic, boolean requestTraffic,
                                          List<LatLng> passPoints, int hasTraffic, float carSpeed,
                                          String uid, int businessId, int requestType, long followRouteId) throws Exception {
        return planRouteLegacy(appCtx, startPoint, endPoint, startMapAngle,
                useHighway, useFerry, useTraffic, requestTraffic, passPoints, hasTraffic, carSpeed, uid,
                businessId, false, requestType, followRouteId);
    }

    @Override
    public NavigationPlanResult planRouteWithTag(Context appCtx, LatLng startPoint, LatLng endPoint, float startMapAngle,
                                                 boolean useHighway, boolean useFerry, boolean useTraffic, boolean requestTraffic,
                                                 List<LatLng> passPoints, int hasTraffic, float carSpeed, String uid,
                                                 int businessId, int retryCount, String vehicleTag, long followRouteId,
                                                 String dpvExtraPolicy, boolean ext) throws Exception {
        HWLog.info("hw", "searchDriveRoute");
        NavigationPlanResult retList = plannerJson.planRoute(appCtx, startPoint, endPoint, startMapAngle,
                useHighway, useFerry, useTraffic, requestTraffic, passPoints, hasTraffic, carSpeed, uid,
                businessId, retryCount, vehicleTag, followRouteId, false, 0, dpvExtraPolicy, ext);
        if (retList != null && navigationListener != null) {
            navigationListener.onTrafficData(retList.navigationData);
        }

        return retList;
    }

    @Override
    public NavigationPlanResult planBetweenRoutes(int requestType, int trafficFlag, int retryCount, long exclusiveRouteId,
                                                  Route primaryRoute, Route excludedRoute,
                                                  NavigationGpsDescriptor startPoint,
                                                  int requestSourceType) {
        HWLog.info("hw", "searchOffRouteRequest:" + trafficFlag);

        if (plannerJson == null) {
            NaviUtil.reportEvent(null, "searchOffRoute", "this.naviSearcher == null: "
                    + Log.getStackTraceString(new Exception()));
            return null;
        }
        if (primaryRoute == null || excludedRoute == null) {
            return null;
        }

        NavigationPlanResult res = plannerJson.planRouteWithRetry(requestType, primaryRoute, excludedRoute,
                trafficFlag, exclusiveRouteId, retryCount, startPoint, requestSourceType);
        HWLog.info("hw", "searchOffRouteResponse: " + trafficFlag + " response: " + (res == null ? "0" : "1"));

        return res;
    }

    /**
     * Multi-route refresh started by startRouteRefresh. It plans with businessId -5, and
     * onPostExecute hands the result, null included, to setDynamicNavData(-5, ...).
     */
    public class SearchMultiRouteTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor_V2>> {

        public final NavigationGpsDescriptor startGpsPoint;
        public final LatLng endLatLng;
        public final List<LatLng> passPoints;
        public final String extTrafficId;
        public final int trafficFlag;
        public final String uid;
        public String trafficPolicy;
        public boolean rankerFlag;
        public int errorCode = -1;

        public SearchMultiRouteTask(NavigationGpsDescriptor startGpsPoint, LatLng endLatLng, List<LatLng> passPoints, String extTrafficId, int trafficFlag, String uid, String trafficPolicy, boolean rankerFlag) {
            this.startGpsPoint = startGpsPoint;
            this.passPoints = passPoints;
            this.extTrafficId = extTrafficId;
            this.trafficFlag = trafficFlag;
            this.endLatLng = endLatLng;
            this.uid = uid;
            this.trafficPolicy = trafficPolicy;
            this.rankerFlag = rankerFlag;
        }

        private boolean isSearchCancelled() {
            return (destroyed);
        }

        @Override
        public ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            if (isSearchCancelled()) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> result = null;
            // The source "bus" may plan without a GPS fix, in which case the start point stays
            // null. Any other source needs one.
            if (!uid.equals("bus") && startGpsPoint == null) {
                return null;
            }

            NavigationGpsDescriptor gpsPoint = startGpsPoint;
            int orientation = 0;
            float accuracy = 0;
            LatLng startPoint = null;
            float mapAngle = 0;
            if (gpsPoint != null) {
                accuracy = gpsPoint.accuracy;
                startPoint = new LatLng(gpsPoint.longitude, gpsPoint.latitude);
                orientation = (int) gpsPoint.speed;
                mapAngle = gpsPoint.heading;
            }

            NavigationPlanResult planResult;
            try {
                HWLog.d("alex", "SearchMultiRouteTask");
                // 多路线
                planResult = planRouteWithTag(HWContextProvider.getContext(), startPoint, endLatLng,
                        accuracy, false, false, true, true, passPoints, orientation,
                        mapAngle, uid, -5, trafficFlag, extTrafficId, navigationManager.getCurrentRouteId(), trafficPolicy, rankerFlag);
                if (planResult == null) {
                    return null;
                }
                result = planResult.planDescriptors;
                errorCode = planResult.code;
            } catch (Exception e) {
                // A failed request marks the network check as failed, reports every exception
                // except IOException subtypes as a crash, and leaves result null.
                Check.markFail("导航网络请求");
                if (!(IOException.class.isAssignableFrom(e.getClass()))) {
                    CrashTryCatcher.reportCrash(e);
                }
            }

            return result;
        }

        @Override
        public void onPreExecute() {
            HWLog.info("navsdk", "SearchMultiRouteTask start");
            // After destroy the task skips super.onPreExecute, and doInBackground then returns
            // null.
            if (isSearchCancelled()) {
                return;
            }
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> result) {
            super.onPostExecute(result);
            HWLog.info("navsdk", "SearchMultiRouteTask end");
            if (result != null && result.size() > 0) {
                Check.markSuccess("导航网络请求");
                Check.markSuccess("多路线请求是否成功");
            }
            navigationWrapper.setDynamicNavData(-5, result);

            // Error code 999 goes to the navigation listener as the announcement text "999".
            if (errorCode == 999 && navigationListener != null) {
                navigationListener.onAnnouncementText(String.valueOf(errorCode));
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Runs one order-plan search, or one off-route search when wayOutSearch is true. onPostExecute
     * routes the result, reports state and schedules the next retry. A cancelled task reports -1
     * and never retries.
     */
    public class SearchOrderRouteTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor_V2>> {

        /**
         * Passed to planBetweenRoutes in its trafficFlag position for off-route searches.
         */
        public int requestType;
        /**
         * Set for modes 6 and 8. It decides between route-lost and search-finished callbacks and
         * enables state reports.
         */
        public boolean hasNavigation = false;
        /**
         * Copied from the response's navigation data flag and applied to the wrapper after an
         * order search.
         */
        public boolean mandatory;
        public String searchSource;
        /**
         * Stays -1 when no response arrives. The failure report then uses 90001.
         */
        public int errorCode = -1;
        public List<LatLng> passPoints = null;
        public final boolean wayOutSearch; // 0 正常，1 偏航
        public NavigationGpsDescriptor startGps;
        /**
         * Holds the constructor's endPoint argument, the destination. The retry runnables pass
         * getStartLatLng() back into the same position.
         */
        public LatLng startLatLng;
        public boolean cancelled = false;// search取消
        /**
         * Chooses the businessId of an order search in doInBackground.
         */
        public int searchMode = 0;
        public int wayOutType;
        /**
         * Set once the 90000 cancel report is sent, so cancelSearch and the cancelled branch of
         * onPostExecute do not both send it.
         */
        public boolean timeoutHandled = false;
        /**
         * Records the send count when an off-route search starts and reports the route source tag,
         * cancel state and error code when it ends.
         */
        public final WayOutTrackerManager wayOutTracker = new WayOutTrackerManager();
        public SearchOrderRouteTask(boolean isWayOutRoute, NavigationGpsDescriptor startPoint, LatLng endPoint, String uid) {
            this.wayOutSearch = isWayOutRoute;
            this.searchSource = uid;
            this.startGps = startPoint;
            this.startLatLng = endPoint;
        }

        private boolean isSearchCancelled() {
            return (destroyed || cancelled);
        }

        public LatLng getStartLatLng() {
            return startLatLng;
        }

        public List<LatLng> getPassPoints() {
            return passPoints;
        }

        public NavigationGpsDescriptor getStartGps() {
            return startGps;
        }

        public String getSearchSource() {
            return searchSource;
        }

        @Override
        public void onPreExecute() {
            HWLog.info("navsdk", "SearchRouteTask start");
            if (isSearchCancelled()) {
                HWLog.info("hw", "isCancel() = true," + destroyed + "," + cancelled);
                return;
            }

            // The segment index is read before the route count and the index are reset to 0, so
            // the listener sees the previous value. Navigation types report a start and post the 5
            // s way-out timeout.
            if (wayOutSearch) {
                wayOutTimeout = false;
                if (null != lostListener) {
                    int index = navigationFlag.getSegmentIndex();
                    lostListener.onBeginToSearch(index);
                    NavigationGlobal_V2.routeCount = 0;
                    navigationFlag.setSegmentIndex(0);
                    if (isStateListenerEnabled() && hasNavigation) {
                        notifyStateA(newStateWrapper(wayOutType));
                        handler.postDelayed(wayOutTimeoutTask, 5 * 1000);
                    }
                }
            } else {
                if (orderPlanListener != null) {
                    orderPlanListener.onBeginToSearch();
                }
            }

            super.onPreExecute();
        }

        @Override
        public ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            if (isSearchCancelled()) {
                HWLog.info("hw", "isCancel() = true," + destroyed + "," + cancelled);
                return null;
            }

            if (wayOutSearch) {
                // Runs on the worker thread. Posting to the main-looper handler from here is
                // allowed by Handler.
                wayOutTracker.recordTrigger(navigationFlag.getSendCount());
                ArrayList<NavigationPlanDescriptor_V2> result = null;
                try {
                    // Plain off-route searches post the timeout here, delayed by offRouteTimeOut()
                    // seconds converted to milliseconds.
                    if (ApolloHawaii.isOffRouteTimeOutEnabled() && !hasNavigation) {
                        handler.postDelayed(wayOutTimeoutTask, ApolloHawaii.offRouteTimeOut() * 1000);
                    }
                    // By position: requestType 0, this task's requestType as trafficFlag, the
                    // shared retryCount, the current route id as the excluded id, the route origin
                    // as the primary route, the current route as the excluded route, the last GPS
                    // point, and the recently passed index as the request source type.
                    NavigationPlanResult retList = planBetweenRoutes(0,
                            this.requestType,
                            retryCount,
                            navigationManager.getCurrentRouteId(),
                            navigationManager.getRouteOrigin(),
                            navigationManager.getCurrentRoute(),
                            navigationWrapper.getLastGpsForNavi(),
                            navigationWrapper.getRecentlyPassedIndex());
                    if (retList == null) {
                        return null;
                    }
                    result = retList.planDescriptors;
                    errorCode = retList.code;
                    return result;
                } catch (Exception e) {
                    Check.markFail("导航网络请求");
                    if (!(IOException.class.isAssignableFrom(e.getClass()))) {
                        CrashTryCatcher.reportCrash(e);
                    }
                }

            } else {
                if (!this.searchSource.equals("bus") && startGps == null) {
                    HWLog.info("hw", "startGpsPt == null," + this.searchSource);
                    return null;
                }

                ArrayList<NavigationPlanDescriptor_V2> result = null;

                NavigationGpsDescriptor gpsPoint = startGps;
                int orientation = 0;
                float accuracy = 0.0f;
                LatLng startPoint = null;
                float mapAngle = 0;
                if (gpsPoint != null) {
                    accuracy = gpsPoint.accuracy;
                    startPoint = new LatLng(gpsPoint.longitude, gpsPoint.latitude);
                    orientation = (int)gpsPoint.speed;
                    mapAngle = gpsPoint.heading;
                }

                NavigationPlanResult planResult;
                try {
                    // Mode 1 plans with businessId 20001, mode 4 with 3, modes 6 and 7 with the
                    // converted request type, and any other mode with 0. Example: mode 0 uses 0,
                    // and mode 7 uses calTypeToRouteRequestType(7).
                    if (searchMode == 1) {
                        planResult = planRoute(HWContextProvider.getContext(), startPoint, startLatLng, accuracy, false,
                                false, true, true, passPoints, orientation,
                                mapAngle, searchSource, 20001, retryCount, navigationManager.getCurrentRouteId());
                        // Marks the drawing check as successful once planRoute returns without
                        // throwing, even when it returns null.
                        Check.markSuccess("画线接口请求");
                    } else if (searchMode == 4) {
                        planResult = planRoute(HWContextProvider.getContext(), startPoint, startLatLng, accuracy, false,
                                false, true, true, passPoints, orientation,
                                mapAngle, searchSource, 3, retryCount, navigationManager.getCurrentRouteId());
                    } else if (searchMode != 6 && searchMode != 7) {
                        planResult = planRoute(HWContextProvider.getContext(), startPoint, startLatLng, accuracy, false,
                                false, true, true, passPoints, orientation,
                                mapAngle, searchSource, 0, retryCount, navigationManager.getCurrentRouteId());
                    } else {
                        int requestSearchMode = NavigationWrapper_V2.calTypeToRouteRequestType(searchMode);
                        planResult = planRoute(HWContextProvider.getContext(), startPoint, startLatLng, accuracy, false,
                                false, true, true, passPoints, orientation,
                                mapAngle, searchSource, requestSearchMode, retryCount, navigationManager.getCurrentRouteId());
                    }

                    if (planResult == null) {
                        return null;
                    }
                    if (planResult.navigationData != null) {
                        HWLog.info("nv", "navigationwrapper parse navi data mandatory ++++ " + planResult.navigationData.flag);
                        mandatory = planResult.navigationData.flag;
                    }
                    result = planResult.planDescriptors;
                    errorCode = planResult.code;
                } catch (Exception e) {
                    Check.markFail("导航网络请求");
                    if (!(IOException.class.isAssignableFrom(e.getClass()))) {
                        CrashTryCatcher.reportCrash(e);
                    }
                }
                return result;
            }
            return null;
        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> result) {
            super.onPostExecute(result);
            // Removed for order searches too, so a queued off-route tracker ends when any
            // order-route task finishes.
            handler.removeCallbacks(offRouteTimeout);
            HWLog.info("navsdk", "SearchRouteTask end " + isSearchCancelled());
            if (wayOutSearch) {
                // The tracker gets the first route's source tag, or "0" when there is none.
                String sourceTag = "0";
                if (result != null && result.size() > 0 && result.get(0).route != null) {
                    sourceTag = result.get(0).route.getSourceTag();
                }
                wayOutTracker.reportResult(sourceTag, isSearchCancelled(), String.valueOf(this.errorCode));
            }
            // For a cancelled task, offRouteTask is cleared only while it still holds this task. The
            // off-route listener gets a -1 result and no retry is scheduled.
            if (isSearchCancelled()) {
                HWLog.info("hw", "NavigationWrapper search route --- task is cancel");
                synchronized (lock) {
                    if (offRouteTask == this) {
                        offRouteTask = null;
                    }
                }
                if (wayOutSearch && lostListener != null) {
                    // Navigation types report route lost with -1 and send the 90000 cancel report
                    // at most once. Plain off-route searches report a finished search with -1, and
                    // the last argument is true only while retryCount is 1.
                    if (hasNavigation) {
                        lostListener.onRouteLost(null, String.valueOf(-1));
                        if (isStateListenerEnabled() && !timeoutHandled) {
                            NavigationStateWrapper stateWrapper = newStateWrapper(wayOutType);
                            stateWrapper.setErrorCode(90000);
                            notifyStateB(stateWrapper);
                            timeoutHandled = true;
                        }
                    } else {
                        lostListener.onFinishToSearch(null, String.valueOf(-1), retryCount == 1);
                    }
                }
                return;
            }
            if (errorCode == 999 && navigationListener != null) {
                navigationListener.onAnnouncementText(String.valueOf(errorCode));
            }

            // Order branch. The plan listener gets the result first. Then mode 1, the retry-off
            // switch or a non-null result stop further attempts, and a non-null result resets
            // retryCount to 1.
            if (!wayOutSearch) {
                handler.removeCallbacks(searchRouteTimeout);
                navigationWrapper.setMandatory(this.mandatory);
                if (orderPlanListener != null) {
                    orderPlanListener.onPlanFinished(NavigationWrapper_V2.getArrayList(result), String.valueOf(errorCode), null);
                }
                if (searchMode == 1) {
                    return;
                }
                if (ApolloHawaii.isRetryDisabled()) {
                    return;
                }
                if (result != null) {
                    retryCount = 1;
                    return;
                }
                // Retrying is allowed while retryCount is within maxRetryCount. The listed codes
                // block retrying and zero errorCode after the listener already got the original
                // code. Example: with maxRetryCount 8 and retryCount 9, no retry is posted and
                // onRetryFail fires.
                boolean shouldRetry = retryCount <= maxRetryCount;
                if (errorCode == 30009
                        || errorCode == 30011
                        || errorCode == 40000
                        || errorCode == 30012
                        || errorCode == 30014
                        || errorCode == 31005
                        || (errorCode >= 20000 && errorCode < 30000)
                        || errorCode == 30007
                        || errorCode == 30030
                        || errorCode == 30040
                        || errorCode == 999) {
                    errorCode = 0;
                    shouldRetry = false;
                }
                if (retryCount > maxRetryCount && orderPlanListener != null) {
                    orderPlanListener.onRetryFail();
                }
                if (!shouldRetry) {
                    return;
                }
                if (isSearchCancelled()) {
                    return;
                }

                if (retryTask != null) {
                    handler.removeCallbacks(retryTask);
                    // The retry reuses this task's mode and waits getRetryGapTime(retryCount)
                    // milliseconds.
                    retryTask.retrySearchMode = searchMode;
                    handler.postDelayed(retryTask, navigationWrapper.getRetryGapTime(retryCount));
                }
            } else {
                handler.removeCallbacks(offRouteTimeout);
                handler.removeCallbacks(wayOutTimeoutTask);
                // Code 30009 makes the off-route listener report that the car is not near a road.
                if (errorCode == 30009) {
                    onOffRouteListener.onNearRoad(false);
                }
                if (lostListener != null) {
                    if (hasNavigation) {
                        // For code 31007 a voice prompt is chosen from wayOutType: 4 or 7 plays
                        // the serving-road text, 3 or 6 plays the main-road text. Any other type
                        // returns at once, skipping the route-lost callback and everything after
                        // it.
                        if (errorCode == 31007){
                            int type;
                            if (wayOutType == 4 || wayOutType == 7) {
                                type = 0;
                            } else if (wayOutType == 3 || wayOutType == 6) {
                                type = 1;
                            } else {
                                type = -1;
                            }
                            if (type < 0) {
                                return;
                            }
                            NavVoiceText voiceText = new NavVoiceText_V2();
                            voiceText.voiceText = HWContextProvider.getContext()
                                    .getResources().getString(type == 1
                                            ? R.string.switch_main_parallel_route_error : R.string.switch_serving_parallel_route_error);
                            navigationManager.playVoiceText(voiceText);
                        }
                        lostListener.onRouteLost(NavigationWrapper_V2.getArrayList(result), String.valueOf(errorCode));
                        // An empty list, as opposed to null, also asks the listener to retry the
                        // lost route.
                        if (result != null && result.size() == 0) {
                            HWLog.info("hw", "onParallelRoadFail");
                            lostListener.onLostRouteRetry();
                        }
                        if (isStateListenerEnabled()) {
                            NavigationStateWrapper stateWrapper = newStateWrapper(wayOutType);
                            // Example: a request that threw leaves errorCode at -1, so the failure
                            // report carries 90001; a response code of 31007 is sent as 31007.
                            stateWrapper.setErrorCode((-1 == errorCode)
                                    ? 90001 : errorCode);
                            stateWrapper.setRoutes(NavigationWrapper_V2.getArrayList(result));
                            notifyStateC(stateWrapper);
                        }
                    } else {
                        lostListener.onFinishToSearch(NavigationWrapper_V2.getArrayList(result), String.valueOf(errorCode), retryCount == 1);
                        // The timeout tracking started by wayOutTimeoutTask or by the retry
                        // threshold ends once a result arrives.
                        if (ApolloHawaii.isOffRouteTimeOutEnabled() && wayOutTimeout) {
                            wayOutTimeout = false;
                            OmegaUtils.trackJawNetworkTimeoutEnd();
                            HWLog.info("nv", "nav wayout network timeout end");
                        }
                        // An empty list tells the listener the car is inside a navigation fence.
                        if (result != null && result.size() == 0) {
                            lostListener.onNavigationFence();
                        }
                    }
                }

                ArrayList<NavigationPlanDescriptor> descriptorArray = NavigationWrapper_V2.getArrayList(result);

                Route route = null;
                if (descriptorArray != null && descriptorArray.size() > 0) {
                    route = ((NavigationPlanDescriptor_V2) descriptorArray.get(0)).route;
                }

                if (route != null) {
                    // The route's traffic rate serves as the confidence, and its progress index as
                    // the main/side yaw type.
                    int confidence = route.getTrafficRate();
                    int mainSideYawType = route.getProgressIndex();

                    HWLog.info("nv", "w confidence = " + confidence + " ,mainSideYawType = " + mainSideYawType);
                    if (parallelRoute) {
                        int type;
                        // Tracking type: a non-empty page title gives 0, match index 5 gives 1, a
                        // driver-route source 2, strict mode 4, and otherwise 3.
                        if (!TextUtils.isEmpty(navigationFlag.getPageTitle())) {
                            type = 0;
                        } else if (navigationFlag.getMatchIndex() == 5) {
                            type = 1;
                        } else if (DriverRouteSourceReq.isDriverRouteSource(navigationFlag.getMatchIndex())) {
                            type = 2;
                        } else if (navigationFlag.isStrictMode()) {
                            type = 4;
                        } else {
                            type = 3;
                        }
                        String routeId;
                        if (navigationWrapper.getCurrentRoute() == null) {
                            routeId = "";
                        } else {
                            routeId = navigationWrapper.getCurrentRoute().getRouteId();
                        }
                        String title = navigationFlag.getPageTitle();
                        OmegaUtils.trackYawMainToSide(title,
                                (double) confidence, type, routeId, mainSideYawType);
                        String requestId = "";
                        OnNavigationDataDownloaderJson downloaderJson = navigationWrapper.getRouteDownloader();
                        if (downloaderJson != null) {
                            DriverRouteParamReq paramReq = downloaderJson.doParamGet();
                            if (paramReq != null){
                                requestId = paramReq.tripId;
                            }
                        }
                        OmegaUtils.trackYawMainToSideEx(navigationFlag.getPageTitle(),
                                requestId, (double) confidence, type, routeId, mainSideYawType);
                        long now = HWSystem.currentTime();

                        // With C1 and C2 the two confidence thresholds: if the previous decision
                        // was under 9000 ms ago, its confidence exceeded C1, and the new one
                        // exceeds C1 or C2, the result is ignored and the route is not changed.
                        // Example: a decision at t = 0 with confidence above C1 hides one at t =
                        // 5000 with confidence above C2, but not one at t = 9500.
                        if (Math.abs(now - lastRouteTime) < 9000
                                && lastConfidence > ApolloHawaii.mainSideYawConfidence1()
                                && (confidence > ApolloHawaii.mainSideYawConfidence1() || confidence > ApolloHawaii.mainSideYawConfidence2())) {
                            return;
                        } else {
                            lastRouteTime = now;
                            lastConfidence = confidence;

                            // A confidence above C2 and at most C1 only shows the parallel-road
                            // hint and keeps the current route. A confidence of C2 or less ignores
                            // the result. Only confidences above C1 go on to change the route.
                            if (confidence > ApolloHawaii.mainSideYawConfidence2()
                                    && confidence <= ApolloHawaii.mainSideYawConfidence1()) {
                                int roadType = -1;
                                RouteGuidanceJniWrapper.GuidInfo guidInfo = navigationManager.getGuidInfo();

                                if (guidInfo != null
                                        && guidInfo.hints != null
                                        && guidInfo.hints.length > 0) {
                                    // Picks the first hint equal to 4, 7, 3 or 6, otherwise
                                    // hints[0]. Example: hints {2, 5, 6} give 6, and {2, 5} give
                                    // 2. With no hints roadType stays -1.
                                    for (int i = 0; i < guidInfo.hints.length; i++) {
                                        roadType = guidInfo.hints[i];
                                        if (roadType == 4
                                                || roadType == 7
                                                || roadType == 3
                                                || roadType == 6) {
                                            break;
                                        }
                                        roadType = guidInfo.hints[0];
                                    }
                                }

                                showParallelRoad(confidence, roadType, mainSideYawType);
                                return;
                            }
                            else {
                                if (confidence <= ApolloHawaii.mainSideYawConfidence2()) {
                                    return;
                                }
                            }
                        }
                    }

                    // Reached only with a confidence above C1 or outside the 9000 ms window. The
                    // first matching hint maps 4 to display type 3, 7 to 6, 6 to 7, and 3 or
                    // anything else to 4. Without hints the type is 4.
                    if (parallelRoute) {
                        RouteGuidanceJniWrapper.GuidInfo guidInfo = navigationManager.getGuidInfo();
                        int type = 4;
                        int roadType = 4;
                        if (guidInfo != null
                                && guidInfo.hints != null
                                && guidInfo.hints.length > 0) {
                            roadType = guidInfo.hints[0];
                            for (int i = 0; i < guidInfo.hints.length; i++) {
                                if (guidInfo.hints[i] == 4
                                        || guidInfo.hints[i] == 7
                                        || guidInfo.hints[i] == 3
                                        || guidInfo.hints[i] == 6) {
                                    roadType = guidInfo.hints[i];
                                    break;
                                }
                            }

                            if (roadType == 4) {
                                type = 3;
                            } else if (roadType == 7) {
                                type = 6;
                            } else if (roadType == 6) {
                                type = 7;
                            } else {
                                type = 4;
                            }
                        }
                        showParallelRoad(confidence, type, mainSideYawType);
                    }

                    navigationWrapper.changeNavRoute(route);

                    if (parallelRoute) {
                        navigationWrapper.reportRouteChangedForParallelYaw();
                    }

                    NavigationPlanDescriptor descriptor = navigationWrapper.getCurrentRoute();
                    if (descriptor != null) {
                        // The retry count of the flag picks which success event is tracked.
                        if (navigationFlag.getRetryCount() == 0) {
                            OmegaUtils.trackLocalLightNaviDevice(navigationFlag.getPageTitle(), descriptor.getRouteId());
                        } else {
                            OmegaUtils.trackLocalNaviDeviceSuccess(navigationFlag.getPageTitle(), descriptor.getRouteId());
                        }
                    }
                }

                // Code 31005 ends here after any route change, without residential counting or
                // retry.
                if (errorCode == 31005) {
                    return;
                }
                // With the residential switch and voice on, 31013 adds one to the counter and
                // 31012 resets it, and both return before the voice and retry steps. Every other
                // code resets the counter.
                if (ApolloHawaii.isYawResidentialEnabled()
                        && navigationFlag.isVoiceEnabled()) {
                    if (errorCode == 31013) {
                        yawResidentialCount ++;
                        return;
                    } else if (errorCode == 31012) {
                        yawResidentialCount = 0;
                        return;
                    }

                }
                yawResidentialCount = 0;

                // An empty result plays a fixed voice prompt. Any non-null result, empty or not,
                // ends the method at the next check.
                if (result != null && result.size() == 0) {
                    HWLog.info("hw", "NavigationWrapper search route bound speek");
                    NavVoiceText voiceText = new NavVoiceText_V2();
                    voiceText.voiceText = "请驶入规划路线";
                    navigationManager.playVoiceText(voiceText);
                }

                if (result != null) {
                    return;
                }

                // Only a null result gets here. Navigation types ask the lost listener to retry.
                // Plain off-route searches check the retry switch, the ceiling and a wider list of
                // codes that adds 31010 to 31013.
                if (hasNavigation) {
                    if (lostListener != null) {
                        HWLog.info("hw", "onParallelRoadFail");
                        lostListener.onLostRouteRetry();
                    }
                } else {
                    if (ApolloHawaii.isRetryDisabled()) {
                        return;
                    }
                    boolean shouldRetry = retryCount <= maxRetryCount;
                    if (errorCode == 30009
                            || errorCode == 30011
                            || errorCode == 40000
                            || errorCode == 30012
                            || errorCode == 30014
                            || errorCode == 31005
                            || (errorCode >= 20000 && errorCode < 30000)
                            || errorCode == 31010
                            || errorCode == 31011
                            || errorCode == 30007
                            || errorCode == 30030
                            || errorCode == 30040
                            || errorCode == 31012
                            || errorCode == 31013
                            || errorCode == 999) {
                        shouldRetry = false;
                    }
                    if (!shouldRetry) {
                        if (lostListener != null) {
                            lostListener.onOffRouteRetryFail();
                        }
                        return;
                    }
                    if (isSearchCancelled()) {
                        return;
                    }

                    // When the attempt number equals offRouteRetryCount(), the timeout is reported
                    // here as well, and the next finished search ends its tracking.
                    if (ApolloHawaii.isOffRouteTimeOutEnabled() && retryCount == ApolloHawaii.offRouteRetryCount()) {
                        wayOutTimeout = true;
                        if (lostListener != null) {
                            lostListener.onOffRouteRequestTimeOut();
                        }
                        OmegaUtils.trackJawNetworkTimeoutStart();
                        HWLog.info("nv", "nav wayout network retry over 3 start");
                    }
                    handler.removeCallbacks(offRouteRetryTask);
                    // Any earlier queued off-route retry is removed first, so only one is pending.
                    handler.postDelayed(offRouteRetryTask, 5000);
                }
            }

        }

        public void setHasNavigation(boolean rl) {
            hasNavigation = rl;
        }

        public void setSearchMode(int mode) {
            this.searchMode = mode;
        }

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public void setWayOutType(int routeType) {
            this.wayOutType = routeType;
        }

        public void setPassPoints(List<LatLng> points) {
            this.passPoints = points;
        }

        /**
         * Sets cancelled, which doInBackground and both callbacks check, interrupts the shared
         * planner's session, and sends the 90000 report once for navigation types.
         */
        public void cancelSearch() {
            cancelled = true;
            clearSession();
            if (isStateListenerEnabled() && hasNavigation && !timeoutHandled) {
                NavigationStateWrapper stateWrapper = newStateWrapper(wayOutType);
                stateWrapper.setErrorCode(90000);
                notifyStateB(stateWrapper);
                timeoutHandled = true;
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * Sends the parallel-road hint to onOffRouteListener, which must be set by
         * startLostRouting before a parallel result arrives.
         */
        public final void showParallelRoad(int confidence, int roadType, int mainSideYawType) {
            ParallelRoadInfo parallelRoadInfo = new ParallelRoadInfo();
            parallelRoadInfo.setShow(true);
            parallelRoadInfo.setRoadType(roadType);
            parallelRoadInfo.setConfidence(confidence);
            parallelRoadInfo.setMainSideYawType(mainSideYawType);
            onOffRouteListener.onParallelRoadInfo(parallelRoadInfo);
        }
    }

    /**
     * Runnable that carries the search mode of the failed order search into the rebuilt task.
     */
    public abstract class TypeRunnable implements Runnable {
        public int retrySearchMode = 0;

        TypeRunnable() {}
    }

    /**
     * Passenger-side route sync started by startLostWatch. It plans with businessId 7, makes the
     * first route current in the manager, and retries through passengerRetryTask on failure.
     */
    public class SearchPassengerMutilRouteTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor_V2>> {
        public final NavigationGpsDescriptor startGps;
        public final LatLng startLatLng;
        public final List<LatLng> passPoints;
        public final String searchSource;
        public boolean mandatory;
        public int errorCode = -1;

        public SearchPassengerMutilRouteTask(NavigationGpsDescriptor startPoint, LatLng endPoint, List<LatLng> passPoints, String uid) {
            this.startGps = startPoint;
            this.startLatLng = endPoint;
            this.passPoints = passPoints;
            this.searchSource = uid;
        }

        private boolean isSearchCancelled() {
            return destroyed;
        }

        public LatLng getStartLatLng() {
            return startLatLng;
        }

        public List<LatLng> getPassPoints() {
            return passPoints;
        }

        public NavigationGpsDescriptor getStartGps() {
            return startGps;
        }

        public String getSearchSource() {
            return searchSource;
        }

        @Override
        public void onPreExecute() {
            HWLog.info("navsdk", "SearchPassengerMutiRouteTask start");
            if (isSearchCancelled()) {
                return;
            }
            super.onPreExecute();
        }

        @Override
        public ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            if (isSearchCancelled()) {
                return null;
            }

            // As in the other tasks, only the "bus" source may plan without a GPS fix.
            if (!this.searchSource.equals("bus") && startGps == null) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> result;


            NavigationGpsDescriptor gpsPoint = startGps;
            int orientation = 0;
            float accuracy = 0.0f;
            LatLng startPoint = null;
            float mapAngle = 0;
            if (gpsPoint != null) {
                accuracy = gpsPoint.accuracy;
                startPoint = new LatLng(gpsPoint.longitude, gpsPoint.latitude);
                orientation = (int) gpsPoint.speed;
                mapAngle = gpsPoint.heading;
            }


            NavigationPlanResult planResult;
            try {
                planResult = planRoute(HWContextProvider.getContext(), startPoint, startLatLng,
                        accuracy, false, false, true, true, passPoints,
                        orientation, mapAngle, searchSource, 7, retryCount, navigationManager.getCurrentRouteId());
                if (planResult == null) {
                    return null;
                }
                if (planResult.navigationData != null) {
                    HWLog.info("nv", "navigationwrapper parse navi data mandatory ++++ " + planResult.navigationData.flag);
                    mandatory = planResult.navigationData.flag;
                }
                result = planResult.planDescriptors;
                errorCode = planResult.code;
            } catch (Exception e) {
                Check.markFail("导航网络请求");
                if (!(IOException.class.isAssignableFrom(e.getClass()))) {
                    CrashTryCatcher.reportCrash(e);
                }
                // Unlike SearchOrderRouteTask, an exception returns null at once and errorCode
                // keeps its earlier value.
                return null;
            }
            return result;
        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> result) {
            super.onPostExecute(result);
            HWLog.info("navsdk", "SearchPassengerMultiRouteTask end");
            if (isSearchCancelled()) {
                HWLog.info("hw", "NavigationWrapper search route --- task is cancel");
                return;
            }

            if (errorCode == 999 && navigationListener != null) {
                navigationListener.onAnnouncementText(String.valueOf(errorCode));
            }

            // The first route becomes the manager's current route before the lost listener hears
            // about it.
            if (navigationManager != null && result != null && result.size() > 0) {
                navigationManager.setCurrentRoute(result.get(0).route);
            }

            handler.removeCallbacks(searchRouteTimeout);
            navigationWrapper.setMandatory(this.mandatory);
            // The listener gets the result only while the flag has no route status.
            if (lostListener != null && navigationFlag.getRouteStatus() == null) {
                lostListener.onFinishPassengerSyncRoud(NavigationWrapper_V2.getArrayList(result), String.valueOf(errorCode));
            }

            if (ApolloHawaii.isRetryDisabled()) {
                return;
            }
            if (result != null) {
                retryCount = 1;
                return;
            }
            // Only codes from 20000 to 29999 block a passenger retry. Example: with maxRetryCount
            // 8, a null result with code 30009 and retryCount 3 still retries.
            boolean shouldRetry = retryCount <= maxRetryCount;
            if (errorCode >= 20000 && errorCode < 30000) {
                errorCode = 0;
                shouldRetry = false;
            }

            if (!shouldRetry) {
                return;
            }
            if (isSearchCancelled()) {
                return;
            }

            if (passengerRetryTask != null) {
                handler.removeCallbacks(passengerRetryTask);
            }
            handler.postDelayed(passengerRetryTask, navigationWrapper.getRetryGapTime(retryCount));
        }
    }

    /**
     * Dynamic-route search started by startRouteRequest. It plans with businessId 5 and passes the
     * result, null included, to setDynamicNavData(5, ...).
     */
    public class SearchDynamicRouteTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor_V2>> {
        public final NavigationGpsDescriptor startGpsPoint;
        public final LatLng endLatLng;
        public final List<LatLng> passPoints;
        public final String extTrafficId;
        public final int trafficFlag;
        public final String uid;

        public SearchDynamicRouteTask(NavigationGpsDescriptor startGpsPoint, LatLng endLatLng, List<LatLng> passPoints, String extTrafficId, int trafficFlag, String uid) {
            this.startGpsPoint = startGpsPoint;
            this.passPoints = passPoints;
            this.extTrafficId = extTrafficId;
            this.trafficFlag = trafficFlag;
            this.endLatLng = endLatLng;
            this.uid = uid;
        }

        private boolean isSearchCancelled() {
            return (destroyed);
        }

        @Override
        public void onPreExecute() {
            HWLog.info("navsdk", "SearchDynamicRouteTask start");
            if (isSearchCancelled()) {
                return;
            }
            super.onPreExecute();
        }

        @Override
        public ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            if (isSearchCancelled()) {
                return null;
            }

            if (!this.uid.equals("bus") && startGpsPoint == null) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> result;


            NavigationGpsDescriptor gpsPoint = startGpsPoint;
            int orientation = 0;
            float accuracy = 0.0f;
            LatLng startPoint = null;
            float mapAngle = 0;
            if (gpsPoint != null) {
                accuracy = gpsPoint.accuracy;
                startPoint = new LatLng(gpsPoint.longitude, gpsPoint.latitude);
                orientation = (int)gpsPoint.speed;
                mapAngle = gpsPoint.heading;
            }


            NavigationPlanResult planResult;
            try {
                HWLog.d("alex", "SearchDynamicRouteTask");
                planResult = planRouteWithTag(HWContextProvider.getContext(), startPoint, endLatLng,
                        accuracy, false, false, true, true, passPoints,
                        orientation, mapAngle, uid, 5, trafficFlag, extTrafficId, navigationManager.getCurrentRouteId(), null, false);
                if (planResult == null) {
                    return null;
                }
                result = planResult.planDescriptors;
            } catch (Exception e) {
                Check.markFail("导航网络请求");
                if (!(IOException.class.isAssignableFrom(e.getClass()))) {
                    CrashTryCatcher.reportCrash(e);
                }
                return null;
            }
            return result;
        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> result) {
            HWLog.info("navsdk", "SearchDynamicRouteTask end");
            // Removing the tracker here stops it once the search finishes.
            handler.removeCallbacks(dynamicRouteTimeout);
            Check.markSuccess("导航网络请求");
            super.onPostExecute(result);
            navigationWrapper.setDynamicNavData(5, result);
        }

    }

    /**
     * Named search started by startExtraRouteSearch and tracked in searchRouteTask, so requestPlan
     * can attach more listeners while it runs. It plans through its own NavigationPlannerJson and
     * fills the global GPS history first.
     */
    public class SearchRouteTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor>> {
        public LatLng startLatLng;
        public LatLng endLatLng;
        public float startMapAngle;
        public boolean useHighway;
        public boolean requestTraffic;
        public boolean useTraffic;
        public boolean useFerry;
        public List<LatLng> passPoints;
        public int hasTraffic;
        public float carSpeed;
        public String uid;
        public int businessId;
        public int retryCount;
        public int requestType;
        public int errorCode;
        public boolean cancelled = false;//search是否取消
        public ArrayList<INaviWrapper.OnNavigationPlanListener> planListeners = new ArrayList<>();
        public String routeKey;

        public OnNavigationDataDownloaderJson routeDownloader;

        public SearchRouteTask(LatLng startPoint, LatLng endPoint,
                               float startMapAngle, boolean useHighway, boolean useFerry, boolean useTraffic, boolean requestTraffic,
                               List<LatLng> passPoints, int hasTraffic, int retryCount,
                               float carSpeed, String uid, int businessId, int requestType) {
            this.startLatLng = startPoint;
            this.endLatLng = endPoint;
            this.startMapAngle = startMapAngle;
            this.useHighway = useHighway;
            this.useFerry = useFerry;
            this.useTraffic = useTraffic;
            this.requestTraffic = requestTraffic;
            this.passPoints = passPoints;
            this.hasTraffic = hasTraffic;
            this.carSpeed = carSpeed;
            this.uid = uid;
            this.businessId = businessId;
            this.retryCount = retryCount;
            this.requestType = requestType;
        }

        public void addPlanListener(INaviWrapper.OnNavigationPlanListener listener) {
            if (listener != null) {
                planListeners.add(listener);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            HWLog.info("hw", "SearchRouteTask for FirstVoice start");
            for (INaviWrapper.OnNavigationPlanListener listener : planListeners) {
                if (listener != null) {
                    listener.onBeginToSearch();
                }
            }
        }

        @Override
        public ArrayList<NavigationPlanDescriptor> doInBackground(Void... voids) {
            NavigationPlanResult planResult;
            try {
                // A separate planner with no wrapper, using the task's own downloader, so this
                // search does not touch the session of plannerJson.
                NavigationPlannerJson plannerJsonTmp = new NavigationPlannerJson(null, navigationFlag.isStrictMode());
                plannerJsonTmp.setPrimaryDownloader(routeDownloader);

                // Up to 20 recent locations from the location helper are copied into
                // NavigationGlobal's GPS history before planning.
                List<DIDILocation> locations = DIDILocBusinessHelper.getInstance().getRecentLocations(20);
                if (locations != null) {
                    for (DIDILocation l : locations) {
                        if (l != null) {
                            NavigationGpsDescriptor point = new NavigationGpsDescriptor();
                            point.longitude = l.getLongitude();
                            point.latitude = l.getLatitude();
                            point.receiveTime = l.getLocalTime();
                            point.time = l.getTime();
                            point.speed = l.getSpeed();
                            point.distanceTraveled = l.getDistanceTraveled();
                            point.accuracy = l.getAccuracy();
                            NavigationGlobal.addGpsPoint(point);
                        }
                    }
                }
                planResult = plannerJsonTmp.planRoute(HWContextProvider.getContext(), startLatLng,
                        endLatLng, startMapAngle, useHighway, useFerry, useTraffic, requestTraffic, passPoints,
                        retryCount, carSpeed, uid, businessId, requestType, "", 0L, false, 0, null, false);
                // Only a non-empty list is returned. Errors and empty results return null with
                // errorCode left at 0.
                if (planResult != null && planResult.planDescriptors != null && planResult.planDescriptors.size() > 0) {
                    errorCode = planResult.code;
                    return new ArrayList<>(planResult.planDescriptors);
                }
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
            return null;
        }

        public String getRouteKey() {
            return routeKey;
        }

        public void setRouteKey(String routeKey) {
            this.routeKey = routeKey;
        }
        public boolean isTaskCancelled() {
            return cancelled;
        }

        public void setRouteDownloader3(OnNavigationDataDownloaderJson routeDownloader) {
            this.routeDownloader = routeDownloader;
        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor> result) {
            super.onPostExecute(result);
            HWLog.info("hw", "SearchRouteTask for FirstVoice end");
            // The key is cleared first, so a finished or cancelled task no longer matches the page
            // title in requestPlan.
            this.routeKey = "";
            if (cancelled) {
                return;
            }
            for (INaviWrapper.OnNavigationPlanListener listener : planListeners) {
                if (listener != null) {
                    listener.onFinishToSearch(new SearchRouteResultWrapper.Builder()
                            .setRoutes(result).setErrorCode(String.valueOf(errorCode)).build());
                    if (result != null && result.size() > 0) {
                        HWLog.info("hw", "route size = "+result.size() + " ,RouteStartNaviSentence = "+ result.get(0).getRouteDetail());
                    }
                }
            }

            planListeners.clear();
            // A task reaching this point was not cancelled, and starting a different name cancels
            // and replaces the old task first, so the field still refers to this task here.
            searchRouteTask = null;

            // 无路线继续算路
            if (result == null && !ApolloHawaii.isRetryDisabled()) {
                // The fallback sends priority 0, which marks a first route and calls
                // calculateRoute(0) with the listener requestPlan stored last.
                requestPlan(0, planListener);
            }

        }

        /**
         * Acts on the searchRouteTask field, not on this, and then clears it. The cancelled flag
         * makes onPostExecute skip the listeners if it still runs.
         */
        public void cancelRoute(boolean cancelStatus) {
            this.cancelled = cancelStatus;
            searchRouteTask.cancel(true);
            searchRouteTask = null;
        }
    }

    /**
     * Untracked version of SearchRouteTask for unnamed searches. It skips the GPS history copy and
     * the requestPlan fallback after an empty result.
     */
    public class SearchRouteSubTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor>> {
        public LatLng startLatLng;
        public LatLng endLatLng;
        public float startMapAngle;
        public boolean useHighway;
        public boolean requestTraffic;
        public boolean useTraffic;
        public boolean useFerry;
        public List<LatLng> passPoints;
        public int hasTraffic;
        public float carSpeed;
        public String uid;
        public int businessId;
        public int retryCount;
        public int requestType;
        public int errorCode;
        public boolean cancelled = false;//search是否取消
        public ArrayList<INaviWrapper.OnNavigationPlanListener> planListeners = new ArrayList<>();

        public OnNavigationDataDownloaderJson routeDownloader;

        public SearchRouteSubTask(LatLng startPoint, LatLng endPoint,
                                  float startMapAngle, boolean useHighway, boolean useFerry, boolean useTraffic, boolean requestTraffic,
                                  List<LatLng> passPoints, int hasTraffic, int retryCount,
                                  float carSpeed, String uid, int businessId, int requestType) {
            this.startLatLng = startPoint;
            this.endLatLng = endPoint;
            this.startMapAngle = startMapAngle;
            this.useHighway = useHighway;
            this.useFerry = useFerry;
            this.useTraffic = useTraffic;
            this.requestTraffic = requestTraffic;
            this.passPoints = passPoints;
            this.hasTraffic = hasTraffic;
            this.carSpeed = carSpeed;
            this.uid = uid;
            this.businessId = businessId;
            this.retryCount = retryCount;
            this.requestType = requestType;
        }

        public void addPlanListener(INaviWrapper.OnNavigationPlanListener listener) {
            if (listener != null) {
                planListeners.add(listener);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            HWLog.info("hw", "SearchRouteSubTask start");
            for (INaviWrapper.OnNavigationPlanListener listener : planListeners) {
                if (listener != null) {
                    listener.onBeginToSearch();
                }
            }
        }

        @Override
        public ArrayList<NavigationPlanDescriptor> doInBackground(Void... voids) {
            NavigationPlanResult planResult;
            try {
                NavigationPlannerJson plannerJsonTmp = new NavigationPlannerJson(null, navigationFlag.isStrictMode());
                plannerJsonTmp.setPrimaryDownloader(routeDownloader);

                planResult = plannerJsonTmp.planRoute(HWContextProvider.getContext(), startLatLng,
                        endLatLng, startMapAngle, useHighway, useFerry, useTraffic, requestTraffic, passPoints,
                        retryCount, carSpeed, uid, hasTraffic == 0 ? 0 : 20001, requestType, "", 0L, false, 0, null, false);
                if (planResult != null && planResult.planDescriptors != null && planResult.planDescriptors.size() > 0) {
                    errorCode = planResult.code;
                    return new ArrayList<>(planResult.planDescriptors);
                }
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor> result) {
            super.onPostExecute(result);
            HWLog.info("hw", "SearchRouteSubTask end " + (result == null ? "route null" : "route size ： "+result.size()));
            if (cancelled) {
                return;
            }
            for (INaviWrapper.OnNavigationPlanListener listener : planListeners) {
                if (listener != null) {
                    listener.onFinishToSearch(new SearchRouteResultWrapper.Builder()
                            .setRoutes(result).setErrorCode(String.valueOf(errorCode)).build());
                }
            }

            planListeners.clear();
        }

        /**
         * Sets the flag before cancelling, so onPostExecute skips the listeners if it still runs.
         */
        public void cancelTask(boolean cancelStatus) {
            this.cancelled = cancelStatus;
            this.cancel(true);
        }

        public void setRouteDownloader2(OnNavigationDataDownloaderJson routeDownloader) {
            this.routeDownloader = routeDownloader;
        }
    }

    /**
     * One-shot search from startNavigationPlan, set up through setters before execute().
     * retryCount in doInBackground is the model's shared field, since this class declares none.
     */
    public class SearchRouteTask2 extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor_V2>> {
        public LatLng startLatLng = null;
        public LatLng endLatLng = null;
        public int errorCode = -1;
        public List<LatLng> passPoints = null;
        public String routeTag;
        public float heading = -1;
        public boolean requireTrafficInfo = false;
        public boolean useHighway = false;
        public boolean useFerry = false;
        public boolean allowRetry = true;
        public int searchType = 0;
        public NavigationWrapper.OnNavigationPlanListener planListener = null;


        public void setHeading(float var) {
            heading = var;
        }

        public void setUseHighway(boolean var) {
            useHighway = var;
        }

        public void setUseFerry(boolean var) {
            useFerry = var;
        }

        public void setSearchType(int var) {
            searchType = var;
        }

        public void setPlanListener(NavigationWrapper.OnNavigationPlanListener var) {
            planListener = var;
        }

        public void setRequireTrafficInfo(boolean requireTrafficInfo) {
            this.requireTrafficInfo = requireTrafficInfo;
        }

        public void setAllowRetry(boolean allowRetry) {
            this.allowRetry = allowRetry;
        }

        public void setEndpoints(LatLng pts, LatLng pte) {
            startLatLng = pts;
            endLatLng = pte;
        }

        public void setRouteTag(String var) {
            routeTag = var;
        }

        public void setPassPoints(List<LatLng> var) {
            passPoints = var;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (planListener != null) {
                planListener.onBeginToSearch();
            }
        }

        @Override
        public ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... voids) {
            // execute() with no arguments passes an empty array, so this stops only calls made
            // with an explicit null.
            if (voids == null) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> result;

            NavigationPlanResult planResult;
            try {
                // searchType 1 plans with businessId 20001. Type 5 goes through planRouteLegacy
                // with the old-protocol flag, NavigationGlobal.context and a fixed retry count of
                // 1. Any other type plans with businessId 0.
                if (searchType == 1) {
                    planResult = planRoute(HWContextProvider.getContext(), startLatLng, endLatLng,
                            heading, useHighway, useFerry, allowRetry, requireTrafficInfo, passPoints,
                            0, 0, routeTag, 20001, retryCount, navigationManager.getCurrentRouteId());
                    Check.markSuccess("画线接口请求");
                } else if (searchType == 5) {
                    planResult = planRouteLegacy(NavigationGlobal.context, startLatLng, endLatLng,
                            heading, useHighway, useFerry, allowRetry, requireTrafficInfo, passPoints,
                            0, 0, routeTag, 0, true, 0, navigationManager.getCurrentRouteId());
                } else {
                    planResult = planRoute(HWContextProvider.getContext(), startLatLng, endLatLng,
                            heading, useHighway, useFerry, allowRetry, requireTrafficInfo, passPoints,
                            0, 0, routeTag, 0, retryCount, navigationManager.getCurrentRouteId());
                }

                if (planResult == null) {
                    return null;
                }
                result = planResult.planDescriptors;
                errorCode = planResult.code;
            } catch (Exception e) {
                Check.markFail("导航网络请求");
                return null;
            }
            return result;
        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> result) {
            super.onPostExecute(result);
            Check.markSuccess("导航网络请求");
            // The listener gets the result and the error code, which is -1 when no response
            // arrived.
            if (planListener != null) {
                planListener.onPlanFinished(NavigationWrapper_V2.getArrayList(result), String.valueOf(errorCode), null);
            }
        }
        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }
}

/*
 * Runs one route request over HTTP with retries and turns the binary response into navigation plan
 * descriptors for subclasses. The constructor picks the endpoint from the driver source and fills
 * NaviParams with device, config and recent-location fields. start then posts onStart and the
 * first doRequest to the main looper. A parsed response goes to onStop as descriptors, while a
 * network failure or a retryable empty result schedules another doRequest after a growing delay.
 * Every path shares the finished flag: once cancel or a declining retry check sets it, late
 * callbacks are dropped. Subclasses supply the lifecycle callbacks and decide which error codes
 * are retryable.
 */
package com.didi.hawiinav.v2.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.search.NaviData;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.constant.NavUrls;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RouteRequester {

    /**
     * Value handed to onStop. errorCode holds a number as text, and toString leaves out the
     * routes.
     */
    public static class RouteRequestResult {
        public ArrayList<NavigationPlanDescriptor> routes; // null if error occurs
        public String errorCode;
        public String recommendInfo;

        public RouteRequestResult(ArrayList<NavigationPlanDescriptor> routes, String errorCode, String recommendInfo) {
            this.routes = routes;
            this.errorCode = errorCode;
            this.recommendInfo = recommendInfo;
        }

        @Override
        public String toString() {
            return "RouteRequestResult{" +
                    "errorCode='" + errorCode + '\'' +
                    ", recommendInfo='" + recommendInfo + '\'' +
                    '}';
        }
    }

    public String requestUrl;
    public NaviRequestBuilder requestBuilder;

    public DriverParams driverParams;

    public NaviParams naviParams;

    /**
     * Counts retries scheduled so far. It is incremented before each retry runs, so it is 1 during
     * the first retry and isRetry is true from then on.
     */
    public int retryCount = 0;
    /**
     * Once true, the requester is inactive: response callbacks return early and no further retry
     * is allowed. Set by cancel, and by canRetry or canRetryWithResults when they decline.
     */
    public boolean finished = false;

    /**
     * onStart, onStop, onRetry and each request start all run through this handler on the main
     * looper; cancel clears everything still queued on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public long requestStartTime = 0;

    public INaviWrapper.OnNavigationRequestStateListener requestStateListener = null;

    public int mode;

    public void setRequestStateListener(INaviWrapper.OnNavigationRequestStateListener listener) {
        requestStateListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only the first call has any effect. Removing all callbacks and messages drops pending
     * retries and subclass timers before the stop with code 90000 is posted.
     */
    public void cancel() {
        if (!finished) {
            finished = true;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStop(new RouteRequestResult(null, String.valueOf(90000), ""));
                }
            });
        }
    }

    public RouteRequester(DriverParams driverParams, NaviParams naviParams) {
        this.driverParams = driverParams;
        this.naviParams = naviParams;
        // Source 10000 uses the dolphin URL. For 9000 to 9998, 9006 uses the self-drive URL,
        // driver sources use the driver URL, and the rest use the hot-map or plain self-drive URL
        // according to the ApolloHawaii switch. Anything else, 9999 included, uses the self-drive
        // URL. doRequest may replace this value later.
        if (driverParams.getSource() == 10000) {
            requestUrl = NavUrls.DiDiDolphinUrl;
        } else if (driverParams.getSource() >= 9000 && driverParams.getSource() < 9999)  {
            if (driverParams.getSource() == 9006) {
                requestUrl = NavUrls.DidiSelfDriveUrl;
            } else if (DriverRouteSourceReq.isDriverSource(driverParams.getSource())) {
                requestUrl = NavUrls.DiDi_Driver_DolphinUrl;
            } else {
                if (ApolloHawaii.isHotMapUrlEnabled()) {
                    requestUrl = NavUrls.DidiSelfDriveForHotMapUrl;
                } else {
                    requestUrl = NavUrls.DidiSelfDriveUrl;
                }
            }
        } else {
            requestUrl = NavUrls.DidiSelfDriveUrl;
        }

        // A new trace id is generated per requester and copied into the params below, so all
        // retries of this requester share it.
        NavigationGlobal.generateTraceId();

        naviParams.setOs(NavigationGlobal_V2.getOsVersion());
        naviParams.setReqTime(HWSystem.currentTime());
        // Phone time is reqTime divided by 1000 and truncated to int.
        naviParams.setPhoneTime((int) (naviParams.getReqTime() / 1000));
        naviParams.setVersion("6");
        naviParams.setDdfp(MapUtil.getDDFP());
        naviParams.setTraceId(NavigationGlobal.getTraceId());
        naviParams.setCameraDisplay(1);
        naviParams.setVector(ApolloHawaii.vectorPicEnabled ? 1 : 0);
        naviParams.setDiaUpgrade(ApolloHawaii.getMmDiaVersion());
        naviParams.setFbRoadname(MapApolloHawaii.isOpenFbRoadName() ? 1:0);
        naviParams.setFishbone(ApolloHawaii.isFishboneEnabled() ? 1:0);
        naviParams.setMulti(ApolloHawaii.isMultiRouteEnabled() ? 1:0);
        naviParams.setNgFlag(4);
        naviParams.setNgVersion(RouteGuidanceJniWrapper.pbVersion);
        naviParams.setYawVersion(1);
        naviParams.setNeedMission(ApolloHawaii.zhongyanEnabled);
        naviParams.setDeviceId(HWSystem.getOmegaId());
        naviParams.setNeedTrafficEvent(true);
        List<NavigationGpsDescriptor> historyPoints = new ArrayList<>();
        // The recent locations, requested with a limit of 20, are converted to GPS descriptors and
        // sent as the history track.
        List<DIDILocation> locations = DIDILocBusinessHelper.getInstance().getRecentLocations(20);
        for (DIDILocation location: locations) {
            historyPoints.add(NaviUtil.toGpsDescriptorFromLocation(location));
        }
        naviParams.setHistoryPoints(historyPoints);

    }

    public final boolean isActive() {
        if (!isUnfinished()) return false;
        return true;
    }

    /**
     * onStart is posted before the first request, so it runs first on the main looper. The builder
     * is assigned before the second post, so doRequest finds it set.
     */
    public void start() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
        requestBuilder = new NaviRequestBuilder(driverParams, naviParams);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startRequest(RouteRequester.this);
            }
        });
    }

    public abstract void onStart();

    public abstract void onStop(@NonNull RouteRequestResult result);

    public abstract void onRetry(int retryCount);

    /**
     * The count is raised before the delay is looked up, so the first retry uses getRetryDelay(1).
     * When the delay elapses, onRetry sees the new count and the request is sent again.
     */
    public final void scheduleDelayedRetry() {
        retryCount++;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRetry(retryCount);
                startRequest(RouteRequester.this);
            }
        }, getRetryDelay(retryCount));
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean hasRequestStateListener() {
        return requestStateListener != null;
    }

    public boolean isRetry() {
        return retryCount > 0;
    }

    public final boolean isUnfinished() {
        return !finished;
    }

    // Whether a response with this error code and no routes should be requested again
    public abstract boolean isRetryableError(int errorCode);

    /**
     * Copies id, name, address and location from the requested pass points onto the route's pass
     * places by index, stopping at the shorter list; e.g. 3 requested points and 2 places fill
     * only the first 2. A size mismatch is logged but not treated as an error.
     */
    public final void fillPassPoints(Route route) {
        List<NaviPoi> passPoints = naviParams.getPassPoints();
        List<RoutePassPlace> target = route.getPassPlaces();
        if (passPoints != null && target != null) {
            if (passPoints.size() != target.size()) {
                HWLog.info("navpass", "route parser error pass=" + passPoints.size() + ",target size=" + target.size());
            }
            for (int i = 0; i < target.size() && i < passPoints.size(); i++) {
                NaviPoi p = passPoints.get(i);
                target.get(i).poiId = p.uid;
                target.get(i).title = p.name;
                target.get(i).address = p.address;
                target.get(i).passLocation = p.point;

            }
            HWLog.info("navpass", "route map passPoints=" + target.size());
        }

    }

    /**
     * Static forwarders used from the anonymous callbacks in doRequest.
     */
    public static boolean checkActive(RouteRequester requester) {
        return requester.isActive();
    }

    public static void startRequest(RouteRequester requester) {
        requester.doRequest();
    }

    public static long getRequestStartTime(RouteRequester requester) {
        return requester.requestStartTime;
    }

    public static void applyPassPoints(RouteRequester requester, Route route) {
        requester.fillPassPoints(route);
    }

    public static boolean checkRetryWithResults(RouteRequester r, ArrayList<NavigationPlanDescriptor> descriptors, int errorCode) {
        return r.canRetryWithResults(descriptors, errorCode);
    }

    public static void scheduleRetry(RouteRequester requester) {
        requester.scheduleDelayedRetry();
    }

    public static boolean tryRetry(RouteRequester requester) {
        return requester.canRetry();
    }

    // Writes the response body, prefixed with the event type, to the binary log
    public static void writePbLog(byte[] body, int eventType, long time) {
        if (ApolloHawaii.isWritePbLogEnabled() && body != null) {
            byte[] type = MapSerializeUtil.intToBytes(eventType);
            // The record is the 4 bytes from intToBytes followed by the body, e.g. a 100-byte body
            // becomes a 104-byte record. Nothing is written when the switch is off or the body is
            // null.
            byte[] result = new byte[4 + body.length];
            System.arraycopy(type, 0, result, 0, 4);
            System.arraycopy(body, 0, result, 4, body.length);
            HWLog.writeBinary((byte)0x01, result, time);
        }
    }

    /**
     * Caps retryCount in both retry checks; with 10, the tenth retry is the last one allowed.
     */
    public int getMaxRetryCount() {
        return 10;
    }

    public final void doRequest() {
        // Sequence number and session id are refreshed on every attempt, retries included, and the
        // retry header marks each attempt after the first.
        naviParams.setSeq(Long.parseLong(NetSeqUtils.getSeqNumber()));
        naviParams.setSessionId(NetSeqUtils.getSessionId());

        Map<String, String> headers = new HashMap<>();
        if (isRetry()) {
            headers.put("DidiMap-Retry", String.valueOf(1));
        }

        requestStartTime = HWSystem.currentTime();

        if (naviParams.getEventType() == 0) {
            HWLog.info("req", "NgPackStrategy = " +naviParams.getNgPackStrategy());
        }

        // For event type 0 with pack strategy 1, the URL switches to the basic endpoint, or its
        // driver variant for driver sources. The field keeps the new value for later retries.
        if (naviParams.getEventType() == 0 && naviParams.getNgPackStrategy() ==1) {
            requestUrl = NavUrls.DiDiDolphinUrlForBasic;
            if (DriverRouteSourceReq.isDriverSource(driverParams.getSource())) {
                requestUrl = NavUrls.DiDi_Driver_DolphinUrlForBasic;
            }
        }

        AsyncNetUtils.doPost(requestUrl, requestBuilder.buildRequest(), new AsyncNetUtils.Callback() {
            public void onSuccess(final byte[] body) {
                // A response that arrives after the requester is finished is ignored without
                // calling onStop.
                if (!checkActive(RouteRequester.this)) return;
                long receiveTime = HWSystem.currentTime();
                if (naviParams.getEventType() == 0) {
                    HWLog.info("req", "RouteRequester onSuccess, cost time = " + (receiveTime - getRequestStartTime(RouteRequester.this)) + ", body size = " + (body == null ? 0 : body.length));
                }
                final RouteParser parser;
                // Cost time is tracked only for event types 0, 1, 6 and 8.
                if (naviParams.getEventType() == 0 || naviParams.getEventType() == 1 || naviParams.getEventType() == 6 || naviParams.getEventType() == 8) {
                    long costTime = receiveTime - getRequestStartTime(RouteRequester.this);
                    HWLog.info("req", "cost time = " + costTime + ", type = " + naviParams.getEventType());
                    OmegaUtils.trackRequestCostTime(costTime, "selfnavi", naviParams.getEventType());
                }
                parser = new RouteParser(body);

                // Start and end POIs are rebuilt from the request params and passed to the parser
                // together with the event type.
                Poi start = new Poi();
                start.location = new LatLng(naviParams.getStartPoint().point.latitude, naviParams.getStartPoint().point.longitude);
                start.poiId = naviParams.getStartPoint().uid;
                start.title = naviParams.getStartPoint().name;

                Poi end = new Poi();
                end.location = new LatLng(naviParams.getEndPoint().point.latitude, naviParams.getEndPoint().point.longitude);
                end.poiId = naviParams.getEndPoint().uid;
                end.title = naviParams.getEndPoint().name;

                final NaviData naviData = parser.parseNaviData(naviParams.getEventType(), start, end);
                long parseTime = HWSystem.currentTime();
                if (naviParams.getEventType() == 0) {
                    HWLog.info("req", "RouteRequester parse done, parse time = " + (parseTime - receiveTime));
                    HWLog.info("req", "RouteRequester getNgPackStrategy = " +naviParams.getNgPackStrategy());
                }
                final ArrayList<Route> routes = naviData.routes;
                final int errorCode = naviData.errorCode;
                final String recommendInfo = naviData.recommendInfo;
                final ArrayList<NavigationPlanDescriptor> planDescriptors = new ArrayList<>();
                // Each route becomes a descriptor carrying the recommendation text and strategy;
                // only routes with source 1 also carry the request params. A null or empty route
                // list leaves planDescriptors empty, which lets the result qualify for a retry.
                if (routes != null && routes.size() > 0) {

                    for (Route route: routes) {
                        NavigationPlanDescriptor_V2 v2 = new NavigationPlanDescriptor_V2(route);
                        v2.setRecommendMsg(recommendInfo);
                        v2.setRouteStrategy(naviParams.getRouteStrategy());
                        if (route.routeSource == 1) {
                            v2.putExtra("naviParams", naviParams);
                        }
                        applyPassPoints(RouteRequester.this, route);
                        planDescriptors.add(v2);
                    }

                    // The first route's source picks the cost label: source 2 is tracked as 2,
                    // source 1 as 3, and anything else as 4.
                    int source = routes.get(0).routeSource;
                    if (source == 2) {
                        OmegaUtils.trackRouteSourceCost(naviParams.getTripId(), receiveTime - getRequestStartTime(RouteRequester.this), 2);
                    } else if (source == 1) {
                        OmegaUtils.trackRouteSourceCost(naviParams.getTripId(), receiveTime - getRequestStartTime(RouteRequester.this), 3);
                    } else {
                        OmegaUtils.trackRouteSourceCost(naviParams.getTripId(), receiveTime - getRequestStartTime(RouteRequester.this), 4);
                    }
                }
                // onStop is posted for every parsed response before the retry decision, so a
                // retryable empty result still reaches onStop and its retry follows later.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onStop(new RouteRequestResult(planDescriptors, String.valueOf(errorCode), recommendInfo));
                        if (errorCode == 40000) {
                            OmegaUtils.trackSessionIdNotValid(naviParams.getEventType(),
                                    new GsonBuilder().disableHtmlEscaping().create().toJson(AsyncNetUtils.netRequestMap));
                        }

                        if (routes != null && routes.size()>0) {
                            for(Route route:routes){
                                // defaultTimeMinutes times 60 gives the time in seconds, passed
                                // with the distance for the ETA check.
                                OmegaUtils.trackEtaEdaError(route.defaultTimeMinutes * 60, route.defaultRange, "hawaii_sdk_first_etaeda_error");
                            }
                        }
                    }
                });


                writePbLog(body, naviParams.getEventType(), receiveTime);

                // Retries only when the result is empty and its code is retryable; in every other
                // case this check marks the requester finished.
                if (checkRetryWithResults(RouteRequester.this, planDescriptors, errorCode)) {
                    scheduleRetry(RouteRequester.this);
                }
            }

            // Network failures retry whatever their error code, as long as the count allows. Once
            // it does not, canRetry has already set finished, and onStop gets code 90001 with null
            // routes.
            public void onFailed(int errCode, Exception e) {
                if (!checkActive(RouteRequester.this)) return;
                if (tryRetry(RouteRequester.this)) {
                    scheduleRetry(RouteRequester.this);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onStop(new RouteRequestResult(null, String.valueOf(90001), ""));
                        }
                    });
                }
            }
        }, headers);
    }

    /**
     * Delay in milliseconds by retry number: 0 gives 0, 1 to 3 give 2 s, 4 and 5 give 5 s, and 6
     * to 10 give 10 s. After that come 20 s, 30 s and 60 s, then 120 s from 26 on.
     */
    public long getRetryDelay(int retryCount) {
        if (retryCount == 0) return 0;
        if (retryCount < 4) return 2000;
        if (retryCount < 6) return 5000;
        if (retryCount < 11) return 10000;
        if (retryCount < 16) return 20000;
        if (retryCount < 21) return 30000;
        if (retryCount < 26) return 60000;
        return 120000;
    }

    /**
     * Used after a network failure. Declining sets finished, so a requester that cannot retry
     * becomes inactive. Retries are also refused while the ApolloHawaii retry-disabled switch is
     * on.
     */
    public final boolean canRetry() {
        boolean flag = isUnfinished() && retryCount < getMaxRetryCount() && !ApolloHawaii.isRetryDisabled();
        if (!flag) {
            finished = true;
        }
        return flag;
    }

    /**
     * Used after a parsed response. Any non-empty descriptor list fails the empty-list test and
     * ends the request here, so routes returned with a retryable code still set finished.
     */
    public final boolean canRetryWithResults(ArrayList<NavigationPlanDescriptor> descriptors, int errorCode) {
        boolean flag = isRetryableError(errorCode) && isUnfinished() && descriptors.isEmpty() && retryCount < getMaxRetryCount() && !ApolloHawaii.isRetryDisabled();
        if (!flag) {
            finished = true;
        }
        return flag;
    }
}

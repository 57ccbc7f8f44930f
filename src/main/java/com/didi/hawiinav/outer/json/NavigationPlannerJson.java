/*
 * Builds route-planning and traffic-status requests for a navigation session, sends them over
 * HTTP, and turns the byte replies into plan results. searchRoute builds a query string from the
 * plan parameters and the shared NavigationFlag, then passes it to requestNavigationData. That
 * method wraps the query in a protobuf order-route request, posts it, and gives the raw reply to
 * the current downloader. searchRoute then parses the routes and posts extend, traffic-event and
 * icon data to the wrapper on the main thread. planRoute, planLostRoute and parseRouteBytes turn
 * those results into NavigationPlanResult objects, while requestTrafficData and
 * buildTrafficStatusReq handle traffic polling. Fields such as planMode, the preferences, via
 * points and GPS history are written by buildPlanParam and the setters and read by later requests,
 * and network calls return null until a downloader is set.
 */
package com.didi.hawiinav.outer.json;

import android.content.Context;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanResult;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.wrapper.DriverSyncPassengerRouteStatus;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.search.NaviData;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.hawiinav.route.search.RouteSearchResult;
import com.didi.hawiinav.service.RequestResult;
import com.didi.hawiinav.travel.TravelSearchParam_V2;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.constant.NavUrls;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.TravelSearchParam;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.TrafficData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.OrderRouteApi;

/**
 * Holds per-session planning state and is used from worker threads; only the downloader accessors
 * are synchronized, and results meant for the wrapper are handed over through mainHandler.
 */
public class NavigationPlannerJson {
    /**
     * Factor that turns degrees into the scaled coordinates the server protobufs expect. For
     * example, a latitude of 30.12345 becomes 3012345.0; buildHistoryTraj also multiplies point
     * deltas by it.
     */
    public static final double COORD_SCALE = 100000.0;

    /**
     * Worker started by startArriveDestRequest; each new call interrupts the previous worker and
     * replaces it.
     */
    public Thread arriveThread;
    @Nullable
    public final NavigationWrapper_V2 navigationWrapper;
    /**
     * Shared session state: it supplies the points, sequence and request id written into URLs, and
     * requestNavigationData writes the match index and page title back into it.
     */
    public final NavigationFlag navigationFlag;

    /**
     * Decides the event type in requestNavigationData when no request type maps to one: true gives
     * 0, false gives 2.
     */
    public boolean normalRequestMode = true;

    /**
     * Set by buildPlanParam and reused by planLostRoute, so a lost-route request keeps the
     * preferences of the last full plan.
     */
    public boolean highwayPreferred;
    public boolean tollPreferred;
    /**
     * 0 when buildPlanParam was called with lightenNavi, otherwise 2.
     */
    public int planMode;
    /**
     * Planner-owned copy filled by setViaPoints; each built plan parameter has its viaPoints
     * replaced by a fresh copy of these points.
     */
    public List<LatLng> viaPoints = null;
    /**
     * When non-null, buildPlanParam attaches this list to the plan parameter as its GPS
     * descriptors.
     */
    public List<NavigationGpsDescriptor> gpsHistory = null;
    public String planScene;
    /**
     * Read by planRouteWithRetry to stop its wait-and-retry loop.
     */
    public boolean searchInterrupted = false;
    /**
     * Set on every protobuf request; lastHotRequestTime is set only after a successful type 6
     * request and throttles type 5 requests for 30 seconds afterwards.
     */
    public long lastRequestTime = 0;
    public long lastHotRequestTime = 0;

    public final int retryLimit = 4;
    /**
     * Bound to the main looper so wrapper callbacks posted from request threads run on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * getDownloader prefers the primary downloader and getActiveDownloader prefers the secondary
     * one; both fall back to the other when theirs is null.
     */
    public OnNavigationDataDownloaderJson primaryDownloader, secondaryDownloader;

    /**
     * The parking flag is used only when no wrapper is given; otherwise the wrapper's own
     * NavigationFlag is shared.
     */
    public NavigationPlannerJson(@Nullable NavigationWrapper_V2 wrapper, boolean parking) {
        this.navigationWrapper = wrapper;

        if (wrapper != null) {
            navigationFlag = wrapper.getNavigationFlag();
        } else {
            navigationFlag = new NavigationFlag(parking);
        }
    }
    /**
     * Convenience overload: no route scene, primary downloader preferred, no ranker and no
     * best-jam flag.
     */
    public final RequestResult searchRoute(int type, NavigationPlanParamWrapperJson param, boolean needTrafficData,
                                      final int searchType, int passfork, long lastRouteId, int retryTimes) throws Exception {
        return searchRoute(type, param, needTrafficData, searchType, passfork, null, lastRouteId, false, retryTimes, null, false);
    }

    /**
     * Builds the route query, requests it through requestNavigationData with the absolute value of
     * the derived request type, parses the payload into routes, and posts side data to the
     * wrapper. It returns null on any setup or network failure. When the reply has no payload it
     * returns a code-only result; otherwise it returns a result carrying the parsed routes and the
     * raw NavigationData.
     */
    public final RequestResult searchRoute(int type, NavigationPlanParamWrapperJson param, boolean needTrafficData,
                                      final int searchType, int passfork, String routescene, long lastRouteId, boolean isSecondary, int retryTimes,
                                      String ranker, boolean needBestjam) throws Exception {
        OnNavigationDataDownloaderJson downloaderTemp = getDownloader();
        // A secondary search picks the secondary downloader first, so its request parameters and
        // URL come from that downloader.
        if (isSecondary) {
            downloaderTemp = getActiveDownloader();
        }
        if (param == null || downloaderTemp == null) {
            NaviUtil.reportEvent(null, "search", "param == null || mDownloader == null");
            return null;
        }
        // The URL is built by the param from the downloader's current request parameters; an empty
        // URL means the request cannot be made.
        String url = param.getUrl(needTrafficData, searchType, downloaderTemp.doParamGet());
        if (StringUtil.isEmpty(url)) {
            NaviUtil.reportEvent(null, "search", "url== null");
            return null;
        }

        // Request type starts at 1 for plain plans and 2 for traffic requests and is then
        // overridden per search type. For example, searchType 3 gives rqtype 9, which
        // requestNavigationData maps to event type 3.
        int rqtype = 1;
        if (needTrafficData) {
            rqtype = 2;
        }

        final TravelSearchParam_V2 travelParam = buildTravelSearchParam(param);
        if (20001 == searchType) {
            rqtype = 20001;
        } else if (searchType == 7) {
            rqtype = 7;
        } else if (3 == searchType) {
            rqtype = 9;
        }

        // Null here means param.from or its location was missing, so there is no start point for
        // the request.
        if (travelParam == null) {
            return null;
        }
        url = travelParam.appendAuthToken(url);
        LatLng mCurrentPoint = navigationFlag.getStartPoint();
        // Plain plan requests: the query parameters depend on searchType (0 is an initial plan, 5
        // and -5 carry the current point, 11 and 13 pass straight through).
        if(!needTrafficData) {
            // searchType 0 forces lastrouteid to 0, so the request carries no previous route.
            if (searchType == 0) {
                lastRouteId = 0;
            }
            url += "&lastrouteid=" + lastRouteId;
            if (searchType == 0) {
                // An initial plan sends a zero current point instead of a real position.
                url += "&curpoint=0,0,0";

                url += "&passfork=" + passfork;
            } else if (searchType == 5) {
                rqtype = 5;

                // The current point goes out in Mercator form followed by the source type; it is
                // left out entirely when the flag has no start point.
                if (mCurrentPoint != null) {
                    Point mMCurrentPoint = MercatorUtils.toMercatorPoint(mCurrentPoint);
                    url += "&curpoint=" + mMCurrentPoint.x + "," + mMCurrentPoint.y + "," + navigationFlag.getSourceType();
                }
                url += "&passfork=" + passfork;
                if (routescene != null) {
                    url += "&routescene=" + routescene;
                }
            } else if (searchType == -5) {
                if (mCurrentPoint != null) {
                    Point mMCurrentPoint = MercatorUtils.toMercatorPoint(mCurrentPoint);
                    url += "&curpoint=" + mMCurrentPoint.x + "," + mMCurrentPoint.y + "," + navigationFlag.getSourceType();
                }
                url += "&passfork=" + passfork;
                if (routescene != null) {
                    url += "&routescene=" + routescene;
                }

                // The type stays -5 here, but the request is sent with Math.abs(rqtype), so the
                // server sees type 5. The best-jam flag is sent only for this search type.
                rqtype = -5;
                if (needBestjam) {
                    url += "&need_bestjam_route=1";
                } else {
                    url += "&need_bestjam_route=0";
                }

            } else if (searchType == 11 || searchType == 13) {
                rqtype = searchType;
            }
        }
        else {
            url += "&lastrouteid=" + lastRouteId;
            if (searchType != 6 && searchType != 8) {
                if(navigationFlag.getCurrentPoint() != null) {
                    Point mMCurrentPoint = MercatorUtils.toMercatorPoint(navigationFlag.getCurrentPoint());
                    // lastbindpos packs the Mercator x and y with the flag's offset time, ETA and
                    // trip time.
                    url += "&lastbindpos=" + mMCurrentPoint.x + "," + mMCurrentPoint.y + "," + navigationFlag.getOffsetTime() + "," + navigationFlag.getEta() + "," + navigationFlag.getTripTime();
                }
                url+= "&yawtype=" + navigationFlag.getOffRouteCount();
                // is_first_yaw is added only when the off-route count is not 1, the route is not
                // from cache, the navigation type is 4 and the switch is enabled.
                if (navigationFlag.getOffRouteCount() != 1 &&
                        !navigationFlag.isFromCache() &&
                        navigationFlag.getNaviType() == 4 &&
                        ApolloHawaii.firstYawVoiceEnabled) {
                    url += "&is_first_yaw=1";
                }
            }  else {
                // Search types 6 and 8 send the Mercator end point as both curpoint and
                // lastbindpos, with the request id and timestamp in place of the timing fields,
                // and keep searchType as the request type.
                if (navigationFlag.getEndPoint() != null) {
                    Point mMEndPoint = MercatorUtils.toMercatorPoint(navigationFlag.getEndPoint());
                    url += "&curpoint=" + mMEndPoint.x + "," + mMEndPoint.y + "," + navigationFlag.getSourceType();
                    url += "&lastbindpos=" + mMEndPoint.x + "," + mMEndPoint.y + "," + navigationFlag.getSourceType() + "," + navigationFlag.getRequestId() + "," + navigationFlag.getTimestamp();
                }
                rqtype = searchType;
            }
            // yaw_v is 2 only when both the residential switch and voice are enabled; otherwise it
            // is 1.
            url += "&yaw_v=" + ((ApolloHawaii.isYawResidentialEnabled() && navigationFlag.isVoiceEnabled())? "2":"1");
            url += "&passfork=" + passfork;
            url += "&traceid=" + NavigationGlobal.getTraceId();
            url += "&dia_upgrade=" + ApolloHawaii.getMmDiaVersion();
        }

        // The ranker JSON is sent only for search types 5 and -5.
        if (ranker != null && Math.abs(searchType) == 5) {
            url += "&to_ranker_json=" + ranker;
        }

        HWLog.log("park_v", "NavigationPlannerJson--search--" + "type:" + type + " searchType:" + searchType);

        if (ApolloHawaii.isTrafficEventAllowed()) {
            url += "&trfcevent=1";
        }
        long currentTime = HWSystem.currentTime();
        // time carries the request id, the current time in whole seconds and the flag sequence.
        // For example, a clock reading of 12345678 ms gives 12345.
        url += "&time=" + navigationFlag.getRequestId() + "," + currentTime / 1000L + "," + navigationFlag.getSequence();

        // routecnt is sent only when the wrapper has a current route, and counts all of its
        // optional route ids.
        if (navigationWrapper != null && navigationWrapper.getCurrentRoute() != null) {
            url += "&routecnt="+navigationWrapper.getOptionalNavRouteIds().size();
        }

        if (MapApolloHawaii.isOpenFbRoadName()) {
            url += "&fb_roadname=1";
        } else {
            url += "&fb_roadname=0";
        }
        NavigationData data;

        String hotHeat = null;
        DriverRouteParamReq routeReq = downloaderTemp.doParamGet();
        if (null != routeReq) {
            // Sources 5 to 8 are tagged "heat" for tracking; these are the same sources that
            // isHotRequestType treats as hot requests.
            if (routeReq.source == 5
                    || routeReq.source == 6
                    || routeReq.source == 7
                    || routeReq.source == 8) {
                hotHeat = "heat";
            }
        }
        // Request tracking happens only for initial plans (searchType 0).
        if (searchType == 0) {
            NavigationGlobal.GlobalOmega.trackRouteRequest(hotHeat);
        }
        // With sequence tracking available, the session id and sequence number are added. The
        // one-element array receives the event type chosen by requestNavigationData, which is
        // reported when the reply mode is 40000.
        if (NetSeqUtils.isInited()) {
            String sessionId = NetSeqUtils.getSessionId();
            String newSequenceId = NetSeqUtils.getSeqNumber();
            url += "&sessionId=" + sessionId + "&seq=" + newSequenceId;
            HWLog.log("hw", "doRouteGet:" + url);
            int[] ret = new int[1];
            try {
                // Network or build exceptions are reported and treated as no data, so searchRoute
                // returns null instead of throwing from here.
                data = requestNavigationData(routeReq, Math.abs(rqtype), url, travelParam, ret, retryTimes);
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
                data = null;
            }
            if (null == data) {
                return null;
            }

            if (data.mode == 40000) {
                OmegaUtils.trackSessionIdNotValid(ret[0], new GsonBuilder().disableHtmlEscaping().create().toJson(AsyncNetUtils.netRequestMap));
            }

        } else {
            // Without sequence tracking no event-type array is passed; a null result falls through
            // to the null checks below, which also return null.
            routeReq = downloaderTemp.doParamGet();
            try {
                data = requestNavigationData(routeReq, Math.abs(rqtype), url, travelParam, null, retryTimes);
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
                data = null;
            }
        }

        // 处理extevent正常逻辑
        if (null != data && null != data.payload) {
            // The payload is also parsed as a DriverOrderRouteRes only to extract extend-event
            // bytes. A parse failure is printed and skipped, so route parsing below still runs.
            try {
                OrderRouteApi.DriverOrderRouteRes driverOrderRouteRes = OrderRouteApi.DriverOrderRouteRes.parseFrom(data.payload);
                if (navigationWrapper != null && driverOrderRouteRes != null && driverOrderRouteRes.getExtendData() != null) {
                    byte[] bytes = driverOrderRouteRes.getExtendData().toByteArray();
                    HWLog.log("mjo", "outway in order setExtendData in seq");
                    // The bytes are copied out before posting, so the main-thread runnable does
                    // not touch the parsed message.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationWrapper.setExtendEventData(bytes);
                        }
                    });
                } else {
                    HWLog.log("mjo", "outway in order setExtendData is null in seq");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For traffic requests (rqtype 2), mode 30011 is rewritten to 30012 before the code-only
        // result is built; the same rewrite is applied to the parsed result code further down.
        if (rqtype == 2 && null != data && data.mode == 30011) {
            data.mode = 30012;
        }
        // A reply with no payload still yields a result, carrying the mode as its code and no
        // search result.
        if (data != null && data.payload == null) {
            HWLog.log("nv", "search result ret code : " + data.mode);
            return new RequestResult(data.mode, null);
        }
        if (data == null || data.payload == null || data.payload.length == 0) {
            return null;
        }

        // The payload is written to the binary log with the request type and the same timestamp
        // that is stored on the data.
        long payloadTime = HWSystem.currentTime();
        HWLog.log("pblog", "pblog2 save time:" + payloadTime);
        logRouteBytes(data.payload, rqtype, payloadTime);
        data.updateTime = payloadTime;
        // The parsed selected index replaces data.mode and the dirty flag goes into data.flag, so
        // after parsing the mode holds the selected route index.
        NaviData naviData = new RouteParser(data.payload).parseNaviData(searchType, param.from, param.to);

        RouteSearchResult result = new RouteSearchResult();
        result.routes = naviData.routes;
        result.recommendInfo = naviData.name;
        result.resultKind = RouteSearchResult.RESULT_KIND_2;
        data.mode = naviData.selectedIndex;
        data.flag = naviData.dirty;

        // The result code starts as the selected index; when it is 0, the check below assigns the
        // same value again.
        RequestResult requestResult = new RequestResult(data.mode, result);
        if (requestResult.code == 0) {
            requestResult.code = data.mode;
        }
        if (requestResult.code == 30011) {
            requestResult.code = 30012;
        }
        HWLog.log("nv", "search result ret code : " + requestResult.code);
        requestResult.navigationData = data;
        RouteSearchResult searchResult = (RouteSearchResult) requestResult.searchResult;
        if (searchResult != null && searchResult.routes != null && searchResult.routes.size() > 0) {
            final Route first = searchResult.routes.get(0);
            // Traffic-event bytes come from the first route only, and are not posted for search
            // types 5 and -5.
            if (navigationWrapper != null && first != null && 5 != Math.abs(searchType)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        navigationWrapper.setTrafficEventData(first.extraBytes, first.getSourceTag());
                    }
                });
            }

            // Icons are keyed by the integer Mercator "lng,lat" of their location. For example,
            // 12956789.7 and 4852345.2 give the key "12956789,4852345", and a later icon at the
            // same truncated point overwrites an earlier one.
            final HashMap<String, ReasonForUnreasonableRouteIconParam> reasonIcons = new HashMap<>();
            for (Route route: searchResult.routes) {
                // Minutes are converted to seconds before tracking, so a 12-minute ETA is reported
                // as 720.
                OmegaUtils.trackEtaEdaError(route.defaultTimeMinutes * 60, route.defaultRange, "hawaii_sdk_first_etaeda_error");
                if (null != route.unreasonableIcons) {
                    for (ReasonForUnreasonableRouteIconParam param1: route.unreasonableIcons) {
                        MercatorLatLng mer = new MercatorLatLng();
                        MercatorUtils.fillMercator(param1.actualLocation, mer);
                        reasonIcons.put((int)mer.lng + "," + (int)mer.lat, param1);
                    }
                }
            }

            // The map is posted even when no route had icons, so the wrapper always receives the
            // icons of this result.
            if (navigationWrapper != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        navigationWrapper.setReasonForUnreasonableRouteIcon(reasonIcons);
                    }
                });
            }
        }

        return requestResult;
    }

    /**
     * Builds a plan parameter, runs searchRoute with type 4, tracks success or failure for initial
     * plans, and converts the result. Result kind 7 gives an empty descriptor list plus the
     * recommend text as errorMsg. Kind 2 gives one descriptor per non-null route. Any other kind
     * gives a result with only data, message and code.
     */
    public NavigationPlanResult planRoute(Context context, LatLng startPoint, LatLng endPoint, float angle,
                                          boolean highwayPreferred, boolean tollPreferred, boolean lightenNavi, boolean continuePlan,

                                          List<LatLng> viaPoints, int accuracy, float speed, String sceneTag, final int searchType,
                                          int passfork,String routescene,long lastRouteId, boolean isSecondary, int retryTimes,
                                          String ranker, boolean needBestJam) throws Exception {

        NavigationPlanParamWrapperJson planParam = buildPlanParam(startPoint, endPoint, angle, highwayPreferred, tollPreferred,
                lightenNavi, continuePlan, viaPoints, accuracy, speed, sceneTag);
        RequestResult requestResult = searchRoute(4, planParam, false, searchType, passfork, routescene, lastRouteId, isSecondary, retryTimes, ranker, needBestJam);


        // The heat tag is recomputed from the primary-preferring downloader, even when the search
        // itself used the secondary one.
        String hotHeat = null;
        OnNavigationDataDownloaderJson downloaderTemp = getDownloader();
        if (null != downloaderTemp) {
            DriverRouteParamReq paramReq = downloaderTemp.doParamGet();
            if (null != paramReq) {
                if(paramReq.source == 5
                        || paramReq.source == 6
                        || paramReq.source == 7
                        || paramReq.source == 8) {
                    hotHeat = "heat";
                }
            }
        }

        // A null search result is tracked as a failure with an empty reason and returned as null,
        // with no partial result.
        if(null == requestResult) {
            if(searchType == 0)
                NavigationGlobal.GlobalOmega.trackRouteFail(hotHeat, "");
            return null;
        }

        if(searchType == 0)
            NavigationGlobal.GlobalOmega.trackRouteSuccess(String.valueOf(requestResult.code), hotHeat);

        RouteSearchResult searchResult = (RouteSearchResult) requestResult.searchResult;
        NavigationPlanResult result = new NavigationPlanResult();
        result.navigationData = requestResult.navigationData;
        result.message = requestResult.message;
        result.code = requestResult.code;
        if (searchResult == null) {
            return result;
        }
        // A conversion exception is rethrown when the result has no message; when it has one, the
        // exception is reported and the partial result is returned.
        try {
            if (searchResult.resultKind == 7) {
                result.errorMsg = searchResult.recommendInfo;
                result.planDescriptors = new ArrayList<>(0);
                return result;
            }
            if (searchResult.resultKind == 2) {
                if (searchResult.routes == null) {
                    return result;
                }
                int routeCount = searchResult.routes.size();
                // Unlike parseRouteBytes, an empty route list returns the result without any
                // descriptor list.
                if (routeCount == 0) {
                    return result;
                }
                ArrayList<NavigationPlanDescriptor_V2> planDescriptorList = new ArrayList<>(routeCount);
                for (int i = 0; i < routeCount; ++i) {
                    Route route = searchResult.routes.get(i);
                    if (route == null) {
                        continue;
                    }
                    planDescriptorList.add(new NavigationPlanDescriptor_V2(route));
                }
                result.planDescriptors = planDescriptorList;
                result.errorMsg = searchResult.recommendInfo;
                return result;
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(result.message)) {
                throw e;
            } else {
                CrashTryCatcher.reportCrash(e);
            }
        }
        return result;
    }

    /**
     * Writes a binary log record only when the switch is enabled. The record is the 4-byte encoded
     * type followed by the payload, so a 100-byte payload becomes a 104-byte record of kind 1.
     */
    public static void logRouteBytes(byte[] resultBytes, int type, long time) {
        if (ApolloHawaii.isWritePbLogEnabled()) {
            if (resultBytes != null) {
                byte[] typeBytes = MapSerializeUtil.intToBytes(type);
                byte[] newResultBytes = new byte[resultBytes.length + 4];
                System.arraycopy(typeBytes, 0, newResultBytes, 0, 4);
                System.arraycopy(resultBytes, 0, newResultBytes, 4, resultBytes.length);
                HWLog.writeBinary((byte) 1, newResultBytes, time);
            }
        }
    }

    /**
     * Traffic payloads are logged as kind 3 records with no type prefix.
     */
    public static void logTrafficBytes(byte[] resultBytes, long time) {
        if (ApolloHawaii.isWriteTrafficPbLogEnabled()) {
            HWLog.writeBinary((byte) 3, resultBytes, time);
        }
    }

    /**
     * Copies the points into the planner's own list, so later changes to the caller's list have no
     * effect. A null or empty argument leaves the list cleared.
     */
    public void setViaPoints(List<LatLng> viaPoints) {
        if (this.viaPoints != null) {
            this.viaPoints.clear();
        }
        if (viaPoints != null && viaPoints.size() != 0) {
            if (this.viaPoints == null) {
                this.viaPoints = new ArrayList<>();
            }
            this.viaPoints.addAll(viaPoints);
        }
    }

    /**
     * Returns the value just set, so a caller can set and test the flag in one expression.
     */
    public boolean setSearchInterrupted(boolean searchInterrupted) {
        this.searchInterrupted = searchInterrupted;
        return searchInterrupted;
    }

    public synchronized void setSecondaryDownloader(OnNavigationDataDownloaderJson downloader) {
        this.secondaryDownloader = downloader;
    }

    public synchronized void setPrimaryDownloader(OnNavigationDataDownloaderJson downloader) {
        this.primaryDownloader = downloader;
    }

    public void setNormalRequestMode(boolean mode) {
        this.normalRequestMode = mode;
    }

    /**
     * Parses stored route bytes without a network request, through NavigationRouteParserJson with
     * type 0. Null or empty bytes, or a parse exception, give null. Unlike planRoute, an empty
     * route list still yields an empty descriptor list.
     */
    public NavigationPlanResult parseRouteBytes(byte[] resultBytes) {
        NavigationData data = new NavigationData();
        data.payload = resultBytes;
        data.version = "utf-8";
        if (resultBytes == null || resultBytes.length == 0) {
            return null;
        }
        RequestResult requestResult = null;
        try {
            requestResult = NavigationRouteParserJson.parseRequestResult(0, null, data, 0, navigationWrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestResult == null) {
            return null;
        }

        requestResult.navigationData = data;
        RouteSearchResult searchResult = (RouteSearchResult) requestResult.searchResult;
        NavigationPlanResult result = new NavigationPlanResult();
        result.navigationData = requestResult.navigationData;
        result.message = requestResult.message;
        result.code = requestResult.code;

        if (searchResult == null) {
            return result;
        }
        try {
            if (searchResult.resultKind == 7) {
                result.planDescriptors = new ArrayList<>(0);
                result.errorMsg = searchResult.recommendInfo;
                return result;
            }
            if (searchResult.resultKind == 2) {
                if (searchResult.routes == null) {
                    return result;
                }
                int routeCount = searchResult.routes.size();
                ArrayList<NavigationPlanDescriptor_V2> planDescriptorList =
                        new ArrayList<>(routeCount);
                for (int i = 0; i < routeCount; ++i) {
                    Route route = searchResult.routes.get(i);
                    if (route == null) {
                        continue;
                    }
                    planDescriptorList.add(new NavigationPlanDescriptor_V2(route));
                }
                result.planDescriptors = planDescriptorList;
                result.errorMsg = searchResult.recommendInfo;
                return result;
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(result.message)) {
                throw e;
            } else {
                CrashTryCatcher.reportCrash(e);
            }
        }
        return result;
    }

    /**
     * The previous list is cleared in place before the new one is stored, so a caller still
     * holding the old list sees it emptied.
     */
    public void setGpsHistory(List<NavigationGpsDescriptor> gpsHistory) {
        if (this.gpsHistory != null) {
            this.gpsHistory.clear();
        }
        this.gpsHistory = gpsHistory;
    }

    /**
     * Converts location fixes into GPS descriptors, skipping null entries, and logs the whole
     * list. A null input gives null. When a fix has extras, the FLP strategy is URL-encoded (empty
     * if absent) and the satellite count defaults to -1.
     */
    public final List<NavigationGpsDescriptor> toGpsDescriptors(List<DIDILocation> locationList) {
        if (locationList == null) {
            return null;
        }
        List<NavigationGpsDescriptor> gpsDescriptorList = new ArrayList<>();

        NavigationGpsDescriptor gps;
        for (DIDILocation location : locationList) {
            if (location == null) {
                continue;
            }
            gps = new NavigationGpsDescriptor();
            gps.latitude = location.getLatitude();
            gps.longitude = location.getLongitude();
            gps.time = location.getTime();
            gps.heading = location.getBearing();
            gps.accuracy = location.getAccuracy();
            gps.speed = location.getSpeed();
            gps.altitude = location.getAltitude();
            gps.provider = location.getProvider();
            gps.locationType = location.getSource();
            gps.localTime = location.getLocalTime();

            BaseBundle bundle = location.getExtras();
            if (bundle != null) {
                gps.flpStrategy = bundle.getString("EXTRA_KEY_FLP_STRATEGY", "");
                try {
                    gps.flpStrategy = URLEncoder.encode(bundle.getString("EXTRA_KEY_FLP_STRATEGY", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                gps.satelliteCount = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
            }
            gpsDescriptorList.add(gps);
        }

        StringBuilder gpsStringBuffer = new StringBuilder();
        for (NavigationGpsDescriptor gpsDescriptor : gpsDescriptorList) {
            gpsStringBuffer.append(gpsDescriptor.toString());
            gpsStringBuffer.append(", " + gpsDescriptor.flpStrategy);
            gpsStringBuffer.append(", " + gpsDescriptor.satelliteCount);
            gpsStringBuffer.append(",");
        }
        HWLog.log("navsdk", "20 gps points vdrsdk cache : " + gpsStringBuffer.toString());
        return gpsDescriptorList;
    }

    /**
     * Repeats planLostRoute only while type is 0, the code is 30009, no descriptors came back and
     * the search is not interrupted. Between tries it waits up to 3 seconds on this object's
     * monitor, so a notify on the planner wakes it early.
     */
    public NavigationPlanResult planRouteWithRetry(int type, Route route, Route lostRoute, int searchType, long lastRouteId, int retryTimes, NavigationGpsDescriptor gpsDescriptor, int sequence) {
        do {
            NavigationPlanResult result = planLostRoute(route, lostRoute, searchType, lastRouteId, retryTimes, gpsDescriptor, sequence);
            // Any other outcome returns at once; code 31005 is also tracked before returning.
            if (type != 0 || result == null || result.code != 30009) {
                if (result != null && result.code == 31005) {
                    OmegaUtils.trackOutwayCorrection();
                }
                return result;
            } else if (result.planDescriptors != null && result.planDescriptors.size() > 0) {
                return result;
            } else if (isSearchInterrupted()) {
                return result;
            } else {
                try {
                    synchronized (this) {
                        wait(3 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return result;
                }
            }
        } while (true);
    }

    /**
     * Re-plans after the vehicle leaves the route, starting from the given GPS fix (or from the
     * flag's end point for search types 6 and 8) toward the lost route's end POI. The GPS
     * descriptor must be non-null. It returns null on request failure, on null routes, and on
     * result kinds other than 2, 6 and 7.
     */
    public NavigationPlanResult planLostRoute(Route route, Route lostRoute, int searchType, long lastRouteId, int retryTimes, NavigationGpsDescriptor gpsDescriptor, int sequence) {
        LatLng fromPoint = new LatLng(gpsDescriptor.getLatitude(), gpsDescriptor.getLongitude());
        if(searchType == 6 || searchType == 8) {
            fromPoint = navigationFlag.getEndPoint();
        }
        Poi start = new Poi();
        start.location = fromPoint;
        List<NavigationPlanNodeDescriptor> planNodeList = new ArrayList<>();
        int passPlaceCount = route.getPassPlaceCount();
        if (passPlaceCount > 0) {
            NavigationPlanNodeDescriptor passPlaceDescriptor;
            RoutePassPlace pass;
            planNodeList = new ArrayList<>();
            for (int i = 0; i < passPlaceCount; i++) {
                pass = route.getPassPlace(i);
                // Only pass places not yet reached are kept: with sequence 2, places with id 3 and
                // 4 stay and 1 and 2 are dropped.
                if (pass != null && pass.placeId > sequence) {
                    Poi poi = new Poi();
                    poi.location = pass.location;
                    poi.title = pass.title;
                    passPlaceDescriptor = new NavigationPlanNodeDescriptor(poi);
                    planNodeList.add(passPlaceDescriptor);
                }
            }
        }
        NavigationLostPlanParamWrapperJson param = new NavigationLostPlanParamWrapperJson(start, lostRoute.getEndPoi(),
                this.planMode, this.highwayPreferred, this.tollPreferred, 40, "",
                gpsDescriptor.heading, route.getSourceTag(), lostRoute.getSourceTag(), sequence, false, planNodeList, this.planScene);
        // The GPS accuracy is truncated to an int and stored as the parameter's status; the old
        // route id goes in as the args string.
        param.setStatus((int) gpsDescriptor.accuracy);
        param.setSpeed(gpsDescriptor.speed);
        param.setArgs(String.valueOf(route.routeId));
        if (lostRoute.dynamicInfo != null) {
            param.setLostReason(lostRoute.dynamicInfo.priority);
        }

        param.viaPoints.clear();
        if (this.viaPoints != null) {
            int pointsSize = this.viaPoints.size();
            for (int i = 0; i < pointsSize; ++i) {
                LatLng viaPoint = new LatLng(this.viaPoints.get(i));
                param.viaPoints.add(viaPoint);
            }
        }

        RequestResult requestResult = null;
        //丢路重算也这里请求
        try {
            // Lost-route requests always ask for traffic data with passfork 1, so searchRoute
            // takes its yaw branch.
            requestResult = searchRoute(9, param, true, searchType, 1, lastRouteId, retryTimes);
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }

        if (null == requestResult) {
            return null;
        }

        RouteSearchResult searchResult = null;
        if (null != requestResult.searchResult && requestResult.searchResult instanceof RouteSearchResult) {
            searchResult = (RouteSearchResult) requestResult.searchResult;
        }

        // Code 30009 without routes, and code 31005 in any case, return a result carrying only the
        // code; planRouteWithRetry relies on this to decide whether to wait and retry.
        if (requestResult.code == 30009 && (searchResult == null || searchResult.routes == null || searchResult.routes.size() <= 0)) {
            NavigationPlanResult navigationPlanResult = new NavigationPlanResult();
            navigationPlanResult.code = requestResult.code;
            return navigationPlanResult;
        }

        if (requestResult.code == 31005) {
            NavigationPlanResult navigationPlanResult = new NavigationPlanResult();
            navigationPlanResult.code = requestResult.code;
            return navigationPlanResult;
        }

        searchResult = (RouteSearchResult) requestResult.searchResult;

        NavigationPlanResult result = new NavigationPlanResult();
        result.message = requestResult.message;
        result.code = requestResult.code;
        if (searchResult == null) {
            return result;
        }
        try {
            if (searchResult.resultKind == 7) {
                result.errorMsg = searchResult.recommendInfo;
                result.planDescriptors = new ArrayList<>(0);
                return result;
            }
            // Result kinds 2 and 6 are both converted to descriptors here; planRoute converts only
            // kind 2.
            if (searchResult.resultKind == 2 || searchResult.resultKind == 6) {
                if (searchResult.routes == null) {
                    return null;
                }
                int routeCount = searchResult.routes.size();
                if (routeCount == 0) {
                    return result;
                }
                ArrayList<NavigationPlanDescriptor_V2> planDescriptorList = new ArrayList<>(routeCount);
                for (int i = 0; i < routeCount; ++i) {
                    Route route1 = searchResult.routes.get(i);
                    if (route1 == null) {
                        continue;
                    }
                    planDescriptorList.add(new NavigationPlanDescriptor_V2(route1));
                }
                result.planDescriptors = planDescriptorList;
                result.errorMsg = searchResult.recommendInfo;
                return result;
            }
            // Result kinds other than 2, 6 and 7 return null, and an exception during conversion
            // returns the result without descriptors.
            return null;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Stores the preferences and scene into the planner fields first, so later lost-route requests
     * reuse them. It copies the start, end and each non-null via point into new POIs; the via list
     * stays null when no via points are given.
     */
    public NavigationPlanParamWrapperJson buildPlanParam(LatLng startPoint, LatLng endPoint, float angle,
                                                     boolean highwayPreferred, boolean tollPreferred, boolean lightenNavi, boolean isAllPassedRouteRequest,
                                                     List<LatLng> viaPoints, int accuracy, float speed, String sceneTag) {
        this.highwayPreferred = highwayPreferred;
        this.tollPreferred = tollPreferred;
        this.planScene = sceneTag;

        Poi start = new Poi();
        start.location = new LatLng(startPoint);
        Poi end = new Poi();
        end.location = new LatLng(endPoint);
        this.planMode = (lightenNavi) ? 0 : 2;
        List<NavigationPlanNodeDescriptor> viaList = null;
        int viaPointSize = 0;
        if (viaPoints != null && (viaPointSize = viaPoints.size()) > 0) {
            viaList = new ArrayList<>();
            for (int j = 0; j < viaPointSize; j++) {
                LatLng via = viaPoints.get(j);
                if (via != null) {
                    Poi viaPoi = new Poi();
                    viaPoi.location = new LatLng(via);
                    NavigationPlanNodeDescriptor descriptor = new NavigationPlanNodeDescriptor(viaPoi);
                    viaList.add(descriptor);
                }
            }
        }
        NavigationPlanParamWrapperJson param = new NavigationPlanParamWrapperJson(start, end,
                this.planMode, this.highwayPreferred, this.tollPreferred, 0, "", angle, "",
                "", 0, isAllPassedRouteRequest, viaList, this.planScene);
        param.setStatus(accuracy);
        param.setSpeed(speed);
        // The parameter's viaPoints are replaced by the planner's own viaPoints field, not by the
        // viaPoints argument, which only feeds the plan-node list.
        param.viaPoints.clear();
        if (this.viaPoints != null) {
            int pointsSize = this.viaPoints.size();
            for (int j = 0; j < pointsSize; j++) {
                LatLng viaPoint = new LatLng(this.viaPoints.get(j));
                param.viaPoints.add(viaPoint);
            }
        }
        if (this.gpsHistory != null) {
            param.gpsDescriptors = this.gpsHistory;
        }
        return param;
    }

    /**
     * Requests traffic status for a route and parses it. The URL depends on the downloader's
     * source: 10000 gets its own URL, driver sources get the driver URL, and all others use the
     * default traffic URL. Any failure gives null, and realtime mirrors needRainbow.
     */
    public NavigationData requestTrafficData(final String routeId, boolean needRainbow, boolean needMjo, HashMap<Long, NavAttachedPoint> needOpRoutes) {
        NavigationData data = null;
        byte[] params = buildTrafficStatusReq(routeId, needRainbow, needMjo, needOpRoutes);
        if (params == null || params.length == 0) {
            return null;
        }
        if (getDownloader() == null || getDownloader().doParamGet() == null) {
            return null;
        }

        String strUrl = NavUrls.DidiPassengerTrafficUrl;
        if (getDownloader().doParamGet().source == 10000) {
            strUrl = NavUrls.DidiDolphinTrafficUrl;
        }
        else if (DriverRouteSourceReq.isDriverSource(getDownloader().doParamGet().source)) {
            strUrl = NavUrls.Didi_Driver_DolphinTrafficUrl;
        }
        try {
            NetUtil.NetResponse netData = NetUtil.doPost(NavigationGlobal.buildUrlWithTraceParams(strUrl), params);
            if (null != netData && null != netData.bytResponse && netData.bytResponse.length != 0) {
                byte[] response = netData.bytResponse;
                data = parseTrafficResponse(routeId, response);
                if (null != data) {
                    data.realtime = needRainbow;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same request as requestTrafficData, but returns the raw reply bytes unparsed, or null on
     * failure or an empty reply.
     */
    public byte[] requestTrafficBytes(final String routeId, boolean needRainbow, boolean needMjo, HashMap<Long, NavAttachedPoint> needOpRoutes) {
        byte[] response = null;
        byte[] params = buildTrafficStatusReq(routeId, needRainbow, needMjo, needOpRoutes);
        if (params == null || params.length == 0) {
            return null;
        }
        if (getDownloader() == null || getDownloader().doParamGet() == null) {
            return null;
        }

        String strUrl = NavUrls.DidiPassengerTrafficUrl;
        if (getDownloader().doParamGet().source == 10000) {
            strUrl = NavUrls.DidiDolphinTrafficUrl;
        }
        else if (DriverRouteSourceReq.isDriverSource(getDownloader().doParamGet().source)) {
            strUrl = NavUrls.Didi_Driver_DolphinTrafficUrl;
        }
        try {
            NetUtil.NetResponse netData = NetUtil.doPost(NavigationGlobal.buildUrlWithTraceParams(strUrl), params);
            if (null != netData && null != netData.bytResponse && netData.bytResponse.length != 0) {
                response = netData.bytResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Turns a TrafficStatusRes into NavigationData. It returns null when parsing fails or ret is
     * non-zero. Rainbow expiry, server timestamp, ETA list, per-route entries, event bytes, extend
     * bytes and navi-event bytes are copied into data fields.
     */
    public NavigationData parseTrafficResponse(final String routeId, byte[] response) {
        NavigationData data = new NavigationData();
        OrderRouteApi.TrafficStatusRes res = null;
        try {
            res = OrderRouteApi.TrafficStatusRes.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (null != res && 0 == res.getRet()) {
            data.status = res.getRainbowExpireTimeMS();
            data.updateStamp = res.getServerTimestampNS();
            if (null != res.getEtasList()) {
                data.legacyIds = res.getEtasList();
            }
            // Each optional-route entry stores the route id in eta and the ETA seconds list in
            // segmentIds.
            if (res.getOpRouteResCount() > 0) {
                data.etaList = new ArrayList<>(2);
                for (Basic.OptionalRouteRes optional : res.getOpRouteResList()) {
                    NavigationData.TrafficEta etaInfo = new NavigationData.TrafficEta();
                    etaInfo.eta = optional.getRouteId();
                    etaInfo.segmentIds = optional.getEtaSecList();
                    data.etaList.add(etaInfo);
                }
            }

            if (res.getEvent() != null) {
                HWLog.log("hw", "setTrafficEventData size=" + res.getEvent().size());
                data.checksum = res.getEvent().toByteArray();
            }

            if (res.getExtendData() != null) {
                HWLog.log("navsdk", "extendData=" + res.getExtendData().size());
                data.extraPayload = res.getExtendData().toByteArray();
            }

            if (null != res.getNaviEvents()) {
                data.payload = res.getNaviEvents().toByteArray();
                HWLog.log("hw", "Get TrafficData FromServer " + data.payload.length);
                long trafficTime = HWSystem.currentTime();
                HWLog.log("pblog", "pblog3 save time:" + HWSystem.currentTime());
                logTrafficBytes(data.payload, trafficTime);
                data.updateTime = trafficTime;
            }

            data.hasTraffic = true;
            // The navi-event payload is parsed again as route protobuf. The route whose source tag
            // equals routeId becomes trafficData, and every other route is appended to
            // trafficDataList.
            RouteSearchResult result = NavigationRouteParserJson.parseCarNavRouteProtoBuf(data.payload, null, -1, null, -1L);
            if (null != result && null != result.routes && result.routes.size() > 0) {
                data.trafficDataList = new ArrayList<>();
                for (int i = 0; i < result.routes.size(); i++) {
                    Route route = result.routes.get(i);
                    if (route.getSourceTag().equals(routeId)) {
                        data.trafficData = new TrafficData();
                        data.trafficData.rawData = route.summaryBytes;
                        data.trafficData.statusList = route.trafficStatuses;
                        data.trafficData.message = route.getSourceTag();
                    }
                    else {
                        TrafficData trafficData = new TrafficData();
                        trafficData.rawData = route.summaryBytes;
                        trafficData.statusList = route.trafficStatuses;
                        trafficData.message = route.getSourceTag();
                        data.trafficDataList.add(trafficData);
                    }
                }
            }
            return data;
        }
        return null;
    }

    public boolean isSearchInterrupted() {
        return searchInterrupted;
    }

    /**
     * Returns null when param, param.from or its location is missing. It copies angle, speed,
     * status (as accuracy) and sceneTag (as curRouteid), and collects the non-null plan-node
     * locations as passed points.
     */
    public final TravelSearchParam_V2 buildTravelSearchParam(NavigationPlanParamWrapperJson param) {
        TravelSearchParam_V2 req = null;
        if (param != null && param.from != null && param.from.location != null) {
            LatLng startPoint = new LatLng(param.from.location);
            float angle = param.angle;
            float speed = param.getSpeed();
            int status = param.getStatus();
            String sceneTag = param.sceneTag;
            req = new TravelSearchParam_V2();
            req.fromPoint = startPoint;
            req.fromAngle = angle;
            req.dromVelocity = speed;
            req.fromAccuracy = status;
            req.curRouteid = sceneTag;

            if (null != param.planNodes && !param.planNodes.isEmpty()) {
                req.passedPoint = new ArrayList<>();
                for (NavigationPlanNodeDescriptor descriptor : param.planNodes) {
                    if (null == descriptor) {
                        continue;
                    }
                    if (null == descriptor.poi || null == descriptor.poi.location) {
                        continue;
                    }
                    req.passedPoint.add(new LatLng(descriptor.poi.location));
                }
            }
        }

        // Intelligent plan parameters also pass their last attach result along.
        if (null != param && param instanceof NavigationIntelligentPlanParamWrapperJson) {
            if (null != req) {
                req.lastAttached = ((NavigationIntelligentPlanParamWrapperJson) param).attachResult;
            }
        }

        if (null != req) {
            if (null != param) {
                // param.to must be non-null here, since its location is read without a check.
                req.toPoint = param.to.location;
            }
            req.planParamWrapper = param;
        }
        return req;
    }

    /**
     * Sends one route request for the given type and returns its raw reply. Type 20001 is a GET on
     * the draw-line URL, type 4 returns null, and every other type is a protobuf POST. It returns
     * null when routeReq is null, when the source is 0, when a point is missing, when the network
     * fails, or when no downloader is left to receive the bytes.
     */
    public final NavigationData requestNavigationData(DriverRouteParamReq routeReq, int type, final String requestUrl,
                                                 final TravelSearchParam param, @Nullable int[] ret, int retryTimes) throws Exception {
        if(routeReq == null){
            return null;
        }
        String strUrl;
        HWLog.log("nv", routeReq.toString() + "       " + requestUrl + " RQType:" + type);
        strUrl = requestUrl;
        if(!TextUtils.isEmpty(routeReq.driverId)) {
            strUrl += "&userid="+ routeReq.driverId;
        } else {
            strUrl += "&userid="+ "";
        }

        // The match index is updated before the source-0 check, so even a rejected request changes
        // the flag.
        navigationFlag.setMatchIndex(routeReq.source);
        int src = routeReq.source;
        NetUtil.NetResponse netData = null;
        switch(src) {
            case 0:
                return null;
        }

        // The draw-line GET prepends its base URL to the whole query and adds order, business
        // type, scene and dispatch parameters; the reply is empty-checked before falling through
        // to the shared wrap-up.
        if (type == 20001) {
            if (ApolloHawaii.isFishboneEnabled()) {
                strUrl += "&fishbone=" + ApolloHawaii.loadFishboneFlag();
            }
            strUrl = NavUrls.DiDiDrawLineRequesturl + strUrl;
            if (routeReq.withOrderId) {
                strUrl += "&oid=" + routeReq.orderId;
            }
            strUrl += (routeReq.bizType != 0) ? ("&biztype=" + routeReq.bizType) : "&biztype=";
            strUrl += "&scene=" + getSceneName(routeReq.source);
            strUrl += "&dispatchid=" + ((routeReq.dispatchId == null) ?"":routeReq.dispatchId);
            strUrl += "&dispatchtype=" + ((routeReq.dispatchType == null) ?"":routeReq.dispatchType);

            netData = NetUtil.doGet(strUrl);
            if (netData == null) {
                HWLog.log("nv", "get route return null");
                return null;
            }
            if (netData.bytResponse == null || netData.bytResponse.length == 0) {
                HWLog.log("nv", "get route return null");
                return null;
            }

        } else if (type != 4)
        {
            // Sources 3 and 4 never send type 5 requests.
            if ((src == 3 || src == 4) && type == 5) {
                return null;
            }

            long curTime = HWSystem.currentTime();
            lastRequestTime = curTime;
            // 距上次请求不足30秒时不再请求
            long interval = (curTime - lastHotRequestTime) / 1000;
            if(type == 5 && interval > 0 && interval <= 30) {
                return null;
            }

            // Order and user ids are pushed into global state as a side effect of every protobuf
            // request.
            NavigationGlobal.setOrderId(routeReq.orderId);
            navigationFlag.setPageTitle(routeReq.orderId);
            NavigationGlobal_V2.setUserId(routeReq.driverId);

            OrderRouteApi.DriverOrderRouteReq.Builder builder = OrderRouteApi.DriverOrderRouteReq.newBuilder()
                    .setOrderId(routeReq.orderId != null ? routeReq.orderId : "")
                    .setOrderStage(routeReq.orderStage)
                    .setBizType(routeReq.bizType);

            // The start point comes from the travel param when present, otherwise from routeReq
            // when it has valid points, otherwise the request is dropped. Accuracy is scaled by
            // 100, so 12 becomes 1200.
            if (null != param) {
                LatLng startPoint = param.fromPoint;
                float angle = param.fromAngle;
                float speed = param.dromVelocity;
                int accuracy = param.fromAccuracy;

                Basic.DoublePoint.Builder start = Basic.DoublePoint.newBuilder();
                start.setLat((float) startPoint.latitude);
                start.setLng((float) startPoint.longitude);
                builder.setStartPoint(start.build())
                        .setStartPointSpeed((int) speed)
                        .setStartPointDirection((int) angle)
                        .setStartPointAccuracy((int) (accuracy * 100.0));
            } else {
                if (routeReq.hasValidPoints()) {
                    Basic.DoublePoint.Builder start = Basic.DoublePoint.newBuilder();
                    start.setLat((float)routeReq.startPoint.latitude);
                    start.setLng((float)routeReq.startPoint.longitude);
                    builder.setStartPoint(start.build())
                            .setStartPointSpeed((int)routeReq.startPoint.speed)
                            .setStartPointDirection((int)routeReq.startPoint.heading)
                            .setStartPointAccuracy((int)(routeReq.startPoint.accuracy * 100.0));
                } else {
                    HWLog.log("nv", "null param ++ " + routeReq.toString());
                    return null;
                }
            }

            if (routeReq.hasValidPoints()) {
                Basic.DoublePoint.Builder end = Basic.DoublePoint.newBuilder();
                end.setLat((float)routeReq.endPoint.latitude);
                end.setLng((float)routeReq.endPoint.longitude);
                end.setName(routeReq.endName);
                end.setUID(routeReq.endUid);
                end.setChooseFlag(String.valueOf(routeReq.endChooseFlag));
                builder.setEndPoint(end.build());
            } else {
                return null;
            }

            // Maps the request type to the event type sent to the server: 3 to 4, 2 to 1, 9 to 3,
            // 5 to 5, 7 to 7, 6 to 6, 8 to 8, 11 and 13 unchanged. Any other type gives 0 or 2
            // depending on normalRequestMode, so type 1 in normal mode gives 0.
            int qt2;
            if (type == 3) {
                qt2 = 4;
            } else if (type == 2) {
                qt2 = 1;
            } else {
                qt2 = normalRequestMode ? 0 : 2;
            }

            if (type == 9) {
                qt2 = 3;
            } else if (type == 5) {
                qt2 = 5;
            } else if (type == 7) {
                // Type 7 also carries the passenger multi-route trace id, plus a switch result
                // (ret 0 when synced, 1 otherwise) when passenger route sync is on and a route id
                // other than -1 is recorded.
                builder.setPsgMultiRouteTraceId(routeReq.psgMultiRouteTraceId == null? "":routeReq.psgMultiRouteTraceId);
                boolean passengerRouteSync = navigationFlag.isPassengerRouteSync();

                DriverSyncPassengerRouteStatus status = navigationFlag.getRouteStatus();
                if (passengerRouteSync && status != null && status.getRouteId() != -1) {
                    OrderRouteApi.DriverSwitchRes.Builder driverSwitchRes = OrderRouteApi.DriverSwitchRes.newBuilder();
                    driverSwitchRes.setRet(status.isSynced() ? 0 : 1);
                    driverSwitchRes.setRouteId(status.getRouteId());
                    driverSwitchRes.setReason(OrderRouteApi.SwitchReason.PsgSelect);
                    driverSwitchRes.setSelectTime(status.getSyncTime());
                    builder.setSwitchRes(driverSwitchRes.build());
                }
                qt2 = 7;
            } else if (type == 6) {
                qt2 = 6;
            } else if (type == 8) {
                qt2 = 8;
            } else if (type == 11 || type == 13) {
                qt2 = type;
            }

            // Light navigation is requested only while the flag's retry count is 0.
            builder.setLightNavi(navigationFlag.getRetryCount() == 0 ? 1 : 0);
            builder.setEventType(qt2);
            HWLog.log("navsdk", "calculate event type=" + qt2);
            // Hands the chosen event type back to searchRoute, which reports it when the reply
            // mode is 40000.
            if (ret != null) {
                ret[0] = qt2;
            }
            if (type == 2) {
                if (param != null) {
                    // For type 2 requests curRouteid must hold a decimal number, or Long.valueOf
                    // throws and the request fails.
                    builder.setLastDiDiRouteId(Long.valueOf(param.curRouteid));
                }
            }

            builder.setTimestamp(HWSystem.currentTime())
                    .setImei("")
                    .setPhoneNum("");

            if (ApolloHawaii.isFishboneEnabled()) {
                strUrl += "&fishbone=" + ApolloHawaii.loadFishboneFlag();
            }

            // Hot sources (5 to 8) add dispatch, phone, business type, scene and the trajectory
            // JSON to the query string.
            if (isHotRequestType(routeReq.source)) {
                strUrl += "&dispatchid=" + ((routeReq.dispatchId == null) ?"":routeReq.dispatchId);
                strUrl += "&dispatchtype=" + ((routeReq.dispatchType == null) ?"":routeReq.dispatchType);

                strUrl += !TextUtils.isEmpty(routeReq.phoneNum) ? "&phone=" + routeReq.phoneNum:"&phone=";
                strUrl += (routeReq.bizType != 0) ? ("&biztype=" + routeReq.bizType) : "&biztype=";
                strUrl += "&scene=" + getSceneName(routeReq.source);
                strUrl += getTrajsParam();
            }

            strUrl += "&city_id=" + ((routeReq.cityId == null) ?"":routeReq.cityId);
            String optionalIds = getOptionalRouteIdsParam();
            strUrl += optionalIds;
            HWLog.log("navsdk", "RouteEngineReqPack=" + optionalIds +" main:"+getCurrentRouteId());
            // The whole query, prefixed by the route URL, is URL-encoded into the route-engine
            // pack, so these parameters travel inside the protobuf body rather than in the POST
            // URL.
            builder.setNaviType(isHotRequestType(routeReq.source) ? Basic.NaviType.HOT_NAVI : Basic.NaviType.ORDER_NAVI)
                    .setRouteEngineReqPack(ByteString.copyFromUtf8(URLEncoder.encode(NavUrls.DidiRouteUrl + strUrl, "utf-8")));

            // Sources 3 and 4 use protocol version 6 with a traverse id; all others use version 5.
            if (routeReq.source == 4 || routeReq.source == 3) {
                builder.setVersion("6");
                builder.setTraverId(routeReq.traverId != null ? routeReq.traverId : "");
            } else {
                builder.setVersion("5");
            }

            // Null order points are skipped, and optional fields are set only when non-empty or
            // not -1; the order id is parsed to a long.
            if (routeReq.orderPoints != null) {
                List<Basic.OdPoint> odList = new ArrayList<>();
                for (DriverRouteParamReq.OrderPoint point : routeReq.orderPoints) {
                    if (point != null) {
                        Basic.OdPoint.Builder odPointBuilder = Basic.OdPoint.newBuilder();

                        Basic.DoublePoint.Builder pointBuilder = Basic.DoublePoint.newBuilder();
                        pointBuilder.setLat((float) point.point.latitude);
                        pointBuilder.setLng((float) point.point.longitude);
                        if (!TextUtils.isEmpty(point.name)) {
                            pointBuilder.setName(point.name);
                        }
                        if (!TextUtils.isEmpty(point.uid)) {
                            pointBuilder.setUID(point.uid);
                        }
                        if (!TextUtils.isEmpty(point.chooseFlag)) {
                            pointBuilder.setChooseFlag(point.chooseFlag);
                        }
                        odPointBuilder.setPoint(pointBuilder.build());
                        if (!TextUtils.isEmpty(point.orderId)) {
                            odPointBuilder.setOrderId(StringUtil.parseLong(point.orderId));
                        }
                        if (point.odType != -1) {
                            odPointBuilder.setOdType(point.odType);
                        }
                        if (point.pointType != -1) {
                            odPointBuilder.setPointType(point.pointType);
                        }
                        odList.add(odPointBuilder.build());
                    }
                }
                builder.addAllOdPoints(odList);
            }

            builder.setTicket(routeReq.ticket != null ? routeReq.ticket : "")
                    .setSdkmaptype("didi")
                    .setDidiVersion(routeReq.didiVersion != null ? routeReq.didiVersion : "")
                    .setDriverId(StringUtil.parseLong(routeReq.driverId))
                    .setPassengerId(StringUtil.parseLong(routeReq.passengerId));

            OrderRouteApi.DriverConfig.Builder configBuilder = OrderRouteApi.DriverConfig.newBuilder();
            configBuilder.setAutoStartNavi(routeReq.autoStartNavi);

            // A fixed default engine name is used when the caller gives none.
            if (routeReq.defaultNaviEngine == null) {
                configBuilder.setDefaultNaviEngine("didi-native");
            } else {
                configBuilder.setDefaultNaviEngine(routeReq.defaultNaviEngine);
            }
            builder.setConfig(configBuilder.build());

            if (ApolloHawaii.orderMultiRouteEnabled) {
                builder.setIsSupportMultiRoute(true);
            }

            List<NavigationGpsDescriptor> gpsDescriptorList;

            // Up to 20 recent fixes from the location helper are used; when there are none, the
            // global GPS history is used instead.
            List<DIDILocation> locationList = DIDILocBusinessHelper.getInstance().getRecentLocations(20);
            if (locationList == null || locationList.size() == 0) {
                gpsDescriptorList = NavigationGlobal.getGpsHistory();
            } else {
                gpsDescriptorList = toGpsDescriptors(locationList);
            }
            if (null != gpsDescriptorList && gpsDescriptorList.size() > 0) {
                HWLog.log("hw", "histroyPoint = " + gpsDescriptorList.toString());
                Basic.HisTraj traj = buildHistoryTraj(gpsDescriptorList);
                if (traj != null) {
                    builder.setTrajs(traj);
                }
            }

            OrderRouteApi.DriverOrderRouteReq driverOrderRouteReq = builder.build();

            HWLog.log("navsdk", "Request orderRoute doPost " + type);
            Map<String, String> customHeader = new HashMap<>();
            // The retry header is sent only from the second attempt onward.
            if (retryTimes > 1) {
                customHeader.put("DidiMap-Retry", String.valueOf(1));
            }
            long startRequestDriverTime = System.currentTimeMillis();
            netData = NetUtil.doPost(NavigationGlobal.buildUrlWithTraceParams(NavUrls.DidiDriverRouteRequestUrl), driverOrderRouteReq.toByteArray(), customHeader);
            // Request latency is tracked only for event types 0, 1, 6 and 8.
            if (qt2 == 0 || qt2 == 1 ||  qt2 == 6 || qt2 == 8) {
                long requestCostTime = System.currentTimeMillis() - startRequestDriverTime;
                HWLog.log("navsdk", "req cost time = " + requestCostTime + ", type = " + qt2);
                OmegaUtils.trackRequestCostTime(requestCostTime, "order", qt2);
            }

            if (null == netData) {
                return null;
            }
            if (null == netData.bytResponse || netData.bytResponse.length == 0) {
                return null;
            }

            // Only a successful type 6 request starts the 30-second throttle window for type 5.
            if (type == 6){
                lastHotRequestTime = HWSystem.currentTime();
            }

        } else {
            return null;
        }

        // The downloader receives the raw reply before it is wrapped; if the downloader was
        // removed meanwhile, the reply is discarded and null is returned.
        OnNavigationDataDownloaderJson downloader = getDownloader();
        if (null != downloader) {
            downloader.onRouteGet(netData.bytResponse);
        } else {
            return null;
        }

        NavigationData data = new NavigationData();
        data.payload = netData.bytResponse;
        data.version = "utf-8";
        return data;
    }

    /**
     * Maps the hot sources 5 to 8 to scene names; any other source gives an empty name.
     */
    public final String getSceneName(int scene) {

        switch (scene) {
            case 5:
                return "heat";
            case 6:
                return "h5";
            case 7:
                return "other";
            case 8:
                return "ordercard";
            default:
                return "";
        }
    }

    public final boolean isHotRequestType(int curEventType) {
        if(5 == curEventType ||
                6 == curEventType ||
                7 == curEventType ||
                8 == curEventType){
            return true;
        }
        return false;
    }

    /**
     * Called with the business type as reason. Reason 30023 always gives 1; a non-empty order id
     * gives 1 unless the reason is 259. So reason 259 with an order id gives 0.
     */
    public final int getParkVersion(int reason, String orderId) {
        if (30023 == reason) {
            return 1;
        }
        if (!TextUtils.isEmpty(orderId) && 259 != reason) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 0 when there is no wrapper or no current route; otherwise it parses the route id
     * string.
     */
    public final long getCurrentRouteId() {
        if (null == navigationWrapper){
            return 0;
        }
        NavigationPlanDescriptor currentDescriptor = navigationWrapper.getCurrentRoute();
        return (currentDescriptor == null) ? 0 : StringUtil.parseLong(currentDescriptor.getRouteId());
    }

    /**
     * Builds the serialized traffic-status request, or null when routeId is empty, no downloader
     * or request parameters exist, or no ticket is available. routeId must be numeric, and the
     * flag's start point must be non-null, since both are used without checks.
     */
    public byte[] buildTrafficStatusReq(String routeId, boolean needRainbow, boolean needMjo, HashMap<Long, NavAttachedPoint> needOpRoutes) {

        OnNavigationDataDownloaderJson downloaderTemp = getDownloader();
        if (TextUtils.isEmpty(routeId) || downloaderTemp == null) {
            return null;
        }

        OrderRouteApi.TrafficStatusReq.Builder builder = OrderRouteApi.TrafficStatusReq.newBuilder();
        DriverRouteParamReq trafficReq = downloaderTemp.doParamGet();
        // The downloader's ticket is preferred; the global driver ticket is the fallback, and a
        // missing one is tracked and aborts the request.
        if (null != trafficReq && trafficReq.ticket != null && !trafficReq.ticket.equals("")) {
            builder.setTicket(trafficReq.ticket);
        } else {
            String ticket = NavigationGlobal.getDriverTicket();
            if (ticket == null || ticket.equals("")) {
                String stackTrace = "driverTicket is null,server return 20002";

                OmegaUtils.trackNavExceptionDebug(stackTrace);
                HWLog.log("nv", "token get failed");
                return null;
            }
            builder.setTicket(ticket);
        }

        DriverRouteParamReq trafficReq2 = downloaderTemp.doParamGet();
        if (trafficReq2 != null) {
            builder.setBizType(trafficReq2.bizType);
        } else {
            return null;
        }

        // Business type 1000 also asks for mission data when the switch is enabled.
        if (trafficReq2.bizType == 1000) {
            builder.setNeedMission(ApolloHawaii.needMissionEnabled);
        }

        builder.setNgVersion(RouteGuidanceJniWrapper.pbVersion)
                .setRouteId(Long.valueOf(routeId))
                .setSdkmaptype("didi")
                .setVersion("6")
                .setRouteEngineType("didi");

        // Every key is listed as an optional route id; routes with an attached point also get a
        // status carrying the scaled position, accuracy, angle, start index and speed.
        if (null != needOpRoutes && needOpRoutes.size() > 0) {
            for (HashMap.Entry<Long, NavAttachedPoint> entry : needOpRoutes.entrySet()) {
                if (entry.getKey() != null) {
                    builder.addOptionalRouteIds(entry.getKey());
                }

                NavAttachedPoint op = entry.getValue();
                if (op != null) {
                    Basic.OptionalRouteReq.Builder singleReq = Basic.OptionalRouteReq.newBuilder();
                    singleReq.setRouteId(entry.getKey());
                    Basic.DoublePoint dp = Basic.DoublePoint.newBuilder()
                            .setLat((float) (op.attachedPoint.latitude * COORD_SCALE))
                            .setLng((float) (op.attachedPoint.longitude * COORD_SCALE))
                            .build();
                    Basic.NaviStatus status = Basic.NaviStatus.newBuilder()
                            .setPosition(dp)
                            .setAccuracy(op.accuracy)
                            .setAngle(op.direction)
                            .setCoorStart(op.prePointIndex)
                            .setSpeed(op.speed)
                            .build();
                    singleReq.setStatus(status);

                    builder.addOpRoutes(singleReq.build());
                }
            }
        }

        builder.setIsNavi(2).setNoNeedRainbow(!needRainbow)
                .setShowEvent(true);

        LatLng startPoint = navigationFlag.getStartPoint();
        Basic.DoublePoint.Builder dpBuilder = Basic.DoublePoint.newBuilder();
        dpBuilder.setLat((float) (startPoint.latitude * COORD_SCALE));
        dpBuilder.setLng((float) (startPoint.longitude * COORD_SCALE));

        Basic.NaviStatus.Builder naviBuilder = Basic.NaviStatus.newBuilder();
        builder.setStatus(naviBuilder.setCoorStart(navigationFlag.getSourceType()).setPosition(dpBuilder.build()).build());

        builder.setNeedMjo(needMjo);
        int park_version = getParkVersion(trafficReq2.bizType, trafficReq2.orderId);
        builder.setParkVersion(park_version);
        builder.setDidiVersion(navigationFlag.getRouteKey() != null ? navigationFlag.getRouteKey() : "");
        builder.setOS(Basic.enumOSType.Android);
        builder.setRole(1);
        try {

            // A driver id that is not a number leaves the field unset instead of failing the
            // request.
            builder.setDriverId(Long.valueOf(trafficReq2.driverId));
        } catch (NumberFormatException ignored) {
        }
        OrderRouteApi.TrafficStatusReq routeReq = builder.build();
        HWLog.log("park_v", "NavigationPlannerJson--getTraffic--:" + String.valueOf(trafficReq2.bizType) + " source:" + String.valueOf(trafficReq2.source) + " parkVersion:" + String.valueOf(park_version));

        return routeReq.toByteArray();
    }

    /**
     * Lists the optional route ids other than the current one, comma-separated. For example, ids
     * 11, 22 and 33 with main route 22 give "&optional_route_ids=11,33". When every id is
     * excluded, the parameter is sent with an empty value.
     */
    public final String getOptionalRouteIdsParam() {
        if (navigationWrapper == null){
            return "";
        }
        List<Long> routeIds = navigationWrapper.getOptionalNavRouteIds();
        String optionalRouteIds = "";
        if (null != routeIds && routeIds.size() > 0) {
            long mainRouteId = getCurrentRouteId();
            for (Long id : routeIds) {
                if (null != id && mainRouteId != id) {
                    optionalRouteIds += TextUtils.isEmpty(optionalRouteIds) ? id.toString() : "," + id.toString();
                }
            }
            return "&optional_route_ids=" + optionalRouteIds;
        }
        return "";
    }

    /**
     * Packs GPS history into a HisTraj: the first point is the base, given in both float and
     * double scaled form, and each later point is a delta from the one before it. Per-point lists
     * hold time, heading, speed, accuracy, FLP strategy, satellite count and source.
     */
    public final Basic.HisTraj buildHistoryTraj(List<NavigationGpsDescriptor> historyPoint) {
        if(historyPoint == null || historyPoint.size() <= 0){
            return null;
        }

        NavigationGpsDescriptor firstPoint = historyPoint.get(0);
        if(firstPoint == null){
            return null;
        }
        Basic.DoublePoint.Builder basePoint = Basic.DoublePoint.newBuilder();
        if(basePoint == null){
            return null;
        }
        basePoint.setLat((float) (firstPoint.getLatitude() * 100000.0))
                .setLng((float) (firstPoint.getLongitude() * 100000.0))
                .setDlng(firstPoint.getLongitude() * 100000.0)
                .setDlat(firstPoint.getLatitude() * 100000.0);

        List<Long> timestamps = new ArrayList<>();
        List<Integer> direction = new ArrayList<>();
        List<Integer> speed = new ArrayList<>();
        List<Float> accuracy = new ArrayList<>();
        List<String> flp = new ArrayList<>();
        List<Integer> satellitesCount = new ArrayList<>();
        List<Basic.LocationSource> locationSources = new ArrayList<>();

        List<Integer> dlats = new ArrayList<>();
        List<Integer> dlngs = new ArrayList<>();
        for(int index = 0; index < historyPoint.size(); index ++){
            Object temp = historyPoint.get(index);
            if(temp == null || !(temp instanceof NavigationGpsDescriptor)){
                continue;
            }
            NavigationGpsDescriptor ngd = ((NavigationGpsDescriptor)temp);
            timestamps.add(ngd.time);
            direction.add((int)ngd.heading);
            speed.add((int)ngd.getSpeed());
            accuracy.add(ngd.getAccuracy());
            flp.add(ngd.flpStrategy);
            satellitesCount.add(ngd.satelliteCount);
            locationSources.add(toLocationSource(ngd.getProvider()));

            // Deltas are scaled by COORD_SCALE and then 100, and truncated. A latitude change from
            // 30.00000 to 30.00012 gives 1200. There is one delta fewer than the points, and a
            // null point drops the deltas on both sides of it.
            if(index > 0 && historyPoint.get(index) != null && historyPoint.get(index - 1) != null){
                double lat =  (historyPoint.get(index).getLatitude() - historyPoint.get(index - 1).getLatitude()) * COORD_SCALE;
                double lng =  (historyPoint.get(index).getLongitude() - historyPoint.get(index - 1).getLongitude()) * COORD_SCALE;

                lat *= 100;
                lng *= 100;
                dlngs.add((int)lng);
                dlats.add((int)lat);
            }
        }

        Basic.DiffGeoPoints.Builder diffGeoPointBuilder = Basic.DiffGeoPoints.newBuilder();
        diffGeoPointBuilder.setBase(basePoint.build());
        diffGeoPointBuilder.addAllDlats(dlats);
        diffGeoPointBuilder.addAllDlngs(dlngs);
        Basic.DiffGeoPoints diffGeoPoints = diffGeoPointBuilder.build();

        Basic.HisTraj.Builder trajBuilder = Basic.HisTraj.newBuilder();
        trajBuilder.setHistoryTraj(diffGeoPoints);
        trajBuilder.addAllHisTimestamp(timestamps);
        trajBuilder.addAllHisDirection(direction);
        trajBuilder.addAllHisSpeed(speed);
        trajBuilder.addAllHisAccuracy(accuracy);
        trajBuilder.addAllFlpExt(flp);
        trajBuilder.addAllSatellitesNum(satellitesCount);
        trajBuilder.addAllHisLocationSource(locationSources);

        return trajBuilder.build();
    }

    /**
     * The provider must be non-null. Matching is case-insensitive and checked in order, so "GPS"
     * gives GPS, "vdr_fused" gives VDR, and any text containing "wifi" or "cell" gives Network.
     */
    public final Basic.LocationSource toLocationSource(String locationType){
        String type = locationType.toLowerCase();

        if(type.contains("gps")){
            return Basic.LocationSource.GPS;
        }else if (type.contains("vdr")){
            return Basic.LocationSource.VDR;
        }else if(type.contains("wifi") || type.contains("cell")){
            return Basic.LocationSource.Network;
        }else{
            return Basic.LocationSource.Unknown;
        }
    }

    /**
     * Serializes the recent or global GPS history as HisTraj JSON through Gson; the value stays
     * empty when there is no history.
     */
    public final String getTrajsParam(){
        List<DIDILocation> locationList = DIDILocBusinessHelper.getInstance().getRecentLocations(20);

        List<NavigationGpsDescriptor> hisTrajList = null;
        if((locationList == null) || locationList.size() == 0){
            hisTrajList = NavigationGlobal.getGpsHistory();
        }else {
            hisTrajList = toGpsDescriptors(locationList);
        }

        String trajsParam = "&trajs=";
        if (null != hisTrajList && hisTrajList.size() > 0) {
            Basic.HisTraj hisTraj = buildHistoryTraj(hisTrajList);
            if(null != hisTraj) {
                String json = new GsonBuilder().disableHtmlEscaping().create().toJson(hisTraj);
                json = json.trim();
                if (!TextUtils.isEmpty(json)) {
                    trajsParam = "&trajs=" + json;
                }
            }
        }
        return trajsParam;
    }

    /**
     * Synchronized with the setters, so a caller never reads a half-updated pair of downloaders.
     */
    public synchronized OnNavigationDataDownloaderJson getDownloader() {
        if(primaryDownloader != null) {
            return primaryDownloader;
        } else if(secondaryDownloader != null){
            return secondaryDownloader;
        }
        return null;
    }

    public synchronized OnNavigationDataDownloaderJson getActiveDownloader() {
        if(secondaryDownloader != null){
            return secondaryDownloader;
        }else if(primaryDownloader != null) {
            return primaryDownloader;
        }
        return null;
    }

    /**
     * Sends an arrival request with type 3 (event type 4) on a named background thread, carrying
     * the current route id when one exists. Any earlier arrival thread is interrupted first. The
     * reply is not used here apart from the downloader callback inside requestNavigationData.
     */
    public void startArriveDestRequest() {
        final OnNavigationDataDownloaderJson downloaderTemp = getDownloader();
        if(downloaderTemp == null) {
            return;
        }

        try{
            if(arriveThread != null) {
                arriveThread.interrupt();
                arriveThread = null;
            }

            arriveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        String url = "?rt=4&lastrouteid=" + (navigationWrapper!=null && navigationWrapper.getCurrentRoute()!=null?navigationWrapper.getCurrentRoute().getRouteId():"");
                        DriverRouteParamReq req = downloaderTemp.doParamGet();
                        callRequestNavigationData(NavigationPlannerJson.this, req, 3, url, null, null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "HAWAII ARRIVE DEST");
            arriveThread.start();

        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors that let the anonymous arrival runnable reach the planner's wrapper and
     * request method.
     */
    public static NavigationWrapper_V2 getNavigationWrapper(NavigationPlannerJson that) {
        return that.navigationWrapper;
    }

    public static NavigationData callRequestNavigationData(NavigationPlannerJson caller, DriverRouteParamReq req, int type, String url, TravelSearchParam param, @Nullable int[] ret, int retryTimes) throws Exception {
        return caller.requestNavigationData(req, type, url, param, ret, retryTimes);
    }
}

/*
 * Turns the driver and navigation parameters into a serialized protobuf MapNaviReq. buildRequest
 * calls one helper per top-level section: user, route, trace, SDK, session and switches.
 * buildRouteInfo in turn assembles the nested endpoints, navigation status, bind info, history
 * trajectory, times, dispatch, scene, strategy and jam info. Every helper reads the two public
 * fields driverParams and naviParams, which must be set before buildRequest runs. Nothing is
 * cached between calls, so each request reflects the params as they are at that moment, and most
 * null inputs become empty or default protobuf values.
 */
package com.didi.hawiinav.v2.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.v2.pb.navi_api_proto.AvoidJamInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.BindInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.DispatchInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.MapNaviReq;
import com.didi.hawiinav.v2.pb.navi_api_proto.NaviPage;
import com.didi.hawiinav.v2.pb.navi_api_proto.NaviScene;
import com.didi.hawiinav.v2.pb.navi_api_proto.RouteInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.RouteStrategy;
import com.didi.hawiinav.v2.pb.navi_api_proto.SdkInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SessionInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SwitchInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.Time;
import com.didi.hawiinav.v2.pb.navi_api_proto.TraceInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.UserInfo;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DiffGeoPoints;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.didi.hawiinav.v2.pb.order_route_api_proto.HisTraj;
import com.didi.hawiinav.v2.pb.order_route_api_proto.LocationSource;
import com.didi.hawiinav.v2.pb.order_route_api_proto.NaviStatus;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NaviRequestBuilder {
    /**
     * Scale applied to degree values in buildHisTraj: the base point is stored at 100,000 per
     * degree, and each delta is multiplied by a further 100, i.e. 10,000,000 per degree.
     */
    public static final int COORD_SCALE = 100 * 1000;

    public DriverParams driverParams;
    public NaviParams naviParams;

    public NaviRequestBuilder(DriverParams driverParams, NaviParams naviParams) {
        this.driverParams = driverParams;
        this.naviParams = naviParams;
    }

    /**
     * Both params are logged through toString first, so either being null fails here with a
     * NullPointerException before any section is built; the finished message is serialized
     * straight to bytes.
     */
    public byte[] buildRequest() {
        HWLog.log("params", "driverParams = " + this.driverParams.toString());
        HWLog.log("params", "naviParams = " + this.naviParams.toString());

        MapNaviReq.Builder builder = new MapNaviReq.Builder();
        builder.userInfo = buildUserInfo();
        builder.routeInfo = buildRouteInfo();
        builder.traceInfo = buildTraceInfo();
        builder.sdkInfo = buildSdkInfo();
        builder.sessionInfo = buildSessionInfo();
        builder.switchInfo = buildSwitchInfo();
        return builder.build().toByteArray();
    }

    @NonNull
    public final AvoidJamInfo buildAvoidJamInfo() {
        AvoidJamInfo.Builder avoidJamInfoBuilder = new AvoidJamInfo.Builder();
        avoidJamInfoBuilder.avoidJamGeoIdx = naviParams.getEventIconIndex();
        avoidJamInfoBuilder.eventId = naviParams.getEventIconId();
        return avoidJamInfoBuilder.build();
    }

    /**
     * coorStart is always set; position and times are added only when a bind point exists,
     * otherwise those fields keep the builder defaults.
     */
    public final BindInfo buildBindInfo(NavigationGpsDescriptor bindPoint, int coorStart) {
        BindInfo.Builder builder = new BindInfo.Builder();
        builder.coorStart = coorStart;
        if (bindPoint != null) {
            // The point is converted to Mercator before packing, unlike the other positions in
            // this class, which are sent as plain degrees.
            MercatorLatLng mercatorLatLng = MercatorUtils.toMercator(new LatLng(bindPoint.longitude, bindPoint.latitude));
            builder.bindPos = buildDoublePoint(mercatorLatLng.lat, mercatorLatLng.lng);
            // Long.intValue keeps only the low 32 bits, so the timestamps must fit in an int to
            // survive unchanged.
            builder.gpsTime = Long.valueOf(bindPoint.receiveTime).intValue();
            builder.phoneTime = Long.valueOf(bindPoint.time).intValue();
        }
        return builder.build();
    }

    public final DispatchInfo buildDispatchInfo(String dispatchId, String dispatchType) {
        DispatchInfo.Builder dispatchInfoBuilder = new DispatchInfo.Builder();
        dispatchInfoBuilder.dispatchId = dispatchId;
        // A null or empty type becomes 0; any other text must parse as an integer, or
        // Integer.valueOf throws NumberFormatException and the whole request build fails.
        if (TextUtils.isEmpty(dispatchType)) {
            dispatchInfoBuilder.dispatchType = 0;
        } else {
            dispatchInfoBuilder.dispatchType = Integer.valueOf(dispatchType);
        }
        return dispatchInfoBuilder.build();
    }

    /**
     * Produces per-point lists plus a delta-encoded track: the first point is the scaled base, and
     * each later point is stored as an integer difference from its predecessor.
     */
    public final HisTraj buildHisTraj(List<NavigationGpsDescriptor> historyPoints) {
        HisTraj.Builder builder = new HisTraj.Builder();
        builder.hisAccuracy = new ArrayList<>();
        builder.hisDirection = new ArrayList<>();
        builder.hisLocationSource = new ArrayList<>();
        builder.hisSpeed = new ArrayList<>();
        builder.hisTimestamp = new ArrayList<>();
        builder.satellitesNum = new ArrayList<>();
        builder.flpExt = new ArrayList<>();

        DiffGeoPoints.Builder diffGeoPointsBuilder = new DiffGeoPoints.Builder();
        diffGeoPointsBuilder.dlats = new ArrayList<>();
        diffGeoPointsBuilder.dlngs = new ArrayList<>();
        // Default base, kept when the list is empty or its first element is null, since only index
        // 0 can overwrite it.
        diffGeoPointsBuilder.base = toDoublePoint(new LatLng(0, 0));

        int size = historyPoints == null ? 0 : historyPoints.size();
        if (size > 0) {
            for (int i = 0; i < historyPoints.size(); i++) {
                NavigationGpsDescriptor gps = historyPoints.get(i);
                // Null entries are skipped entirely, so the per-point lists hold one entry per
                // non-null point.
                if (gps == null) {
                    continue;
                }

                // Each non-null point appends exactly one value to each of the seven lists,
                // keeping them index-aligned with one another.
                builder.hisAccuracy.add(gps.speed);
                builder.hisDirection.add((int) gps.getAccuracy());
                builder.hisLocationSource.add(toLocationSource(gps.getLocationType()));
                builder.hisSpeed.add((int) gps.getHeading());
                builder.hisTimestamp.add(gps.receiveTime);
                builder.satellitesNum.add(gps.satelliteCount);
                builder.flpExt.add(gps.roadName);

                // A delta is written only when the previous element is non-null, so a null gap
                // drops the delta for the point after it and the delta lists can be shorter than
                // the per-point lists.
                if (i > 0 && historyPoints.get(i - 1) != null) {
                    // The difference is scaled by 10,000,000 and truncated toward zero; e.g. a
                    // change of 0.0001 degrees becomes 1000, and 0.00000005 becomes 0.
                    int dlat = (int) ((gps.longitude - historyPoints.get(i - 1).longitude) * COORD_SCALE * 100);
                    int dlng = (int) ((gps.latitude - historyPoints.get(i - 1).latitude) * COORD_SCALE * 100);
                    diffGeoPointsBuilder.dlats.add(dlat);
                    diffGeoPointsBuilder.dlngs.add(dlng);
                } else if (i == 0) {
                    DoublePoint.Builder doublePointBuilder = new DoublePoint.Builder();
                    // The base is kept both as floats and as doubles at 100,000 per degree; e.g.
                    // 116.3 becomes 11,630,000.
                    doublePointBuilder.lat = Double.valueOf(gps.longitude * COORD_SCALE).floatValue();
                    doublePointBuilder.lng = Double.valueOf(gps.latitude * COORD_SCALE).floatValue();
                    doublePointBuilder.dlat = gps.longitude * COORD_SCALE;
                    doublePointBuilder.dlng = gps.latitude * COORD_SCALE;
                    diffGeoPointsBuilder.base = doublePointBuilder.build();
                }
            }
        }
        builder.historyTraj = diffGeoPointsBuilder.build();
        return builder.build();
    }

    public final LocationSource toLocationSource(String type) {
        // A null type throws NullPointerException here. Matching is case-insensitive, and "gps" is
        // tested first, so a string containing both "gps" and "wifi" yields GPS.
        type = type.toLowerCase();
        if (type.contains("gps")) {
            return LocationSource.GPS;
        } else if (type.contains("vdr")) {
            return LocationSource.VDR;
        } else if (type.contains("wifi") || type.contains("cell")) {
            return LocationSource.Network;
        }
        return LocationSource.Unknown;
    }

    /**
     * Only 0, 1 and 2 map to a known page; any other value, including negatives, becomes
     * UnknownPage.
     */
    public final NaviPage toNaviPage(int p) {
        switch (p) {
            case 0:
                return NaviPage.Light;
            case 1:
                return NaviPage.FullScreen;
            case 2:
                return NaviPage.RouteView;
            default:
                return NaviPage.UnknownPage;
        }
    }

    /**
     * Narrows both doubles to float, losing precision beyond about seven significant digits.
     */
    public final DoublePoint buildDoublePoint(double lat, double lng) {
        DoublePoint.Builder builder = new DoublePoint.Builder();
        builder.lat = Double.valueOf(lat).floatValue();
        builder.lng = Double.valueOf(lng).floatValue();
        return builder.build();
    }

    /**
     * A null poi yields zero coordinates and empty name and UID, with pointSource left at the
     * builder default, so the slot still exists in the message.
     */
    public final DoublePoint toPoiPoint(NaviPoi poi) {
        DoublePoint.Builder builder = new DoublePoint.Builder();
        if (poi != null) {
            builder.lat = Double.valueOf(poi.point.latitude).floatValue();
            builder.lng = Double.valueOf(poi.point.longitude).floatValue();
            builder.name = poi.name;
            builder.UID = poi.uid;
            builder.pointSource = poi.pointSource;
        } else {
            builder.lat = 0f;
            builder.lng = 0f;
            builder.name = "";
            builder.UID = "";
        }
        return builder.build();
    }

    /**
     * A null latLng returns a point whose coordinates keep the builder defaults.
     */
    public final DoublePoint toDoublePoint(LatLng latLng) {
        DoublePoint.Builder builder = new DoublePoint.Builder();
        if (latLng != null) {
            builder.lat = Double.valueOf(latLng.latitude).floatValue();
            builder.lng = Double.valueOf(latLng.longitude).floatValue();
        }
        return builder.build();
    }

    /**
     * A null list gives an empty list, and null entries become zero-filled points via toPoiPoint,
     * so the output count always equals the input count.
     */
    public final List<DoublePoint> toPassPoints(List<NaviPoi> pois) {
        List<DoublePoint> options = new ArrayList<>();
        if (pois != null) {
            for (NaviPoi poi : pois) {
                options.add(toPoiPoint(poi));
            }
        }
        return options;
    }

    public final NaviScene toNaviScene(int s) {

        // This check runs before the switch, so it takes precedence even for the 9001–9006 codes.
        if (DriverRouteSourceReq.isPassengerSelfNavi(s))
            return NaviScene.PsgSelfnavi;

        // Codes outside 9001–9006 map to Unknown.
        switch (s) {
            case 9001:
                return NaviScene.Hotnavi;
            case 9002:
                return NaviScene.Aftermarket;
            case 9003:
                return NaviScene.HomepageDispatch;
            case 9004:
                return NaviScene.Intervene;
            case 9005:
                return NaviScene.Xversion;
            case 9006:
                return NaviScene.Selfnavi;
            default:
                return NaviScene.Unknown;
        }
    }

    /**
     * coorStart is set even without a fix; the other fields are filled only when gps is non-null.
     */
    public final NaviStatus buildNaviStatus(NavigationGpsDescriptor gps, int coorStart) {
        NaviStatus.Builder builder = new NaviStatus.Builder();
        builder.coorStart = coorStart;
        if (gps != null) {
            builder.accuracy = Double.valueOf(gps.speed);
            builder.angle = Double.valueOf(gps.getAccuracy());
            builder.position = toDoublePoint(new LatLng(gps.longitude, gps.latitude));
            builder.speed = Double.valueOf(gps.getHeading());
        }
        return builder.build();
    }

    public final RouteInfo buildRouteInfo() {
        RouteInfo.Builder routeInfoBuilder = new RouteInfo.Builder();
        routeInfoBuilder.startPoint = toPoiPoint(naviParams.getStartPoint());
        routeInfoBuilder.endPoint = toPoiPoint(naviParams.getEndPoint());
        routeInfoBuilder.passPoint = toPassPoints(naviParams.getPassPoints());
        routeInfoBuilder.eventType = naviParams.getEventType();
        // The current point and its index travel together in the navigation status.
        routeInfoBuilder.naviStatus = buildNaviStatus(naviParams.getCurrentPoint(), naviParams.getCurrentIndex());
        routeInfoBuilder.lastRouteId = naviParams.getLastRouteId();
        routeInfoBuilder.bindInfo = buildBindInfo(naviParams.getLastBindPoint(), naviParams.getLastBindIndex());
        routeInfoBuilder.routeCnt = naviParams.getRouteCnt();
        routeInfoBuilder.routeScene = naviParams.getRouteScene();
        routeInfoBuilder.trajs = buildHisTraj(naviParams.getHistoryPoints());

        // Always sent as zero.
        routeInfoBuilder.press_dia_link = 0L;

        int phoneTime = naviParams.getPhoneTime();
        int lastBindGpsTime = naviParams.getLastBindGpsTime();
        // The last GPS time is divided by 1000 before narrowing to int; e.g. 5,000,123 becomes
        // 5000.
        int lastGpsTime = Long.valueOf(naviParams.getLastGpsTime() / 1000).intValue();
        routeInfoBuilder.time = buildTime(lastBindGpsTime, phoneTime, lastGpsTime);
        String cityId = driverParams.getCityId();
        // A missing city id is sent as the string "0" rather than left unset.
        routeInfoBuilder.cityId = cityId == null ? "0" : cityId;
        routeInfoBuilder.biztype = driverParams.getBizType();
        routeInfoBuilder.yawVersion = naviParams.getYawVersion();
        routeInfoBuilder.yawType = naviParams.getYawType();
        routeInfoBuilder.dispatchInfo = buildDispatchInfo(driverParams.getDispatchId(), driverParams.getDispatchType());
        routeInfoBuilder.naviScene = toNaviScene(driverParams.getSource());
        // Left unset when no strategy is supplied, because buildRouteStrategy dereferences its
        // argument.
        if (null != naviParams.getRouteStrategy()) {
            routeInfoBuilder.routeStrategy = buildRouteStrategy(naviParams.getRouteStrategy());
        }
        routeInfoBuilder.page = toNaviPage(naviParams.getNaviPage());
        routeInfoBuilder.tripId = naviParams.getTripId(); //行程ID
        routeInfoBuilder.passedPointCnt = naviParams.getPassPointCnt();
        routeInfoBuilder.guidePointExtend = naviParams.getGuidePointExtend();
        routeInfoBuilder.toRankerJson = naviParams.getToRankerJson();
        routeInfoBuilder.optionalRouteIds = naviParams.getRouteIds();
        routeInfoBuilder.avoidJamInfo = buildAvoidJamInfo();
        return routeInfoBuilder.build();
    }

    /**
     * avoidCharge is taken from the first true flag in the order accept (3), reject (2), avoid
     * (1), and is 0 when none is set; e.g. accept and reject both true gives 3.
     */
    public final RouteStrategy buildRouteStrategy(com.didi.hawiinav.v2.request.params.RouteStrategy p) {
        RouteStrategy.Builder builder = new RouteStrategy.Builder();
        builder.rapidArrival = p.isRapidArrival();
        builder.autoRecommend = p.isAutoRecommend();
        builder.timeFirst = p.isTimeFirst();
        builder.highwayFirst = p.isHighwayFirst();
        builder.avoidJam = p.isAvoidJam();
        if (p.isAcceptCharge()) {
            builder.avoidCharge = 3;
        } else if (p.isRejectCharge()) {
            builder.avoidCharge = 2;
        } else if (p.isAvoidCharge()) {
            builder.avoidCharge = 1;
        } else {
            builder.avoidCharge = 0;
        }
        builder.avoidRestrict = p.isAvoidRestrict();
        return builder.build();
    }

    /**
     * Mixes driverParams (app version) with naviParams (device and request fields); the imei slot
     * carries the value returned by getDdfp.
     */
    public final SdkInfo buildSdkInfo() {
        SdkInfo.Builder builder = new SdkInfo.Builder();
        builder.didiVersion = driverParams.getDidiVersion();
        builder.imei = naviParams.getDdfp();
        builder.os = naviParams.getOs();
        builder.reqTime = naviParams.getReqTime();
        builder.version = naviParams.getVersion();
        builder.deviceId = naviParams.getDeviceId();
        return builder.build();
    }

    public final SessionInfo buildSessionInfo() {
        SessionInfo.Builder builder = new SessionInfo.Builder();
        // The sequence number and session id are copied as-is.
        builder.seq = naviParams.getSeq();
        builder.sessionId = naviParams.getSessionId();
        return builder.build();
    }

    public final SwitchInfo buildSwitchInfo() {
        SwitchInfo.Builder builder = new SwitchInfo.Builder();
        builder.cameraDisplay = naviParams.getCameraDisplay();
        builder.diaUpgrade = naviParams.getDiaUpgrade();
        builder.fbRoadname = naviParams.getFbRoadname();
        builder.fishbone = naviParams.getFishbone();
        builder.multi = naviParams.getMulti();
        builder.ngFlag = naviParams.getNgFlag();
        builder.ngVersion = naviParams.getNgVersion();
        builder.vector = naviParams.getVector();
        // With pack strategy 1 the MJO flag comes from one Apollo check; for every other strategy
        // it comes from a different static flag, and that static flag is logged regardless of
        // which one was used.
        if (naviParams.getNgPackStrategy() == 1) {
            builder.needMjo = ApolloHawaii.isFirstMjoEnabled();
        } else {
            builder.needMjo = com.didi.map.common.ApolloHawaii.MJO_ENABLED;
        }
        HWLog.log("NavRequeset","mjo apollo="+com.didi.map.common.ApolloHawaii.MJO_ENABLED);
        builder.needMission = naviParams.isNeedMission();
        builder.needTrafficEvent = naviParams.isNeedTrafficEvent();
        builder.isForcedYaw = naviParams.isForceYaw();
        // parkVersion is 1 only for biz type 30023 and 0 for every other type.
        builder.parkVersion = driverParams.getBizType() == 30023 ? 1 : 0;
        builder.ngPackStrategy = naviParams.getNgPackStrategy();
        builder.needRecommendGp = naviParams.isNeedRecommendGp();
        // The risk-road flag is read from an Apollo switch, not from the params.
        builder.needRiskRoad = ApolloHawaii.isRiskRouteEnabled();
        builder.needBestJamRoute = naviParams.isRankerFlag();
        HWLog.log("switchInfo", "buildSwitchInfo--:" + driverParams.getBizType() + " recommend:" + naviParams.isNeedRecommendGp());
        return builder.build();
    }

    /**
     * The argument order differs from the field names, so callers must pass bind time, phone time,
     * then last received GPS time.
     */
    public final Time buildTime(int lastBindGpsTime, int phoneTime, int lastGpsTime) {
        Time.Builder builder = new Time.Builder();
        builder.lastBindGpsTime = lastBindGpsTime;
        builder.phoneTime = phoneTime;
        builder.lastRecGpsTime = lastGpsTime;
        return builder.build();
    }

    /**
     * Hint code and span id are fixed at 0 and empty; only the trace id comes from the params.
     */
    public final TraceInfo buildTraceInfo() {
        TraceInfo.Builder builder = new TraceInfo.Builder();
        builder.hintCode = 0l;
        builder.spanId = "";
        builder.traceId = naviParams.getTraceId();
        return builder.build();
    }

    public final UserInfo buildUserInfo() {
        UserInfo.Builder builder = new UserInfo.Builder();
        builder.ticket = driverParams.getTicket();
        builder.userId = driverParams.getUserId();
        // The plate number field is filled from the driver's extra info.
        builder.plateNumber = driverParams.getExtraInfo();
        return builder.build();
    }
}

/*
 * Carries every input a route request can send: start, end and pass points, the current GPS fix
 * with its route-binding state and recent history, request metadata such as os, version, sequence,
 * session, trace and trip ids, and a set of feature flags and ranker settings. Fields are public
 * and also reachable through getters and setters, so requesters, NaviPlanner and other callers can
 * change them directly. Nothing here checks values or keeps related fields consistent with each
 * other. Most fields start at 0, false or an empty string; the exceptions are noted on the fields
 * themselves.
 */
package com.didi.hawiinav.v2.request.params;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造线路请求的接口调用参数类
 */
public class NaviParams {

    /**
     * Null until set through the three-argument constructor or setStartPoint/setEndPoint; the
     * no-argument constructor leaves both null.
     */
    public NaviPoi startPoint;
    public NaviPoi endPoint;
    /**
     * The constructor and setPassPoints both store the caller's list by reference, so later
     * changes to that list show up here.
     */
    public List<NaviPoi> passPoints = null;
    /**
     * Set on its own through setPassPointCnt; nothing derives it from the size of passPoints, so a
     * caller changing one has to update the other.
     */
    public int passPointCnt = 0;
    public int eventType = 0;
    /**
     * Unlike lastBindPoint, this starts as a fresh descriptor. GetCurrentPoint therefore returns
     * non-null until setCurrentPoint replaces it, possibly with null.
     */
    public NavigationGpsDescriptor currentPoint = new NavigationGpsDescriptor();
    public int currentIndex = 0;
    /**
     * Stays 0 unless set; the Option-based NaviPlanner constructor copies option.lastRouteId into
     * it.
     */
    public long lastRouteId = 0;
    /**
     * Null until setLastBindPoint. LastBindIndex and lastBindGpsTime start at 0 and are set
     * through their own setters, independently of this point.
     */
    public NavigationGpsDescriptor lastBindPoint = null;
    public int lastBindIndex = 0;
    public int routeCnt = 0;
    public String routeScene = "";
    /**
     * Null by default and kept by reference when set through setHistoryPoints.
     */
    public List<NavigationGpsDescriptor> historyPoints = null;
    public int lastBindGpsTime = 0;
    public int phoneTime = 0;
    /**
     * LastGpsTime and reqTime are long, while lastBindGpsTime and phoneTime are int, so their
     * setters take different types.
     */
    public long lastGpsTime = 0;

    /**
     * Written only by setDdfp and printed by toString; getDdfp does not read it.
     */
    public String ddfp = "";
    public String eventIconId;
    public String os = "";
    public long reqTime = 0;
    public String version = "";
    public long seq = 0;
    public String sessionId = "";
    public int cameraDisplay = 0;
    public int vector = 0;
    public boolean needMission = false;
    public boolean needTrafficEvent = false;
    public int diaUpgrade = 0;
    public int fbRoadname = 0;
    public int fishbone = 0;

    public int multi = 0;
    public int ngFlag = 0;
    public int ngVersion = 0;

    public String traceId = "";

    // the yaw data logic relative
    public int yawVersion = 0;
    public int yawType = 0;

    // 初始化一个非法值
    public int naviPage = -1;

    /**
     * Empty until set; each NaviPlanner constructor copies its tripId argument or option.tripID
     * here.
     */
    public String tripId = "";

    /**
     * DeviceId, eventIconId, guidePointExtend and routeStrategy have no initializer and stay null
     * until their setters run.
     */
    public String deviceId;

    public boolean forceYaw;

    public int ngPackStrategy = 0;

    /**
     * Created once and never reassigned by this class. SetRouteIds refills this same list, and
     * getRouteIds returns the live list, so edits made through the returned reference change these
     * params directly.
     */
    public List<Long> routeIds = new ArrayList<>();

    public RouteStrategy routeStrategy;
    // 是否需要下发推荐编辑点, 默认为false
    public boolean needRecommendGp;
    /**
     * NaviPlanner fills this and needRecommendGp from a GuidePoint when one is given; otherwise
     * they stay null and false.
     */
    public String guidePointExtend;

    public int naviType;

    /**
     * Defaults to an empty JSON object rather than an empty string.
     */
    public String toRankerJson = "{}";//发给下行ranker的内容

    /**
     * Stays -1 until set; the Option-based NaviPlanner constructor copies option.eventIconIndex
     * into it.
     */
    public int eventIconIndex = -1;

    public boolean rankerFlag;

    /**
     * Sets only the endpoints and pass points; passPointCnt, routeStrategy and every other field
     * keep their defaults.
     */
    public NaviParams(NaviPoi startPoint, NaviPoi endPoint, List<NaviPoi> passPoints) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.passPoints = passPoints;
    }

    public List<Long> getRouteIds() {
        return routeIds;
    }

    /**
     * Clears the owned list, then copies the elements in, so the caller's list itself is not kept.
     * Null just leaves the list empty. Example: with [7, 9] stored, setRouteIds([3]) leaves [3],
     * and setRouteIds(null) leaves [].
     */
    public void setRouteIds(List<Long> routes) {
        routeIds.clear();
        if (routes != null) {
            routeIds.addAll(routes);
        }
    }

    /**
     * Leaves startPoint, endPoint and passPoints null for callers to fill through setters.
     */
    public NaviParams() {

    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getPassPointCnt() {
        return passPointCnt;
    }

    public void setPassPointCnt(int passPointCnt) {
        this.passPointCnt = passPointCnt;
    }

    public List<NaviPoi> getPassPoints() {
        return passPoints;
    }

    public void setPassPoints(List<NaviPoi> passPoints) {
        this.passPoints = passPoints;
    }

    public int getPhoneTime() {
        return phoneTime;
    }

    public void setPhoneTime(int phoneTime) {
        this.phoneTime = phoneTime;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public int getRouteCnt() {
        return routeCnt;
    }

    public void setRouteCnt(int routeCnt) {
        this.routeCnt = routeCnt;
    }

    public String getRouteScene() {
        return routeScene;
    }

    public void setRouteScene(String routeScene) {
        this.routeScene = routeScene;
    }

    public RouteStrategy getRouteStrategy() {
        return routeStrategy;
    }

    public void setRouteStrategy(RouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public NaviPoi getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(NaviPoi startPoint) {
        this.startPoint = startPoint;
    }

    public String getToRankerJson() {
        return toRankerJson;
    }

    public void setToRankerJson(String toRankerJson) {
        this.toRankerJson = toRankerJson;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public int getVector() {
        return vector;
    }

    public void setVector(int vector) {
        this.vector = vector;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getNaviType() {
        return naviType;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public int getYawType() {
        return yawType;
    }

    public void setYawType(int yawType) {
        this.yawType = yawType;
    }

    public int getYawVersion() {
        return yawVersion;
    }

    public void setYawVersion(int yawVersion) {
        this.yawVersion = yawVersion;
    }

    public boolean isForceYaw() {
        return forceYaw;
    }

    public boolean isNeedMission() {
        return needMission;
    }

    public boolean isNeedTrafficEvent() {
        return needTrafficEvent;
    }

    public void setCameraDisplay(int display) {
        cameraDisplay = display;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Replaces the default descriptor created at construction; passing null makes getCurrentPoint
     * return null.
     */
    public void setCurrentPoint(NavigationGpsDescriptor currentPoint) {
        this.currentPoint = currentPoint;
    }

    public int getCameraDisplay() {
        return cameraDisplay;
    }

    public void setDdfp(String ddfp) {
        this.ddfp = ddfp;
    }

    public NaviPoi getEndPoint() {
        return endPoint;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public NavigationGpsDescriptor getCurrentPoint() {
        return currentPoint;
    }

    public void setDiaUpgrade(int diaUpgrade) {
        this.diaUpgrade = diaUpgrade;
    }

    /**
     * 返回 MapUtil 提供的 DDFP，不读取 ddfp 字段
     */
    public String getDdfp() {
        return MapUtil.getDDFP();
    }

    public void setEndPoint(NaviPoi endPoint) {
        this.endPoint = endPoint;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setEventIconId(String eventIconId) {
        this.eventIconId = eventIconId;
    }

    public int getDiaUpgrade() {
        return diaUpgrade;
    }

    public void setEventIconIndex(int eventIconIndex) {
        this.eventIconIndex = eventIconIndex;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventIconId() {
        return this.eventIconId;
    }

    public void setFbRoadname(int fbRoadname) {
        this.fbRoadname = fbRoadname;
    }

    public int getEventIconIndex() {
        return eventIconIndex;
    }

    public void setFishbone(int fishbone) {
        this.fishbone = fishbone;
    }

    public int getEventType() {
        return this.eventType;
    }

    public void setForceYaw(boolean force) {
        forceYaw = force;
    }

    public int getFbRoadname() {
        return this.fbRoadname;
    }

    public void setGuidePointExtend(String ext) {
        guidePointExtend = ext;
    }

    public int getFishbone() {
        return this.fishbone;
    }

    public void setHistoryPoints(List<NavigationGpsDescriptor> histroyPoints) {
        this.historyPoints = histroyPoints;
    }

    public String getGuidePointExtend() {
        return this.guidePointExtend;
    }

    public void setLastBindGpsTime(int lastBindGpsTime) {
        this.lastBindGpsTime = lastBindGpsTime;
    }

    public List<NavigationGpsDescriptor> getHistoryPoints() {
        return this.historyPoints;
    }

    public void setLastBindIndex(int lastBindIndex) {
        this.lastBindIndex = lastBindIndex;
    }

    public int getLastBindGpsTime() {
        return this.lastBindGpsTime;
    }

    public void setLastBindPoint(NavigationGpsDescriptor lastBindPoint) {
        this.lastBindPoint = lastBindPoint;
    }

    public int getLastBindIndex() {
        return this.lastBindIndex;
    }

    public void setLastGpsTime(long time) {
        this.lastGpsTime = time;
    }

    public NavigationGpsDescriptor getLastBindPoint() {
        return this.lastBindPoint;
    }

    public void setLastRouteId(long id) {
        this.lastRouteId = id;
    }

    public long getLastGpsTime() {
        return this.lastGpsTime;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public long getLastRouteId() {
        return this.lastRouteId;
    }

    public void setNaviPage(int naviPage) {
        this.naviPage = naviPage;
    }

    public int getMulti() {
        return this.multi;
    }

    public void setRankerFlag(boolean flag) {
        this.rankerFlag = flag;
    }

    public int getNaviPage() {
        return this.naviPage;
    }

    public void setNeedMission(boolean need) {
        needMission = need;
    }

    public boolean isRankerFlag() {
        return rankerFlag;
    }

    public void setNeedRecommendGp(boolean needRecommendGp) {
        this.needRecommendGp = needRecommendGp;
    }

    public boolean isNeedRecommendGp() {
        return this.needRecommendGp;
    }

    public void setNeedTrafficEvent(boolean need) {
        needTrafficEvent = need;
    }

    public int getNgFlag() {
        return this.ngFlag;
    }

    public void setNgFlag(int ngFlag) {
        this.ngFlag = ngFlag;
    }

    public int getNgPackStrategy() {
        return this.ngPackStrategy;
    }

    public void setNgPackStrategy(int strategy) {
        ngPackStrategy = strategy;
    }

    public int getNgVersion() {
        return this.ngVersion;
    }

    public void setNgVersion(int ngVersion) {
        this.ngVersion = ngVersion;
    }

    /**
     * Builds a debug string from most fields but leaves out eventIconId, eventIconIndex, naviType,
     * rankerFlag and routeIds. The ddfp shown is the field's value, which can differ from what
     * getDdfp returns.
     */
    @Override
    public String toString() {
        return "NaviParams{" +
                "startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                ", passPoints=" + passPoints +
                ", passPointCnt=" + passPointCnt +
                ", eventType=" + eventType +
                ", currentPoint=" + currentPoint +
                ", currentIndex=" + currentIndex +
                ", lastRouteId=" + lastRouteId +
                ", lastBindPoint=" + lastBindPoint +
                ", lastBindIndex=" + lastBindIndex +
                ", routeCnt=" + routeCnt +
                ", routeScene='" + routeScene + '\'' +
                ", histroyPoint=" + historyPoints +
                ", lastBindGpsTime=" + lastBindGpsTime +
                ", phoneTime=" + phoneTime +
                ", lastGpsTime=" + lastGpsTime +
                ", ddfp='" + ddfp + '\'' +
                ", os='" + os + '\'' +
                ", reqTime=" + reqTime +
                ", version='" + version + '\'' +
                ", seq=" + seq +
                ", sessionId='" + sessionId + '\'' +
                ", cameraDisplay=" + cameraDisplay +
                ", vector=" + vector +
                ", needMission=" + needMission +
                ", needTrafficEvent=" + needTrafficEvent +
                ", diaUpgrade=" + diaUpgrade +
                ", fbRoadname=" + fbRoadname +
                ", fishbone=" + fishbone +
                ", multi=" + multi +
                ", ngFlag=" + ngFlag +
                ", ngVersion=" + ngVersion +
                ", traceId='" + traceId + '\'' +
                ", yawVersion=" + yawVersion +
                ", yawType=" + yawType +
                ", naviPage=" + naviPage +
                ", tripId='" + tripId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", isForceYaw=" + forceYaw +
                ", routeStrategy=" + routeStrategy +
                ", needRecommendGp=" + needRecommendGp+
                ", guidePointExtend='" + guidePointExtend + '\'' +
                ", ngPackStrategy=" + ngPackStrategy +
                ", toRankerJson=" + toRankerJson+
                '}';
    }
}

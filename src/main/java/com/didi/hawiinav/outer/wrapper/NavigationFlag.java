/*
 * Holds the mutable state of one navigation session in a single object: route identity, timing,
 * start, end and current points, counters, status flags, GPS match data and the navigation view's
 * display settings. Every field is public, and most have a plain getter and setter, so any holder
 * may read or write them directly. Only getNaviStatus, isPassengerRouteSync and incrementSendCount
 * compute anything. The constructor fixes strictMode for the object's life and uses it to pick
 * initState's starting value.
 */
package com.didi.hawiinav.outer.wrapper;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.PageType;
import com.didi.navi.outer.navigation.INaviWrapper;

public class NavigationFlag {
    /**
     * Only the constructor sets this. Apart from isStrictMode, it affects only the starting value
     * of initState.
     */
    public final boolean strictMode;
    // 路线id
    public String routeId;
    // 路线key
    public String routeKey;
    // 页面标题
    public String pageTitle;
    // 路线名称
    public String routeName;
    // 初始化状态
    public int initState;
    /**
     * getRouteTime and getRouteTimeValue both return this same field, so they always agree.
     */
    public long routeTime;
    // eta时间
    public long eta;
    public long timestamp;
    // 请求id
    public long requestId;
    public long planId;
    public int sourceType;
    public long tripTime;
    // 起点
    public LatLng startPoint;
    // 终点
    public LatLng endPoint;
    public long offsetTime;
    // 请求次数
    public int sendCount;
    // 路线数量
    public int routeCount;
    /**
     * The constructor starts this at 5. This class reads it only in getThreshold.
     */
    public int threshold;
    /**
     * Starts at -1L. This class never compares it to a time itself.
     */
    public long deadline;
    /**
     * Starts at -1, while segmentIndex starts at 0.
     */
    public int matchIndex;
    public int segmentIndex;
    public int naviType;
    // 当前位置
    public LatLng currentPoint;
    // 上一条消息
    public String lastMessage;

    /**
     * The constructor leaves this at 0. setSequence overwrites it with no ordering check.
     */
    public long sequence;
    // 是否在导航中
    public boolean navigating;

    /**
     * Null until setNaviOption is called, because the constructor does not set it.
     */
    public INaviWrapper.Option naviOption;
    // 是否用了离线线路
    public boolean fromCache;
    // 是否在重算线路
    public boolean rerouting;
    // 是否更换了线路
    public boolean routeChanged;

    public boolean paused;
    // 是否绕路了
    public boolean offRoute;
    // 绕路次数
    public int offRouteCount;
    // 重连次数
    public int retryCount;
    // 司机同步乘客路线状态
    public DriverSyncPassengerRouteStatus routeStatus;
    // 是否到达
    public boolean arrived;
    // 当前位置所在道路等级
    public int roadLevel;
    //语音播报引导音开关
    public boolean voiceEnabled;
    // 页面类型
    public PageType pageType;

    /**
     * The route id is a String here, null until set, while DriverSyncPassengerRouteStatus keeps
     * its route id as a long.
     */
    public String getRouteId() {
        return this.routeId;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    public long getRouteTime() {
        return this.routeTime;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public int getMatchIndex() {
        return this.matchIndex;
    }

    public int getSegmentIndex() {
        return this.segmentIndex;
    }

    public String getRouteName() {
        return this.routeName;
    }

    public int getSendCount() {
        return this.sendCount;
    }

    public void incrementSendCount() {
        // Adds one per call, starting from the constructor's 0. Past Integer.MAX_VALUE it wraps to
        // a negative number.
        this.sendCount = 1 + this.sendCount;
    }

    public boolean isNavigating() {
        return this.navigating;
    }

    public boolean isStrictMode() {
        return this.strictMode;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public boolean isRerouting() {
        return this.rerouting;
    }

    public boolean isRouteChanged() {
        return this.routeChanged;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isOffRoute() {
        return this.offRoute;
    }

    public boolean isArrived() {
        return this.arrived;
    }

    public boolean isVoiceEnabled() {
        return this.voiceEnabled;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setEta(long eta) {
        this.eta = eta;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTripTime(long tripTime) {
        this.tripTime = tripTime;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public void setStartPoint(LatLng latLng) {
        this.startPoint = latLng;
    }

    public void setRouteCount(int routeCount) {
        this.routeCount = routeCount;
    }

    public long getRequestId() {
        return this.requestId;
    }

    public void setRouteKey(String routeKey) {
        this.routeKey = routeKey;
    }

    public long getEta() {
        return this.eta;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getTripTime() {
        return this.tripTime;
    }

    public void setRouteChanged(boolean routeChanged) {
        this.routeChanged = routeChanged;
    }

    public long getPlanId() {
        return this.planId;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setRerouting(boolean rerouting) {
        this.rerouting = rerouting;
    }

    public long getOffsetTime() {
        return this.offsetTime;
    }

    public void setEndPoint(LatLng latLng) {
        this.endPoint = latLng;
    }

    public LatLng getStartPoint() {
        return this.startPoint;
    }

    public void setCurrentPoint(LatLng latLng) {
        this.currentPoint = latLng;
    }

    public int getRouteCount() {
        return this.routeCount;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getRouteKey() {
        return this.routeKey;
    }

    public void setOffRouteCount(int offRouteCount) {
        this.offRouteCount = offRouteCount;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getDeadline() {
        return this.deadline;
    }

    public void setRoadLevel(int roadLevel) {
        this.roadLevel = roadLevel;
    }

    public LatLng getEndPoint() {
        return this.endPoint;
    }

    public void setInitState(int initState) {
        this.initState = initState;
    }

    public LatLng getCurrentPoint() {
        return this.currentPoint;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getSequence() {
        return this.sequence;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns the same field as getRouteTime.
     */
    public long getRouteTimeValue() {
        return this.routeTime;
    }

    public void setNaviOption(INaviWrapper.Option option) {
        this.naviOption = option;
    }

    public int getOffRouteCount() {
        return this.offRouteCount;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public int getRoadLevel() {
        return this.roadLevel;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public int getInitState() {
        return this.initState;
    }

    /**
     * Passing null turns isPassengerRouteSync off. The object is stored as given, so later changes
     * to it are seen here.
     */
    public void setRouteStatus(DriverSyncPassengerRouteStatus driverSyncPassengerRouteStatus) {
        this.routeStatus = driverSyncPassengerRouteStatus;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public INaviWrapper.Option getNaviOption() {
        return this.naviOption;
    }

    public void setOffRoute(boolean offRoute) {
        this.offRoute = offRoute;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public void setRouteTime(long routeTime) {
        this.routeTime = routeTime;
    }

    public int getNaviType() {
        return this.naviType;
    }

    public void setMatchIndex(int matchIndex) {
        this.matchIndex = matchIndex;
    }

    public PageType getPageType() {
        return this.pageType;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    /** Whether the driver follows the passenger's route choice: a status for it was set. */
    public boolean isPassengerRouteSync() {
        return routeStatus != null;
    }

    public DriverSyncPassengerRouteStatus getRouteStatus() {
        return this.routeStatus;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public NavigationFlag(boolean strict) {
        this.strictMode = strict;
        // The start, end and current points begin as (0,0) instead of null, so their getters
        // return a LatLng until null is set explicitly.
        this.startPoint = new LatLng(0.0d, 0.0d);
        this.endPoint = new LatLng(0.0d, 0.0d);
        this.pageTitle = "";
        this.currentPoint = new LatLng(0.0d, 0.0d);
        this.routeCount = 0;
        this.segmentIndex = 0;
        this.offRouteCount = 0;
        this.retryCount = 0;
        this.matchIndex = -1;
        // The threshold starts at 5, and the deadline and match index start at -1. All other
        // counters begin at 0.
        this.threshold = 5;
        this.deadline = -1L;
        this.sendCount = 0;
        this.navigating = false;
        this.voiceEnabled = true;
        this.routeChanged = false;
        this.arrived = false;
        this.rerouting = false;
        this.paused = false;
        this.offRoute = false;
        this.fromCache = false;
        // The page type starts as PageType.UNKNOWN instead of null.
        this.pageType = PageType.UNKNOWN;
        // lastMessage and pageTitle start as empty strings. routeId, routeKey and routeName are
        // not set here and stay null.
        this.lastMessage = "";
        this.roadLevel = 0;
        // Strict objects start initState at 0, others at -1.
        this.initState = strict ? 0 : -1;
    }

    /** The last GPS fix's time, the point it matched and the last point that matched a segment. */
    public long gpsTimestamp;
    /**
     * matchedPoint and lastValidPoint have no (0,0) default and stay null until set. The GPS and
     * route times stay 0.
     */
    public LatLng matchedPoint;
    public LatLng lastValidPoint;
    public long lastGpsTime;
    public long lastRouteTime;

    public long getGpsTimestamp() {
        return gpsTimestamp;
    }

    public void setGpsTimestamp(long gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }

    public LatLng getMatchedPoint() {
        return matchedPoint;
    }

    public void setMatchedPoint(LatLng matchedPoint) {
        this.matchedPoint = matchedPoint;
    }

    public LatLng getLastValidPoint() {
        return lastValidPoint;
    }

    public void setLastValidPoint(LatLng lastValidPoint) {
        this.lastValidPoint = lastValidPoint;
    }

    public long getLastGpsTime() {
        return lastGpsTime;
    }

    public void setLastGpsTime(long lastGpsTime) {
        this.lastGpsTime = lastGpsTime;
    }

    public long getLastRouteTime() {
        return lastRouteTime;
    }

    public void setLastRouteTime(long lastRouteTime) {
        this.lastRouteTime = lastRouteTime;
    }

    // The navigation view's settings, read by NavigationView; whoever drives the view sets them.
    /** The screen layout the navigation view is laid out for (1 and 2 are the two non-default layouts). */
    public int screenMode;
    /** The map mode the car icon follows (2: the special-light map). */
    public int naviMapMode;
    /** The car icon style (0: the default icon). */
    public int carIconStyle;
    /** The route bubble mode (0: the default bubbles). */
    public int bubbleMode;
    /** The alternative-route bubble mode (0: the default bubbles). */
    public int multiBubbleMode;
    /** The map tool bar mode (0: light navigation, no enlarged junction views). */
    public int mapToolBarMode;
    /** The turn arrow mode (0: the default arrow). */
    public int turnArrowMode;
    /** The navigation state (-1: the camera is not moved). */
    public int naviState;
    /** The navigation status while navigating; getNaviStatus gives -1 while not navigating. */
    public int naviStatus;
    /** The business the navigation runs for, as the tracking events report it. */
    public int businessType;
    /** The order status, as the tracking events report it. */
    public int orderStatus;
    /** Whether the full route view keeps the car in it. */
    public boolean fullViewWithCar;
    /** Whether tracking events carry the trip id (else the navigation session id). */
    public boolean tripIdAvailable;

    public int getScreenMode() {
        return screenMode;
    }

    public int getNaviMapMode() {
        return naviMapMode;
    }

    public int getCarIconStyle() {
        return carIconStyle;
    }

    public int getBubbleMode() {
        return bubbleMode;
    }

    public int getMultiBubbleMode() {
        return multiBubbleMode;
    }

    public int getMapToolBarMode() {
        return mapToolBarMode;
    }

    public int getTurnArrowMode() {
        return turnArrowMode;
    }

    public int getNaviState() {
        return naviState;
    }

    public int getNaviStatus() {
        // For example, a naviStatus of 3 reads as 3 while navigating is true and as -1 once
        // setNavigating(false) is called. The stored value itself is kept.
        return navigating ? naviStatus : -1;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public boolean isFullViewWithCar() {
        return fullViewWithCar;
    }

    public boolean isTripIdAvailable() {
        return tripIdAvailable;
    }
}

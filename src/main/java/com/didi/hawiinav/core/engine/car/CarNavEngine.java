/*
 * Bridges a turn-by-turn car guidance engine (CarNavInternalEngine) and a UI-side
 * CarNavEngineCallback. Each location fix, real or replayed, becomes a RouteGuidanceGPSPoint and
 * goes to the internal engine. The matched result becomes a snapped NavAttachedPoint plus event
 * callbacks, and repeated updates are suppressed by comparing against the previously stored point
 * and event. The internal engine also calls back into this class through CarNavCbk, and most of
 * those calls are forwarded to the UI callback after null checks. A session runs startNavi, then
 * startNavInternal, which binds the route, seeds a first location and starts the producer; fixes
 * then flow through handleLocation until onArrived or stopNavi ends it. Work queued with
 * postLocation and by the tunnel simulator runs on the main looper through mainHandler.
 */
package com.didi.hawiinav.core.engine.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.CheckEvents;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.engine.GPSHealth;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEventPoint;
import com.didi.hawiinav.core.location.NavLocationObserver;
import com.didi.hawiinav.core.location.NavLocationProducer;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.light.res.TrafficLightResManager;
import com.didi.hawiinav.light.res.TrafficLightResValue;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.hawiinav.wrapper.INavigationEngineWrapper;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.hawiinav.wrapper.NavigationGpsCreator;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;
import com.didi.vdr.entity.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Log messages below are built with String.format without an explicit Locale, which is what this
 * lint suppression covers.
 */
@SuppressLint("DefaultLocale")
public class CarNavEngine implements NavLocationObserver, CarNavCbk, INavigationEngineWrapper {
    public static final String TAG = "CarEngine";
    public static final int DEFAULT_SOURCE = 200;
    public static final long INVALID_ID = -1;
    /**
     * These five event-type values are compared against an event's intersection field in
     * updateEventNames to choose the outgoing road name; the first three select the destination
     * POI title.
     */
    public static final int EVENT_TYPE_FIRST = 60;
    public static final int EVENT_TYPE_SECOND = 61;
    public static final int EVENT_TYPE_THIRD = 62;
    public static final int EVENT_TYPE_FOURTH = 67;
    public static final int EVENT_TYPE_FIFTH = 68;
    /**
     * Read once when the class is loaded; onWayOut drops any way-out report that arrives sooner
     * than this after the last accepted one.
     */
    public static final long WAY_OUT_INTERVAL = ApolloHawaii.loadRequestTimeFilter();
    /**
     * Together with arrived this forms isStopped(); stopNavi sets it, and startNavInternal and
     * updateCurrentRoute clear it again.
     */
    public boolean stopped = false;
    /**
     * Current guidance id array set by setGuidIdsAndRoad; lastGuidIds keeps the array last sent
     * with onTrafficUpdate so isGuidIdsChanged can detect a new one.
     */
    public long[] guidIds;
    /**
     * -1 means no way-out accepted yet. Because the current time minus -1 is always larger than
     * the interval, the next report after a reset always passes the throttle.
     */
    public volatile long lastWayOutTime = -1;
    /**
     * The route guidance actually runs on. currentRoute is a separate field that updateRoute,
     * startNavi and setCurrentRoute write.
     */
    public Route route;
    public final NavigationContext context;
    public boolean arrived;
    public final NavigationGpsCreator gpsCreator = new NavigationGpsCreator();
    /**
     * Created with the shared gpsCreator. onArrived and stopNavi stop it and set it to null, and
     * startNavInternal only recreates it when the V3 engine flag is on.
     */
    public NavLocationProducer locationProducer = new NavLocationProducer(gpsCreator);
    /**
     * Last snapped point accepted by updateAttachedPoint; it is replaced only when the new match
     * differs, and it is cleared by updateCurrentRoute and stopNavi.
     */
    public NavAttachedPoint attachedPoint;
    /**
     * Previous guidance event used for change detection. A type-0 event only replaces it when
     * nothing is stored yet.
     */
    public RouteGuidanceEventPoint lastEventPoint;
    /**
     * Zero-length array used purely as a monitor around the grouped progress callbacks in
     * handleLocation.
     */
    public final byte[] lock = new byte[0];
    public CarNavEngineCallback callback;
    public RouteGuidance routeGuidance;
    public CarNavInternalEngine internalEngine;
    public LocationResult lastLocation;
    public LocationResult lastRawLocation;
    public NavigationFlag navigationFlag;
    public CarNavSelectRouteCallback selectRouteCallback = null;

    public long[] lastGuidIds;

    /**
     * Intersection value last reported through onTrafficUpdate; -1 means nothing has been
     * reported.
     */
    public int lastEventIndex = -1;
    /**
     * Last navigation type returned by updateGpsPoint; compared on each fix to detect a change and
     * reset to 0 by stopNavi.
     */
    public int navigationType = 0;

    /**
     * Bound to the main looper, so posted locations and tunnel-simulator replays are handled on
     * the main thread, one after another.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final GPSHealth gpsHealth = new GPSHealth();
    /**
     * Route id whose geo points were last sent to the fusion provider; -1 means none, and it keeps
     * onSelectRouteResult from resending for the same id.
     */
    public long lastSelectedRouteId = -1;
    /**
     * Set from the inertial-strategy config in startNavi; when true the tunnel simulator is not
     * started and route geo points go to the fusion provider instead.
     */
    public boolean tunnelVdrEnabled = false;

    @Nullable
    public TunnelSimulator tunnelSimulator;

    public OnNavigationLostListener navigationLostListener = null;

    public Route currentRoute = null;

    /**
     * Last continuous road id and name stored by setGuidIdsAndRoad; a change to either sets
     * pendingRoadUpdate so onTimeUpdate is sent once.
     */
    public long roadId = 0;
    public String roadName = "";
    //需要推送的时候置true，推送完后置false
    public boolean pendingRoadUpdate = false;

    /**
     * The tunnel simulator and the traffic-light resources both need the application context, so
     * with a null context neither is set up.
     */
    public CarNavEngine(NavigationContext inContext) {
        this.context = inContext;
        Context appCtx = inContext.getAppContext();
        if (appCtx != null) {
            tunnelSimulator = new TunnelSimulator(appCtx);
        }
        initTrafficLightRes(appCtx);
    }

    @Override
    public void onTrafficEventPoint(TrafficEventRoutePoint trafficEventPoint) {
        if (callback != null) {
            callback.showTrafficEvent(trafficEventPoint);
        }
    }

    /**
     * True after stopNavi or after arrival; every location entry point checks it before doing any
     * work.
     */
    public final boolean isStopped() {
        return stopped || arrived;
    }

    @Override
    public void onLinkInfoList(ArrayList<DidiMapExt.MJOLinkInfo> list) {
        if (callback != null) {
            callback.showMjoLinks(list);
        }
    }

    /**
     * Returns -1 when no route is bound, otherwise the route's current pass-point index.
     */
    public final int getCurrentPassedIndex() {
        int currentIndex = -1;  //表示无有效点
        if (route != null) {
            currentIndex = route.getCurrentIndex();
        }
        return  currentIndex;
    }

    @Override
    public void onTrafficIcon(MapTrafficIcon icon, @DisPlayType.StatusType int historyStatus) {
        if (callback == null) return;
        callback.showTrafficIconStatus(icon, historyStatus);
    }

    public String getRoadNameById(long roadId) {
        if (internalEngine == null) return null;
        return internalEngine.getRoadNameById(roadId);
    }

    @Override
    public void updateRoute(Route result) {
        if (isStopped() || internalEngine == null) return;
        if (result == null || result.viaPoints.isEmpty()) return;
        currentRoute = result;
        updateCurrentRoute(result);
        bindRouteToEngine(result, 0, null);
        // Replaying the last known fix lets the new route get a match without waiting for the next
        // real location.
        if (locationProducer != null) {
            if (lastLocation != null) {
                postLocation(lastLocation);
            }
            // updateCurrentRoute has just cleared attachedPoint and postLocation only queues work,
            // so this normally holds and a virtual location derived from the route is also queued.
            if (attachedPoint == null || !attachedPoint.IsValidAttach) {
                LocationResult virtual = locationProducer.getLocationForRoute(result);
                if (virtual != null) {
                    postLocation(virtual);
                }
            }
        }
    }

    /**
     * A fake location is sent with GPS source 1 and a real one with 0. Exceptions are reported
     * instead of thrown so one bad fix does not escape the handler or listener that delivered it.
     */
    public final void handleLocationSafely(LocationResult location, boolean isFake) {
        try {
            handleLocation(location, isFake ? 1 : 0, isFake);
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
    }

    @Override
    public void setSelectRouteCallback(CarNavSelectRouteCallback selectRouteCallback) {
        this.selectRouteCallback = selectRouteCallback;
    }

    /**
     * Pipeline for one fix: convert it, let the internal engine match it, detect a navigation-type
     * change, build and compare the attached point, emit event callbacks, then remember the event
     * for the next comparison.
     */
    public final void handleLocation(LocationResult location, int gpsSource, boolean isFake) {
        if (isStopped()) {
            HWLog.log("hw", "engineIsStoped()");
            return;
        }
        long now = HWSystem.currentTime();
        // Stored before the engine check, so updateRoute can replay this fix even when no engine
        // was available to match it.
        lastLocation = location;

        RouteGuidanceGPSPoint gpsPoint = new RouteGuidanceGPSPoint();
        // Input points always start at segment 0; on the matched point returned by the engine, a
        // negative segmentIndex is what marks a failed match.
        gpsPoint.segmentIndex = 0;
        gpsPoint.point = new LatLng(location.latitude, location.longitude);
        gpsPoint.accuracy = (float) location.accuracy;
        gpsPoint.heading = (float) location.direction;
        gpsPoint.velocity = (float) location.speed;
        // Divided by 1000 and truncated, so for example 98765 becomes 98.
        gpsPoint.timestamp = (long) (location.timestamp / 1000.0);
        gpsPoint.source = gpsSource;
        gpsPoint.flpBearing = location.flpBearing;
        gpsPoint.flpConfidence = location.flpConfidence;
        gpsPoint.flpVdrConfidence = location.flpVdrConfidence;
        gpsPoint.flpStatus = location.flpStatus;
        gpsPoint.gpsProvider = location.gpsSource;
        gpsPoint.orgLng = location.orgLng;
        gpsPoint.orgLat = location.orgLat;
        gpsPoint.orgDir = location.orgDir;
        gpsPoint.orgAcc = location.orgAcc;
        gpsPoint.satellitesNum = location.satellitesNum;
        if (internalEngine == null) {
            HWLog.log("hw","mNavEngine == null");
            return;
        }

        // One-element array that updateGpsPoint fills with the current navigation type as an out
        // parameter.
        int[] naviTypeParam = new int[1];
        routeGuidance = internalEngine.updateGpsPoint(gpsPoint, naviTypeParam);
        // Without a guidance result or matched point, the attached point and events from the
        // previous fix stay as they were.
        if (routeGuidance == null || routeGuidance.gpsPoint == null) {
            HWLog.log("hw","routeGuidance == null || routeGuidance.matchedPoint == null");
            return;
        }
        // Which callback fires depends on the new type, but each is passed the previous type. For
        // example, moving from 1 to 2 calls onRouteIndexChanged(1). Unknown types are only logged
        // and are still stored.
        if (this.navigationType != naviTypeParam[0]) {
            int newType = naviTypeParam[0];
            switch (newType) {
                case 0:
                    if (callback != null) {
                        callback.onTipCode(this.navigationType);
                    }
                    break;
                case 1:
                    if (callback != null) {
                        callback.onNavStatus(this.navigationType);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onRouteIndexChanged(this.navigationType);
                    }
                    break;
                 default:
                     HWLog.logLevel(1, TAG, "Unknown navigationType " + naviTypeParam[0]);
                     break;
            }
            this.navigationType = naviTypeParam[0];
        }

        NavAttachedPoint newPoint = new NavAttachedPoint();
        newPoint.currentTimeMs = now;
        newPoint.localTime = location.localTime;
        newPoint.location = gpsPoint.point;
        newPoint.heading = gpsPoint.heading;

        final RouteGuidance guide = routeGuidance;
        final RouteGuidanceGPSPoint matched = guide.gpsPoint;

        boolean valid = (matched.segmentIndex >= 0);
        newPoint.IsValidAttach = valid;

        newPoint.attachedPoint = matched.point;
        newPoint.shapeOffset = matched.shapeOffset;

        // The matched heading is only copied when the last event is missing or has a non-zero
        // type; otherwise direction keeps NavAttachedPoint's default.
        if (lastEventPoint == null || lastEventPoint.type != 0) {
            newPoint.direction = matched.heading;
        }

        newPoint.timestamp = location.timestamp;
        newPoint.speed = gpsPoint.velocity;

        // An unmatched fix inherits the previous segment index so the position along the route
        // does not jump; the very first unmatched fix keeps the default.
        if (valid) {
            newPoint.prePointIndex = matched.segmentIndex;
        } else if (attachedPoint != null) {
            newPoint.prePointIndex = attachedPoint.prePointIndex;
        }

        try {
            // A false result means the position has not changed enough. Only the speed is
            // refreshed on the kept point, and no event callbacks are sent for this fix. An
            // exception here is reported and processing continues.
            if (!updateAttachedPoint(newPoint, guide.eventPoint, isFake)) {
                // 方向、给导航数据的位置等没有变化，引擎不用再setAttachedPoint了
                // 但是这个速度是需要setAttachedPoint
                if (attachedPoint != null) {
                    attachedPoint.speed = newPoint.speed;
                }
                return;
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }

        if (attachedPoint == null || !attachedPoint.IsValidAttach) {
            return; // invalid point don't call update event
        }

        RouteGuidanceEventPoint e = routeGuidance.eventPoint;

        // Type-0 events produce none of the progress callbacks below.
        if (e != null && e.type != 0) {
            // Reported when the intersection differs from the previous event or from the last
            // reported value, or when guidance ids changed. The reported state is only recorded
            // when a callback and route exist, so without them the next fix tries again.
            if (lastEventPoint == null || lastEventPoint.intersection != e.intersection
                    || lastEventIndex != e.intersection
                    || isGuidIdsChanged()) {
                if (callback != null && route != null) {
                    callback.onTrafficUpdate(route.getSourceTag(), e.intersection, guidIds);
                    lastEventIndex = e.intersection;
                    lastGuidIds = guidIds;
                }
            }

            // Consumes the flag set by setGuidIdsAndRoad, so a road change is announced only once.
            if (pendingRoadUpdate && callback != null && route != null) {
                callback.onTimeUpdate(roadId, roadName);
                pendingRoadUpdate = false;
            }
            // Runs before lastEventPoint is replaced, because it compares the new names with the
            // previous event's to decide which name callbacks to send.
            updateEventNames(e);
            if (lastEventPoint == null || lastEventPoint.distance != e.distance) {
                if (callback != null && route != null) {
                    callback.onSpeakEvent(route.getSourceTag(), e.distance);
                }
            }

            if (route != null && callback != null) {
                // Long.parseLong throws NumberFormatException if the route's source tag is not
                // numeric, so source tags are expected to be numeric ids.
                synchronized (lock) {
                    callback.onPointPassed(route.getSourceTag(), e.totalDistanceLeft);
                    callback.onNaviNotify(route.getSourceTag(), internalEngine.getNaviNotifyCode(Long.parseLong(route.getSourceTag())));
                    callback.onEventTriggered(route.getSourceTag(), e.extra);
                    HWLog.logWithLevel(1, "hw","GangAoTai CarNavEngine:handleLocationEvent:onUpdateLeftTime:timeRemain: " + e.extra);
                }
            }
        }

        // A type-0 event never overwrites a stored event, so the last non-zero event remains the
        // reference for later comparisons.
        e = routeGuidance.eventPoint;
        if (e != null) {
            if (lastEventPoint == null || e.type != 0) {
                lastEventPoint = e;
            }
        }
    }

    @Override
    public void setParameter(int key, Object value) {
        gpsHealth.onEvent(key, value);
    }

    /**
     * Returns false in two cases, both with unchanged validity: the snapped points are equal, an
     * event and a previous event exist, and the new road name is empty or unchanged; or the match
     * is valid and both snapped point and direction are equal. Otherwise it stores newPoint, sends
     * onAttachedPoint and returns true.
     */
    public final boolean updateAttachedPoint(NavAttachedPoint newPoint, RouteGuidanceEventPoint e, boolean isFake) {
        // 检查道路吸附点有无变化
        if (attachedPoint != null) {
            // The kept point's clock is refreshed even when the function reports no change.
            attachedPoint.currentTimeMs = newPoint.currentTimeMs;
            // 判断与旧的点是否一致
            if (newPoint.IsValidAttach == attachedPoint.IsValidAttach) {
                if (attachedPoint.attachedPoint != null && newPoint.attachedPoint != null) {
                   if (e != null && lastEventPoint != null
                           && attachedPoint.attachedPoint.equals(newPoint.attachedPoint)
                           && (StringUtil.isEmpty(e.roadName) || e.roadName.equals(lastEventPoint.roadName))) { //道路一致的时候，比较捕捉点
                       return false;
                   }
                }
                if (newPoint.IsValidAttach && attachedPoint.attachedPoint != null && newPoint.attachedPoint != null) {
                    if (attachedPoint.attachedPoint.equals(newPoint.attachedPoint)
                            && attachedPoint.direction == newPoint.direction) {
                        return false;
                    }
                }
            }
        }
        attachedPoint = newPoint;
        NavEventPoint pOut = null;
        // For a valid match the event data comes from the current event; for an invalid one it
        // comes from the last stored event; with neither, a null event is sent. Note that
        // pointSpeed receives the intersection value.
        if (e != null && (lastEventPoint == null || e.type != 0)) {
            NavEventPoint eventPoint = new NavEventPoint();
            if (attachedPoint != null && attachedPoint.IsValidAttach) {
                eventPoint.eventIndex = e.userTag;
                eventPoint.pointIndex = e.coorIndex;
                eventPoint.pointSpeed = e.intersection;
                eventPoint.actionLength = e.actionLength;
                pOut = eventPoint;
            } else if (lastEventPoint != null) {
                eventPoint.eventIndex = lastEventPoint.userTag;
                eventPoint.pointIndex = lastEventPoint.coorIndex;
                eventPoint.pointSpeed = lastEventPoint.intersection;
                eventPoint.actionLength = lastEventPoint.actionLength;
                pOut = eventPoint;
            }

            if (callback != null && route != null) {
                callback.onAttachedPoint(route.getSourceTag(), attachedPoint, pOut, isFake);
            }
            return true;
        } else {
            if (callback != null && route != null) {
                callback.onAttachedPoint(route.getSourceTag(), attachedPoint, null, isFake);
            }
        }
        return true;
    }

    @Override
    public int getRouteState(Route route) {
        // Returns the failure code when stopped, when there is no engine, or for a null or empty
        // route. Otherwise it asks the engine for guidance and resends tunnel geo points for the
        // last selected route id.
        if (isStopped() || internalEngine == null) return swig_hawiinav_didiConstants.NG_RET_FAIL;
        if (route == null || route.viaPoints.isEmpty()) return swig_hawiinav_didiConstants.NG_RET_FAIL;
        int ret =  internalEngine.requestRouteGuidance(route, null);
        sendTunnelMsgToVdr(lastSelectedRouteId);
        return ret;
    }

    /**
     * Prefers an engine carried in the route's extra, then any engine already held, and only then
     * creates one with default route requests disabled. Options, back-references, callback and
     * context are reapplied in every case.
     */
    public final void initInternalEngine() {
        if (route != null && route.getExtra() != null && route.getExtra() instanceof CarNavInternalEngine) {
            internalEngine = (CarNavInternalEngine) route.getExtra();
        }
        if (internalEngine == null) {
            internalEngine = new CarNavInternalEngine(context, this, navigationFlag);
            internalEngine.setNavigationFlag(navigationFlag);
            internalEngine.setRouteReqEnabled(false);//禁用默认请求
        }
        internalEngine.applyNavOption();
        internalEngine.setCarNavEngine(this);
        internalEngine.setCallback(this);
        internalEngine.updateContext(context);
    }

    @Override
    public void release() {
        if (callback != null && attachedPoint != null && route != null) {
            try {
                if (lastEventPoint != null) {
                    NavEventPoint pOut = new NavEventPoint();
                    pOut.pointType = lastEventPoint.type;
                    pOut.eventIndex = lastEventPoint.userTag;
                    pOut.pointIndex = lastEventPoint.coorIndex;
                    pOut.pointSpeed = lastEventPoint.intersection;
                    pOut.actionLength = lastEventPoint.actionLength;
                    callback.onTrafficUpdate(route.getSourceTag(), lastEventPoint.intersection, guidIds);
                    callback.onTimeUpdate(roadId, roadName);
                    callback.onUpdateDrivingRoadName(route.getSourceTag(), lastEventPoint.outRoadName);
                    // With no distance left and pass-point mode 0, the debug flag and the
                    // navigating flag are both set.
                    if (lastEventPoint.totalDistanceLeft <= 0 && CarNavOption.navLogLevel == 0) {
                        HWLog.log("navsdk","reRefreshUI set boArrivedDestination=true");
                        NavigationWrapperUtil.isDebug = true;
                        navigationFlag.setNavigating(true);
                    }
                    callback.onPointPassed(route.getSourceTag(), lastEventPoint.totalDistanceLeft);
                    callback.onNaviNotify(route.getSourceTag(), internalEngine.getNaviNotifyCode(Long.parseLong(route.getSourceTag())));
                    callback.onSpeakEvent(route.getSourceTag(), lastEventPoint.distance);
                    callback.onAttachedPoint(route.getSourceTag(), attachedPoint, pOut, true);
                } else {
                    callback.onAttachedPoint(route.getSourceTag(), attachedPoint, null, true);
                }
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
        }
    }

    /**
     * Pushes an initial guidance snapshot from the engine's GuidInfo, with fallbacks: the route's
     * default minutes times 60 for time, route.initialTime for distance, 1 for the turn icon, a
     * placeholder name for road signs, and 0 for segment distance.
     */
    public final void initOutData2() {
        if (callback == null || route == null) return;
        if (internalEngine != null) {
            RouteGuidanceJniWrapper.GuidInfo guardInfo = internalEngine.getGuidInfo();
            if (guardInfo != null && guardInfo.newTurnIcons != null && guardInfo.newTurnIcons.length > 0) {
                // 有效的guidId以0结尾
                int validLen = 0;
                // Copies entries up to the first 0, so {5, 9, 0, 4} becomes {5, 9}; a leading 0
                // leaves the ids null.
                for (; validLen < guardInfo.newTurnIcons.length; ++validLen) {
                    if (guardInfo.newTurnIcons[validLen] == 0L) {
                        break;
                    }
                }
                long[] validGudiIds = null;
                if (validLen > 0) {
                    validGudiIds = new long[validLen];
                    System.arraycopy(guardInfo.newTurnIcons, 0, validGudiIds, 0, validLen);
                }
                setGuidIdsAndRoad(validGudiIds, guardInfo.continuousTurnIcon, guardInfo.continuousRoadName);
            }

            // For example, with no left time from the engine and defaultTimeMinutes of 12, the
            // callback receives 720.
            if (guardInfo != null && guardInfo.leftTime > 0) {
                callback.onEventTriggered(route.getSourceTag(), guardInfo.leftTime);
                HWLog.log("navsdk","CarNavEngine:initOutData:onUpdateLeftTime:timeRemain: " + guardInfo.leftTime);
            } else {
                callback.onEventTriggered(route.getSourceTag(), route.defaultTimeMinutes * 60);
                HWLog.log("navsdk","CarNavEngine:initOutData(guardInfo != null && guardInfo.leftTime > 0):onUpdateLeftTime:timeRemain: " + route.defaultTimeMinutes * 60);
            }

            // A remaining distance of exactly 0 is still taken from the engine; only negative
            // values fall back.
            if (guardInfo != null && guardInfo.routeLeftDistance >= 0) {
                callback.onPointPassed(route.getSourceTag(), guardInfo.routeLeftDistance);
            } else {
                callback.onPointPassed(route.getSourceTag(), route.initialTime);
            }

            callback.onNaviNotify(route.getSourceTag(), internalEngine.getNaviNotifyCode(Long.parseLong(route.getSourceTag())));
            // With a positive turn icon the road update is sent only if it is pending; in the
            // fallback branch onTimeUpdate is always sent.
            if (guardInfo != null && guardInfo.turnIcon > 0) {
                callback.onTrafficUpdate(route.getSourceTag(), guardInfo.turnIcon, guidIds);
                if (pendingRoadUpdate && callback != null && route != null) {
                    callback.onTimeUpdate(roadId, roadName);
                    pendingRoadUpdate = false;
                }
            } else {
                callback.onTrafficUpdate(route.getSourceTag(), 1, guidIds);
                callback.onTimeUpdate(roadId, roadName);
            }

            // Road signs need at least two characters, otherwise the placeholder name is sent.
            if (guardInfo != null && guardInfo.roadSigns != null && guardInfo.roadSigns.length() > 1) {
                callback.onUpdateDrivingRoadName(route.getSourceTag(), guardInfo.roadSigns);
            } else {
                callback.onUpdateDrivingRoadName(route.getSourceTag(), "无名路");
            }
            if (guardInfo != null && guardInfo.segmentLeftDistance > 0) {
                callback.onSpeakEvent(route.getSourceTag(), guardInfo.segmentLeftDistance);
            } else {
                callback.onSpeakEvent(route.getSourceTag(), 0);
            }

            if (callback != null && route != null && guardInfo != null && guardInfo.laneInfo != null) {
                callback.showLaneInfoAt(route.getSourceTag(), guardInfo.laneInfo);
                callback.showLaneGuide(0, guardInfo.laneInfo);
            }

            if (callback != null && route != null && guardInfo != null && guardInfo.hints != null) {
                for (int i = 0; i < guardInfo.hints.length; i++) {
                    callback.onRouteProgress(true, guardInfo.hints[i], 0);
                }
            }
        }
    }

    @Override
    public void onTrafficSection(int routeIndex, NavTrafficSection trafficSegments) {
        HWLog.log( "navblockbubble","callback="+(callback == null) + "mRoute=" + (route == null));
        if (callback == null || route == null) return;
        callback.onTrafficSectionUpdate(routeIndex, trafficSegments);
    }

    /**
     * Both null gives false and exactly one null gives true; the same array gives false, and
     * otherwise the lengths and then each element are compared.
     */
    public final boolean isGuidIdsChanged() {
        if (guidIds == null || lastGuidIds == null) {
            return lastGuidIds != guidIds;
        }
        if (lastGuidIds == guidIds) return false;
        if (lastGuidIds.length != guidIds.length) return true;
        for (int i = 0; i < lastGuidIds.length; i++) {
            if (lastGuidIds[i] != guidIds[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSpaceTimeSafety(SpaceTimeSafetyInfo spaceTimeSafetyInfo, @DisPlayType.StatusType int historyStatus) {
        if (callback == null) return;
        callback.showSafetyInfo(spaceTimeSafetyInfo, historyStatus);
    }

    /**
     * Synchronized on this, the same monitor checkRoute holds when it calls in here.
     */
    public synchronized boolean selectRouteOnEngine(long sourceTag, int method) {
        if (internalEngine != null) {
            return internalEngine.resetAndSetRoute(sourceTag, method);
        }
        return false;
    }

    @Override
    public void pause() {
        if (isStopped()) {
            HWLog.log("hw","engineIsStoped()");
            return;
        }
        if (internalEngine != null) {
            internalEngine.updateContext(context);
        }
        initOutData2();
        if (locationProducer != null && route != null) {
            LocationResult virtual = locationProducer.getLocationForRoute(route);
            if (virtual != null) {
                postLocation(virtual);
            }
        }
    }

    @Override
    public boolean isNavigating() {
        if (route == null) return false;
        switch (setPassedNextPoint()) {
            case 0:
                return false;
            case 1:
                if (internalEngine != null) onArrived(internalEngine.getArrivedInfo());
                return true;
            case 2:
                if (callback != null && route != null  && internalEngine != null) {
                    callback.onPassPassed(route.getSourceTag(), internalEngine.getArrivedInfo());
                }
                return true;
        }
        return false;
    }

    /**
     * 到达目的地
     */
    public final void onArrived(NavArrivedEventBackInfo info) {
        arrived = true;
        if (locationProducer != null) {
            locationProducer.stop();
            locationProducer = null;
        }

        if (callback != null && route != null) {
            callback.onArrived(route.getSourceTag(), info);
        }
    }

    /**
     * Mode 1 advances only while voice output is idle. Mode 0 advances regardless; isVoiceIdle is
     * still called but its result is not used. Any other mode never advances and returns 0.
     */
    public final int setPassedNextPoint() {
        if (route == null) return 0;
        if (internalEngine == null) return 0;
        if (CarNavOption.navLogLevel == 1) {
            if (internalEngine.isVoiceIdle()) {
                int index = route.advancePassPoint();
                HWLog.log("hw",String.format("PassPointStatus: setPassedNext %d/%d", route.getCurrentIndex() + 1, route.getPassPlaceCount()));
                return index;
            }
            return 0;
        } else if (CarNavOption.navLogLevel == 0) {
            internalEngine.isVoiceIdle();
            int index = route.advancePassPoint();
            HWLog.log("hw",String.format("sPassPointStatus: etPassedNext %d/%d", route.getCurrentIndex() + 1, route.getPassPlaceCount()));
            return index;
        }
        return 0;
    }

    @Override
    public void onWayOut(CarNavInternalEngine.WayOutInfo wayOut) {
        HWLog.log("hw","onWayOut");

        if (HWSystem.currentTime() - lastWayOutTime < WAY_OUT_INTERVAL) {
            HWLog.log("hw","doing wayout");
            return;
        }
        lastWayOutTime = HWSystem.currentTime();
        if (navigationLostListener != null) {
            navigationLostListener.onWayOut(wayOut);
        }
        Check.mark( "导航引擎回调.触发偏航");
    }

    public final void notifyNearRoad() {
        if (callback == null) return;
        callback.onNearRoad(true);
    }

    @Override
    public void startNavi(Route route) {
        currentRoute = route;
        notifyNearRoad();
        HashMap<String, String> config = ApolloHawaii.loadInertialStrategy();
        tunnelVdrEnabled = (config.get("enabled").equals("1"));
        FusionLocationProvider.getInstance(context.getAppContext()).onConfigUpdated(tunnelVdrEnabled, config);
        HWLog.log("nv","vdr tunnel enable="+tunnelVdrEnabled +"  ; msg ="+config.toString());
        startNavInternal(route);
        // Same flag resets as in startNavInternal, applied again after it returns.
        NavigationWrapperUtil.isDebug = false;
        navigationFlag.setNavigating(false);

        // The simulator only runs when VDR tunnel handling is off. Its callbacks re-stamp the last
        // raw fix in place and feed it back as fake input on the main thread, with source 3 for a
        // GPS timeout and 2 for an estimated location.
        if (tunnelSimulator != null && !tunnelVdrEnabled) {
            tunnelSimulator.start3();
            tunnelSimulator.setCallback(new TunnelSimulator.TunnelSimulateCallback() {
                @Override
                public void onStatusChanged(int status) {
                }

                @Override
                public void onGpsTimeout(final long timestamp) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lastRawLocation != null) {
                                lastRawLocation.timestamp = timestamp;
                                handleLocation(lastRawLocation, 3, true);
                            }
                        }
                    });
                }

                @Override
                public void onEstimatedLocation(final long timestamp) {
                    Check.mark( "隧道导航");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lastRawLocation != null) {
                                lastRawLocation.timestamp = timestamp;
                                handleLocation(lastRawLocation, 2, true);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A null or empty name is stored as "". pendingRoadUpdate is set only when the id or name
     * really changes, so a name switching between null and "" with the same id changes nothing.
     */
    public void setGuidIdsAndRoad(long[] ids, long newRoadId, String newRoadName) {
        guidIds = ids;
        if (TextUtils.isEmpty(newRoadName)) {
            newRoadName = "";
        }
        if (roadId != newRoadId || !newRoadName.equals(roadName)) {
            roadId = newRoadId;
            roadName = newRoadName;
            pendingRoadUpdate = true;
        }
    }

    @Override
    public void setTrackId(String trackId) {
        if (internalEngine != null) {
            internalEngine.sendUserInfo(trackId);
        }
    }

    /**
     * The left distance is passed as the second argument of onRouteProgress, with 0 as the third.
     */
    public void notifyMainAuxRoad(boolean isAuxRoad, int passPointLeftDistance) {
        if (callback == null) return;
        callback.onRouteProgress(isAuxRoad, passPointLeftDistance, 0);
        Check.markWithEvents("导航引擎回调.主辅路信息",CheckEvents.fromValue(passPointLeftDistance));
    }

    public void notifyHighwayEntry(String entryNumber) {
        HWLog.print("navsdk", "高速入口编号" + entryNumber);
        if (callback == null) return;
        callback.onHighWayEntry(entryNumber);
    }

    public void notifyHighwayExit(String exitNumber) {
        HWLog.print("navsdk", "高速出口编号" + exitNumber);
        if (callback == null) return;
        callback.onHighWayExit(exitNumber);
    }

    @Override
    public void onNaviCamera(boolean flag, int index, NavElectronicEye eye) {
        HWLog.log("naviCamera", "falg =" + (callback != null && eye != null && route != null));
        if (callback != null && eye != null && route != null) {
            HWLog.log("naviCamera", " mCallback.onNaviCamera");
            callback.onCameraAhead(flag, index, eye);
        }
    }

    @Override
    public int onVoiceText(NavVoiceText voiceText) {
        if (callback == null) return 0;
        return callback.onVoiceText(voiceText);
    }

    @Override
    public void notifyRoadBroadcast(boolean isRoadNameValid, String roadBroadcastName) {
        if (callback == null) return;
        callback.onRoadNameChange(isRoadNameValid, roadBroadcastName);
    }

    @Override
    public void notifyNavStatus() {
        if (callback == null || route == null) return;
        callback.onGuidanceStart();
    }

    @Override
    public void onNavText(String txt) {
        if (callback == null) return;
        callback.onRouteChanged(txt);
    }

    @Override
    public void onGuidanceHint() {
        if (callback == null || route == null) return;
        callback.onNavFinished();
    }

    @Override
    public void onRouteReady() {
        if (callback == null || route == null) return;
        callback.onRoute(true);
        notifyNearRoad();
    }

    /**
     * 到达目的地时调用
     * @param info 到底点信息
     */
    @Override
    public void onDestinationArrived(@NonNull final NavArrivedEventBackInfo info) {
        if (callback != null && route != null) {
            callback.onEventTriggered(route.getSourceTag(), 1);
        }
        if (CarNavOption.navLogLevel == 0) {
            setPassedNextPoint();
            onArrived(info);
        }
        Check.mark( "导航引擎回调.到达终点");
    }

    /**
     * 导航过程中过途经点
     */
    @Override
    public void onPassPassed(String routeTag, @NonNull final NavArrivedEventBackInfo info) {
        if (CarNavOption.navLogLevel == 0) {
            if (route == null) {
                return;
            }
            if (info.getDestNo() >= 0 && info.getDestNo() < route.getPassPlaceCount()
            && info.getDestNo() > route.getCurrentIndex()) {
                //过了当前有效点，才更新
                setPassedNextPoint();
                if (callback != null && route != null) {
                    callback.onPassPassed(routeTag, info);
                }
            }
        }
    }

    /**
     * A route that carries its own engine is adopted and rewired without calling setRoute;
     * otherwise the route is set on the engine already held, which must be non-null at that point.
     */
    public final void bindRouteToEngine(Route route, int reset, RouteGuidanceGPSPoint firstFixData) {
        if (route == null) {
            return;
        }
        if (route.getExtra() != null && route.getExtra() instanceof CarNavInternalEngine) {
            internalEngine = (CarNavInternalEngine) route.getExtra();
            internalEngine.setCarNavEngine(this);
            internalEngine.setCallback(this);
            internalEngine.updateContext(context);
        } else {
            internalEngine.setRoute(route, reset, firstFixData);
        }
    }

    @Override
    public void onReportButton(boolean visible) {
        if (callback != null) {
            callback.onRerouteStateChanged(visible);
        }
        Check.mark( "导航引擎回调，上报按钮");
    }

    @Override
    public void onTrafficLight(int coordinatesIndex, TrafficLightData trafficLightData) {
        if (callback == null) return;
        callback.onTrafficLightUpdate(coordinatesIndex,trafficLightData);
    }

    @Override
    public void onShowToastText(int level, String eventText) {
        if (callback == null) return;
        callback.onShowToastText(level, eventText);
    }

    @Override
    public void notifyStatusA() {
        if (callback == null) return;
        callback.onNavStopped();
    }

    @Override
    public void notifyStatusB() {
        if (callback == null) return;
        callback.onRouteReset();
    }

    @Override
    public void notifyStatusC() {
        if (callback == null) return;
        callback.onArrivedDestination();
    }

    @Override
    public void notifyStatusI() {
        if (callback == null) return;
        callback.onGpsLost();
    }

    @Override
    public void notifyStatusM() {
        if (callback == null) return;
        callback.onTunnelEnter();
    }

    @Override
    public void onHighwayFacilities(ArrayList<NavHighwayFacility> iniEvent) {
        if (callback == null || iniEvent == null || iniEvent.size() <= 0 || route == null) {
            return;
        }
        callback.showHighwayFacilityAt(route.getSourceTag(), iniEvent);
    }

    @Override
    public void onServiceFacilities(ArrayList<NavHighwayFacility> iniEvent) {
        if (callback == null || iniEvent == null || iniEvent.size() <= 0 || route == null) {
            return;
        }
        callback.showHighwayFacilities(route.getSourceTag(), iniEvent);
    }

    @Override
    public void onNaviTip(String infoText) {
        if (callback == null) return;
        callback.onRoadSignShow(infoText);
    }

    @Override
    public void onCrossingEnlargeShow(Drawable drawable, int type) {
        if (callback == null || drawable == null || route == null)
            return;
        callback.onShowCrossingEnlargement(route.getSourceTag(), drawable, type);
        Check.mark( "导航引擎回调.路口放大图显示");
    }

    @Override
    public void sendCustomData(String routeTag, byte[] data, long time) {
        if (internalEngine == null || route == null) return;
        if (StringUtil.isEmpty(routeTag) || !routeTag.equals(route.getSourceTag())) return;
        internalEngine.feedNavData(data, time);
        if (locationProducer != null) {
            LocationResult virtual = locationProducer.getDataProvider().getLatestLocation();
            if (virtual != null) {
                postLocation(virtual);
            }
        }
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter onLastLocationGetter) {
        gpsCreator.setLastLocationGetter(onLastLocationGetter);
    }

    @Override
    public void setNavigationFlag(@NonNull NavigationFlag flag) {
        this.navigationFlag = flag;
        if (context != null) {
            context.setNavigationFlag(flag);
        }
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        return;
    }

    public void notifySearchReplace(int status, String uuid, boolean state) {
        if (selectRouteCallback == null) return;
        selectRouteCallback.onSearchReplaceRoute(status, uuid, state);
    }

    /**
     * Order matters: route is assigned before initInternalEngine, which reads the route's extra,
     * and the engine must exist before its cache and nav state are reset. The first GPS point
     * seeds bindRouteToEngine, the flags are cleared before the snapshot, and the producer starts
     * last so live fixes only arrive after setup.
     */
    public void startNavInternal(Route info) {
        gpsHealth.recordStartTime();

        notifyNearRoad();
        NavigationWrapperUtil.isDebug = false;
        navigationFlag.setNavigating(false);

        if (ApolloHawaii.isNaviEngineV3() && locationProducer == null) {
            locationProducer = new NavLocationProducer(gpsCreator);
        }
        // On this early exit the failure is tracked and the route is not assigned, so the previous
        // session state is left untouched.
        if (callback == null || locationProducer == null || info == null) {
            OmegaUtils.trackNavStartFail("mCallback == null || mProducer == null || route == null");
            return;
        }
        route = info;
        HWLog.log("hw",String.format("PassPointStatus: startNav set %d/%d", route.getCurrentIndex() + 1, route.getPassPlaceCount()));
        initInternalEngine();
        clearEngineCache();
        LocationResult firstLocation = null;
        RouteGuidanceGPSPoint firstGPSPoint = null;
        if (locationProducer != null) {
            firstLocation = locationProducer.getLocationForRoute(info);

            if (firstLocation != null) {
                RouteGuidanceGPSPoint gpsPoint = new RouteGuidanceGPSPoint();
                // Seeds lastRawLocation so the tunnel simulator has a fix to replay before any
                // live location arrives.
                this.lastRawLocation = firstLocation;
                gpsPoint.segmentIndex = 0;
                gpsPoint.point = new LatLng(firstLocation.latitude, firstLocation.longitude);
                gpsPoint.accuracy = (float) firstLocation.accuracy;
                gpsPoint.heading = (float) firstLocation.direction;
                gpsPoint.velocity = (float) firstLocation.speed;
                gpsPoint.timestamp = (long) (firstLocation.timestamp / 1000.0);
                // Source 0 marks this as a real fix, the same value handleLocationSafely uses for
                // non-fake input.
                gpsPoint.source = 0;
                gpsPoint.flpStatus = firstLocation.flpStatus;
                gpsPoint.flpConfidence = firstLocation.flpConfidence;
                gpsPoint.flpBearing = firstLocation.flpBearing;
                gpsPoint.gpsProvider = firstLocation.gpsSource;
                gpsPoint.orgLng = firstLocation.orgLng;
                gpsPoint.orgLat = firstLocation.orgLat;
                gpsPoint.orgDir = firstLocation.orgDir;
                gpsPoint.orgAcc = firstLocation.orgAcc;
                gpsPoint.satellitesNum = firstLocation.satellitesNum;
                firstGPSPoint = gpsPoint;
            }
        }

        internalEngine.resetNavState();
        bindRouteToEngine(info, 1, firstGPSPoint);
        arrived = false;
        stopped = false;
        initOutData2();

        // The engine is only started when a first location exists, and that location is then
        // queued as fake input.
        if (firstLocation != null) {
            internalEngine.startNavigation();
            postLocation(firstLocation);
        }

        if (locationProducer != null) {
            locationProducer.start(this);
        }

    }

    /**
     * Every location queued here is handled as fake, so the engine receives it with GPS source 1.
     */
    public final void postLocation(final LocationResult location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleLocationSafely(location, true);
            }
        });
    }

    @Override
    public void updateDestinationEta(RouteGuidanceDestinationInfo destInfo) {
        if (route == null) return;
        final int passPointIndex = destInfo.index;
        OmegaUtils.trackEtaEdaError(destInfo.time, destInfo.distance, "hawaii_sdk_nav_etaeda_error");
        if (passPointIndex == route.getPassPlaceCount()) {
            route.updateRemainingTime(destInfo.time, destInfo.distance);
        } else {
            route.updatePassPoint(passPointIndex, destInfo.time, destInfo.distance);
        }
    }

    @Override
    public void SwitchToRoadType(int wayoutRes, int indexTag) {
        if (internalEngine != null) {
            CarNavInternalEngine.WayOutInfo wayOut = new CarNavInternalEngine.WayOutInfo();
            wayOut.wayOutType = wayoutRes;
            wayOut.pendingIndex = indexTag;
            internalEngine.handleWayOut(wayOut);
        }
    }

    @Override
    public void setEngineCallback(CarNavEngineCallback callback) {
        this.callback = callback;
    }

    @Override
    public NavAttachedPoint getAttachedPoint(long routeId) {
        if (internalEngine != null) {
            return internalEngine.getAttachedPoint(routeId);
        }
        return null;
    }

    @Override
    public int getPassPointIndex(long routeId) {
        if (internalEngine != null) {
            return internalEngine.isRouteCached(Long.parseLong(route.getSourceTag()));
        }
        return 0;
    }

    /**
     * Keeps the number of pass points still ahead: the new index is the new count minus (old count
     * minus old index). For example, 4 points at index 1 leave 3 ahead, so a new 3-point route
     * starts at index 0.
     */
    public final void updateCurrentRoute(Route pEvent) {
        lastWayOutTime = -1;
        attachedPoint = null;
        lastEventPoint = null;
        if (route != null) {
            int currentIndex = pEvent.getPassPlaceCount() - (route.getPassPlaceCount() - route.getCurrentIndex());
            route = pEvent;
            route.setCurrentIndex(currentIndex);
        } else {
            route = pEvent;
        }

        HWLog.log("hw",String.format("PassPointStatus:  %d/%d", route.getCurrentIndex() + 1, route.getPassPlaceCount()));

        arrived = false;
        stopped = false;
    }

    @Override
    public void onTrafficIconShow(boolean isShow, MapTrafficIcon icon) {
        if (callback == null) return;
        callback.showTrafficIcon(isShow, icon);
    }

    @Override
    public void onShowCamera(ArrayList<NavElectronicEye> navElectronicEyes) {
        if (callback == null || navElectronicEyes == null || navElectronicEyes.size() <= 0 || route == null)
            return;
        callback.onShowCamera(route.getSourceTag(), navElectronicEyes);
        Check.mark( "导航引擎回调.摄像头显示");
    }

    @Override
    public void stopNavi() {
        stopped = true;
        if (locationProducer != null) {
            locationProducer.stop();
            locationProducer = null;
        }
        lastWayOutTime = -1;
        HWLog.log("hw","stopNav() mIsWayOut = false");

        if (internalEngine != null) {
            gpsHealth.report(internalEngine.getRouteExtraInfo(), route.getSourceTag());
            internalEngine.destroy();
            internalEngine = null;
        }
        lastLocation = null;
        attachedPoint = null;
        lastEventPoint = null;
        if (tunnelSimulator != null && tunnelSimulator.isRunning()) {
            tunnelSimulator.stop();
        }

        route = null;
        navigationType = 0;
    }

    @Override
    public void onNoParkEvent(NoParkEvent event) {
        if (callback != null) {
            callback.onNoParkEvent(event);
        }
    }


    @Override
    public void onNewEnlargeMapHide() {
        if (callback == null || route == null) {
            HWLog.log("onNotifyNewEnlargeMapHide", "(mCallback == null) = " + (callback == null)
                        + ", (mRoute == null) = " + (route == null));
            return;
        }
        callback.onTrafficHidden();
    }

    @Override
    public void onLostVoices(NavLostVoicesInfo lostVoicesInfo) {
        if (callback != null) {
            callback.onVoiceLost(lostVoicesInfo);
        }
        Check.mark( "导航引擎回调，漏播语音数据");
    }

    /**
     * A selected id that differs from the current route's tag goes through updateRoute. The
     * descriptor's route then becomes route even if updateRoute returned early. Tunnel geo points
     * are sent once per newly selected id, and the listener is notified last.
     */
    public void onSelectRouteResult(long result, List<Long> descendingIds, int reason) {
        if (internalEngine == null) {
            return;
        }
        NavigationPlanDescriptor_V2 arNavigationPlanDescriptor = internalEngine.getPlanDescriptor(result);
        if (null != route && result != Long.parseLong(route.getSourceTag())
                && arNavigationPlanDescriptor != null && arNavigationPlanDescriptor.route != null) {
            updateRoute(arNavigationPlanDescriptor.route);
        }

        if (arNavigationPlanDescriptor != null && arNavigationPlanDescriptor.route != null) {
            route = arNavigationPlanDescriptor.route;
        }

        if (tunnelVdrEnabled && (lastSelectedRouteId == -1 || result != lastSelectedRouteId)) {
            sendTunnelMsgToVdr(result);
            lastSelectedRouteId = result;
        }
        if (selectRouteCallback != null) {
            selectRouteCallback.onSelectRoute(result, descendingIds, reason);
        }
    }

    @Override
    public void onMissionInfo(NaviMissionListener.NavInternalMissionInfo info) {
        if (null != callback) {
            callback.onMissionInfo(info);
        }
    }

    @Override
    public void onBlockBubble(@NonNull ClickBlockBubbleParam clickBlockBubbleParam) {
        if (callback == null) {
            return;
        }
        callback.showBubble(clickBlockBubbleParam);
    }

    @Override
    public void onGuideTextChanged(String guideText) {
        if (callback != null && route != null) {
            callback.onSpecialAreaEnter(guideText);
        }
    }

    @Override
    public void onTrafficSegments(@Nullable NavTrafficSectionSegments navTrafficSectionSegments) {
        if (callback != null) {
            callback.showTrafficSegments(navTrafficSectionSegments);
        }
    }

    @Override
    public void onUnreasonableRoute(boolean show, ReasonForUnreasonableRouteInfo reasonForUnreasonableRouteInfo) {
        if (callback != null) {
            callback.onUnreasonableRoute(show, reasonForUnreasonableRouteInfo);
        }
    }

    @Override
    public List<ReasonForUnreasonableRouteIconParam> getRouteIconParams(String param) {
        if (internalEngine == null || route == null || StringUtil.isEmpty(param) || !param.equals(route.getSourceTag())) {
            return new ArrayList<>();
        }

        return internalEngine.getReasonIcons(param);
    }

    /**
     * This is the producer startNavInternal and the location replay paths read; onArrived and
     * stopNavi set it to null again.
     */
    public void setLocationProducer(NavLocationProducer producer) {
        this.locationProducer = producer;
    }

    @Override
    public Route getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public void setCurrentRoute(Route route) {
        this.currentRoute = route;
    }

    @Override
    public void onLocationChanged2(LocationResult location) {
        if (isStopped()) {
            HWLog.log("hw","engineIsStoped()");
            return;
        }
        if (tunnelSimulator != null) {
            tunnelSimulator.onLocation(location);
        }
        lastRawLocation = location;
        handleLocationSafely(location, false);
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor descriptor, int gpsSource, String coordinateType) {
        gpsCreator.onGpsChanged(descriptor, gpsSource, coordinateType);
    }

    @Override
    public void onRouteInvalid() {
        if (callback != null && route != null) {
            callback.onServiceAreaShow(route.getSourceTag());
        }
    }

    @Override
    public void onArrivingFreeWay() {
        if (callback != null && route != null) {
            callback.onArrivingFreeWay();
        }
    }

    @Override
    public void onTrafficStatus(RouteGuidanceTrafficStatus inTrafficStatus) {
        if (callback != null) {
            NavAttachedPoint attachedPoint = this.attachedPoint;
            callback.onTrafficStatusUpdate(inTrafficStatus, (attachedPoint != null && attachedPoint.IsValidAttach) ? 0 : DEFAULT_SOURCE);
        }
        Check.mark( "导航引擎回调.显示路况事件");
    }

    @Override
    public int getRecentlyPassedIndex() {
        return getCurrentPassedIndex();
    }

    @Override
    public void onSpeedInfo(NavSpeedInfo info) {
        if (callback != null) {
            callback.onSpeedInfo(info);
        }
        Check.mark( "导航引擎回调，显示速度图标");
    }

    @Override
    public void onGuidanceStateChange(boolean isNightMode) {
        if (callback != null) {
            callback.onNightModeChanged(isNightMode);
        }
    }

    @Override
    public void onHideSpeedIcon() {
        if (callback != null) {
            callback.onCameraHidden();
        }
        Check.mark( "导航引擎回调，隐藏速度图标");
    }

    @Override
    public void onCrossingIcon(@Nullable String grayIconStr, @Nullable Drawable coloredIcon) {
        if (callback != null) {
            callback.showNextRoadIcon(grayIconStr, coloredIcon);
        }
    }

    @Override
    public void onHideStreetViewOfBoardingPoint() {
        onCrossingIcon(null, null);
    }

    @Override
    public void onHideStreetViewOfDest() {
        onTurnIconChanged(false, null);
    }

    @Override
    public void onTurnIconChanged(boolean status, Drawable icon) {
        if (callback != null && route != null) {
            callback.showBackgroundIcon(status, icon);
        }
    }

    @Override
    public void onTrafficCause(TrafficCauseInfo trafficCauseInfo) {
        if (callback != null) {
            callback.showTrafficCause(trafficCauseInfo);
        }
    }

    @Override
    public void onTrafficIconVisibility(MapTrafficIcon icon, boolean visible) {
        if (callback != null) {
            callback.setTrafficIconVisible(icon, visible);
        }
    }

    @Override
    public INaviEngineAdapter getNaviEngineAdapter() {
        return internalEngine;
    }

    @Override
    public void onLaneInfo(RouteGuidanceLaneInfo laneInfo) {
        if (callback != null && laneInfo != null && route != null) {
            callback.showLaneInfoAt(route.getSourceTag(), laneInfo);
            Check.mark( "导航引擎回调.车道线显示");
        }
    }

    @Override
    public void onLaneLineHide(RouteGuidanceLaneInfo laneInfo) {
        if (callback != null && route != null) {
            callback.showLaneInfo(route.getSourceTag(), laneInfo);
            Check.mark( "导航引擎回调.车道线隐藏");
        }
    }

    @Override
    public void onLaneLineVisibility(int visible, RouteGuidanceLaneInfo laneInfo) {
        if (callback != null && route != null) {
            callback.showLaneGuide(visible, laneInfo);
            Check.mark( "导航引擎回调.车道线隐藏");
        }
    }

    @Override
    public void onCameraHide(NavElectronicEye nElectronicEye) {
        if (callback != null && route != null) {
            callback.showCameraInfo(route.getSourceTag(), nElectronicEye);
            Check.mark( "导航引擎回调.摄像头隐藏");
        }
    }

    @Override
    public void onCameraList(ArrayList<NavElectronicEye> event) {
        if (callback != null) {
            callback.showCameraList(event);
        }
    }

    @Override
    public void onRoadEnlargeHide() {
        if (callback != null && route != null) {
            callback.onSignBoardShow(route.getSourceTag());
            Check.mark( "导航引擎回调.路口放大图隐藏");
        }
    }

    /**
     * Destination-type events take the end POI title, or a fixed type name when there is none. An
     * empty name or the literal "no" is replaced by the placeholder, so both names are non-empty
     * at the checks below, and each is only reported when it differs from the previous event's.
     */
    public final void updateEventNames(RouteGuidanceEventPoint event) {
        final int eventType = event.intersection;
        // 终点事件使用终点名称
        if (eventType == EVENT_TYPE_FIRST
                || eventType == EVENT_TYPE_SECOND
                || eventType == EVENT_TYPE_THIRD) {
            if (route == null
                    || route.getEndPoi() == null
                    || StringUtil.isEmpty(route.getEndPoi().title)) {
                event.outRoadName = NavigationContext.getPointTypeName(1);
            } else {
                event.outRoadName = route.getEndPoi().title;
            }
        } else if (eventType == EVENT_TYPE_FOURTH) {
            event.outRoadName = NavigationContext.getPointTypeName(3);
        } else if (eventType == EVENT_TYPE_FIFTH) {
            event.outRoadName = NavigationContext.getPointTypeName(4);
        }
        if (StringUtil.isEmpty(event.roadName) || event.roadName.compareTo("no") == 0) {
            event.roadName = "无名路";
        }
        if (StringUtil.isEmpty(event.outRoadName) || event.outRoadName.compareTo("no") == 0) {
            event.outRoadName = "无名路";
        }
        if (!StringUtil.isEmpty(event.outRoadName)
                && (lastEventPoint == null
                || StringUtil.isEmpty(lastEventPoint.outRoadName)
                || !lastEventPoint.outRoadName.equals(event.outRoadName))) {
            if (callback != null && route != null) {
                callback.onUpdateDrivingRoadName(route.getSourceTag(), event.outRoadName);
            }
        }
        if (!StringUtil.isEmpty(event.roadName)
                && (lastEventPoint == null
                || StringUtil.isEmpty(lastEventPoint.roadName)
                || !lastEventPoint.roadName.equals(event.roadName))) {
            if (callback != null && route != null) {
                callback.onRouteDataUpdate(route.getSourceTag(), event.roadName);
            }
        }
    }

    /**
     * Empty or null geo points are not sent to the fusion provider, but they are still logged.
     */
    public final void sendTunnelMsgToVdr(long routeId) {
        if (internalEngine == null) return;
        GeoPoint[] geoPoints = internalEngine.getRouteGeoPoints(routeId);
        if (geoPoints != null && geoPoints.length > 0) {
            FusionLocationProvider.getInstance(context.getAppContext()).onGeoPoints(geoPoints);
        }
        HWLog.log("nv","transformTunnelMsgToVDR ="+ Arrays.toString(geoPoints));
    }

    /**
     * Does nothing without a context or a resource config; otherwise it initialises the manager
     * and requests a download only when the resource is not present yet. Any failure is logged
     * rather than thrown.
     */
    public final void initTrafficLightRes(Context c) {
        if (c == null) return;
        try {
            TrafficLightResValue tlResCfg = ApolloHawaii.getTrafficLightRes();
            if (tlResCfg == null) return;

            TrafficLightResManager tlResMger = TrafficLightResManager.getInstance();
            tlResMger.init(c, tlResCfg);
            if (tlResMger.isDownloaded(tlResCfg.resId)) return;

            tlResMger.requestDownload(tlResCfg.resId, tlResCfg.resUrl);
        } catch (Exception e) {
            HWLog.log("RouteTrafficLight", "req traffic res fail=" + e);
        }
    }

    /**
     * The only step is a call to the engine's setOnlineVoiceCompose, and nothing happens when
     * there is no engine.
     */
    public  void clearEngineCache() {
        if (internalEngine != null) {
            internalEngine.setOnlineVoiceCompose();
        }
    }

    @Override
    public synchronized boolean checkRoute(Route result, boolean isOnlyCheck, int reason) {

        if (result != null) {
            if (result.getExtra() != null && result.getExtra() instanceof CarNavInternalEngine) {
                internalEngine = (CarNavInternalEngine) result.getExtra();
                internalEngine.setCarNavEngine(this);
                internalEngine.setCallback(this);
                internalEngine.updateContext(context);
            }
            if (isOnlyCheck) {
                return internalEngine.checkRouteState(Long.parseLong(result.getSourceTag()), reason);
            } else {
                return selectRouteOnEngine(Long.parseLong(result.getSourceTag()), reason);
            }
        }

        return false;
    }

    @Override
    public void setNavigationLostListener(OnNavigationLostListener lostListener) {
        this.navigationLostListener = lostListener;
    }

    @Override
    public final void setPassPointNavMode(int mode) {
        CarNavOption.navLogLevel = mode;
    }
}

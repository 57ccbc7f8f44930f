/*
 * Connects the native route-guidance engine to the app's navigation layer, in both directions.
 * Outward, it answers INaviEngineAdapter queries and commands by delegating to one
 * RouteGuidanceJniWrapper, with small guards and conversions added. Inward, it is the
 * NavigationJniCbk that setCallback registers with the wrapper. It receives the RGCallback_*
 * events, turns their SWIG structs (Mercator points, int-array strings, native byte buffers) into
 * app models, and passes them to CarNavCbk, CarNavEngine, CrossingEnlarger, MJOManager or
 * RouteTrafficLight. Both sides share state: the accepted route, the cached plan descriptors, the
 * enlarge, lane and MJO flags, the cameras on show and a snapshot of the remaining traffic.
 */
package com.didi.hawiinav.core.engine.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.http.HttpDateParser;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.HWUtils;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOManager;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.common.utils.TimeTips;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam_V2;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.model.CrossingPicDrawable;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RGDIEnlargeMap;
import com.didi.hawiinav.core.model.car.RGDownloadEnlargeMap;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceAccessoryPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.ITrafficNotifyFn;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.light.TrafficLightCountdownData;
import com.didi.hawiinav.light.TrafficLightCountdownEvent;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.BriefVoicePkgProc;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.NewVecEnlargeInfo_t;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGBIDownloadStreetViewOfBoardingPoint_t;
import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGBIKindEnum;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGBIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGCameraKindEnum;
import com.didi.hawiinav.swig.RGDICamera_V2_t;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDICamera_tArray;
import com.didi.hawiinav.swig.RGDIFlashStateEnum;
import com.didi.hawiinav.swig.RGDIHideTypeEnum;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_t;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_tArray;
import com.didi.hawiinav.swig.RGDIHighWayFacilityInfo_t;
import com.didi.hawiinav.swig.RGDIIllegalPark_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDIReasonForUnreasonableRoute_t;
import com.didi.hawiinav.swig.RGDISpaceTimeSafety_t;
import com.didi.hawiinav.swig.RGDISpeedIcon_t;
import com.didi.hawiinav.swig.RGDIStreetViewOfBoardingPoint_t;
import com.didi.hawiinav.swig.RGDITrafficCause_t;
import com.didi.hawiinav.swig.RGDITrafficImage_t;
import com.didi.hawiinav.swig.RGDITrafficJamDialog_t;
import com.didi.hawiinav.swig.RGDITrafficLightCountZero_t;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_t;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_tArray;
import com.didi.hawiinav.swig.RGDITrafficSectionSegments_t;
import com.didi.hawiinav.swig.RGDITrafficSection_t;
import com.didi.hawiinav.swig.RGDIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGDiscardRouteReason;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGEtaCalTypeEnum;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGuideAttrEnum;
import com.didi.hawiinav.swig.RGGuideAttrInfo_t;
import com.didi.hawiinav.swig.RGHighWayFacilitiesSubKindEnumArray;
import com.didi.hawiinav.swig.RGLostVoiceInfoToSever_t;
import com.didi.hawiinav.swig.RGLostVoice_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGSlopeInfo_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.swig.RGToastKindEnum_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_tArray;
import com.didi.hawiinav.swig.RGTrafficLightInfo_t;
import com.didi.hawiinav.swig.RGTrafficLightsPhase_t;
import com.didi.hawiinav.swig.RGTrafficLightsPhase_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.hawiinav.swig.RGVIPrefixKindEnum;
import com.didi.hawiinav.swig.RGVoiceOnLineComposePara_t;
import com.didi.hawiinav.swig.RGVoicePlayModeEnum;
import com.didi.hawiinav.swig.RGVoicePlayOption_t;
import com.didi.hawiinav.swig.RGVoicePlayTypeEnum;
import com.didi.hawiinav.swig.RGVoicePriorityEnum;
import com.didi.hawiinav.swig.RGVoiceTargetKindEnum;
import com.didi.hawiinav.swig.SWIGTYPE_p_p_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.TrafficJamTypeEnum;
import com.didi.hawiinav.swig.VDRLinkInfo_t;
import com.didi.hawiinav.swig.char_p_Array;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_wcharArrayArray;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.util.CrashTryCatcher;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The native layer calls back into the RGCallback_* overrides. Each of them returns 0, and
 * exceptions are passed to CrashTryCatcher instead of being rethrown into native code. Every other
 * method here is either a thin adapter call on jniWrapper or a display helper that one of those
 * callbacks dispatches to.
 */
public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter {

    /**
     * Log tag shared by the HWLog.info calls in this class that are not under their own ad hoc
     * tag.
     */
    public static final String TAG = "CarNav";

    /*导航引擎状态*/
    //引擎初始化内核完成
    public static final int ROUTE_STATE_INIT = 0;
    //导航中
    public static final int ROUTE_STATE_ACTIVE = 1;
    //暂停
    public static final int ROUTE_STATE_PAUSED = 2;
    //停止，不反馈gps点
    public static final int ROUTE_STATE_STOPPED = 3;
    //已到达
    public static final int ROUTE_STATE_ARRIVED = 4;
    //取消,不反馈gps点
    public static final int ROUTE_STATE_CANCELED = 5;
    //其他状态
    public static final int ROUTE_STATE_OTHER = 8;

    /**
     * Sits beside the other ROUTE_STATE codes; nothing in this class reads it.
     */
    public static final int ROUTE_STATE_FINISHED = 9;

    /**
     * Has the same value, 13, as the literal that resetNavState passes to the wrapper's
     * updateState.
     */
    public static final int ROUTE_STATE_TIMEOUT = 13;

    /**
     * Appended to the context's cache path in the constructor. The resulting directory is created
     * when missing and is later handed to the native engine by initEngine.
     */
    public static final String USER_INFO_DIR_NAME = "/ngUserInfo";
    /**
     * Read once, when the class loads. A later change to the accident-bubble switch does not reach
     * RGCallback_DisplayHappen, which uses this value to decide whether TrafficAccidentBubble
     * items are shown or only logged.
     */
    public static final boolean acdBubbleEnabled = ApolloHawaii.isAccidentBubbleShown(); //acdbubble

    /**
     * Set by setCallback. Many display helpers call it without a null check and depend on
     * RGCallback_DisplayHappen, which returns early while it is null; behaviour callbacks have no
     * such guard.
     */
    public CarNavCbk callback;
    /**
     * The last route that setRoute accepted with stateCode 1. drawEnlargeMap, showCachedPicture,
     * handleMission and onArrivedPass do nothing while it is null, and the download paths pass it
     * to CrossingEnlarger.
     */
    public Route route;
    /**
     * With endPoi, copied from the accepted route so that getPlanDescriptor can attach the same
     * start and end to every route it builds for a candidate id.
     */
    public Poi startPoi;
    public Poi endPoi;
    /**
     * Recorded from the accepted route and logged by setRoute; nothing else in this class reads
     * it.
     */
    public int routeReqType;
    /**
     * The base time of the accepted route. getPlanDescriptor stamps it onto every route it builds,
     * so alternative plans share the current route's time base.
     */
    public long routeBaseTime;
    /** Whether the engine may request routes itself; CarNavEngine turns it off. */
    public boolean routeReqEnabled;
    /**
     * The most recent point passed to updateGpsPoint. setRoute falls back to it as the start point
     * for request types 0 and 2 when no point is given, and resetNavState resends it.
     */
    public RouteGuidanceGPSPoint lastGpsPoint;
    /**
     * The log string of the latest GPS point. RGCallback_VoiceHappen includes it in each TTS
     * tracking record, tying a spoken prompt to the position where it was triggered.
     */
    public String gpsLogStr;
    /**
     * The only gateway to the native engine. Every query, command and route upload goes through
     * this instance, and destroy releases it.
     */
    public final RouteGuidanceJniWrapper jniWrapper = new RouteGuidanceJniWrapper();
    /**
     * Cache of plan descriptors for the current route and its candidates. getPlanDescriptor fills
     * it lazily, cacheAllRoutes rebuilds it after a route switch, and reportRouteSwitch reads its
     * size as the count from before the switch.
     */
    public final List<NavigationPlanDescriptor_V2> planDescriptors = new ArrayList<>();
    /**
     * Pass places of the accepted route. getPlanDescriptor asks the engine for the ETA and
     * distance to each of them and attaches the results to routes it builds.
     */
    public List<RoutePassPlace> passPlaces = new ArrayList<>();

    /**
     * The route id for which startNavigation last showed the traffic-restriction toast. It keeps
     * the toast to once per route id, even if navigation is started again on the same route.
     */
    public long lastToastRouteId = 0L;

    /**
     * Set by closeCurrentMJO and cleared when a new MJO is shown. While set, the hide event for
     * that MJO is ignored instead of being forwarded.
     */
    public boolean mjoClosedByUser = false;
    /**
     * Id of the MJO on show, or -1 when none is; getSessionId returns it.
     */
    public long currentMjoId = -1L;
    /**
     * Despite its name, displayMjo writes the time of the last MJO hide here. A show arriving less
     * than 1000 ms after that hide is dropped.
     */
    public long lastMjoShowTime = -1L;

    /**
     * Path of the brief voice package, set by initBriefVoice, or null when copying the package
     * from assets failed. Both initEngine and brief play mode pass it to the native engine.
     */
    public String briefVoicePath = null;
    /**
     * Whether the local clock was last judged to be within 10 s of server time. checkLocalTime
     * compares with it so that the native engine is told only when needed.
     */
    public boolean localTimeCorrect = true;

    /**
     * True while a junction enlargement or MJO is active, as maintained by updateEnlargeState.
     * While it is true, boarding-point street view events are ignored, so the enlargement takes
     * priority. RGCallback_OnDiscardRoute clears it.
     */
    public boolean enlargeShow = false;
    /**
     * Becomes true when an enlargement ends and false when one starts. It records the point at
     * which a pending boarding-point view may appear again.
     */
    public boolean destBoardingPointWillShow = false;
    /**
     * Tracks whether the boarding-point street view is showing, so that a hide for a view that
     * never showed can be dropped.
     */
    public boolean streetViewBoardingShow = false;
    /**
     * Set when an enlarge map is shown and cleared on hide; isBusy reports it. A hide while it is
     * false is tracked as a bad case in strict mode.
     */
    public boolean enlargeMapShown = false;
    /**
     * laneShown and laneFlag describe the lane guidance on show. The flag lets updates that carry
     * the same lane layout skip a repeated onLaneInfo.
     */
    public boolean laneShown = false;
    public String laneFlag = null;
    /**
     * Cameras already sent to the UI through addElectronicEye, used to avoid sending the same
     * camera twice. Choosing a route and going off route clear it, so cameras can be shown again.
     */
    public ArrayList<NavElectronicEye> electronicEyes = new ArrayList<>();

    /**
     * Snapshot of the active traffic section's remaining distance, remaining time and message id.
     * displayTrafficSection writes it and resets it on hide, and getRemainTrafficInfo hands out a
     * copy.
     */
    @NonNull
    public final RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo();

    /**
     * Registered with routeTrafficLight by initTrafficLight. Countdown data that the light module
     * produces comes back through onLightUpdate and goes on to the callback.
     */
    public ITrafficNotifyFn trafficNotifyListener = new ITrafficNotifyFn() {
        // Never intercepts the light: it is always ready to be told.
        @Override
        public boolean isReady() {
            return true;
        }

        // No state has to be cleared here when the light module hides.
        @Override
        public void onHide() {
        }

        @Override
        public void onLightUpdate(int type, TrafficLightData data) {
            // The guard tests context, which is final and assigned in the constructor, not
            // callback. Calling before setCallback would therefore reach a null callback.
            if (context != null) {
                callback.onTrafficLight(type, data);
            }
        }
    };

    public final Context context;
    /**
     * Per-application-context instance that downloads MJO resources and answers whether an MJO id
     * is ready to show.
     */
    public final MJOManager mjoManager;
    @NonNull
    public final CrossingEnlarger crossingEnlarger;
    /**
     * The owning engine, which receives route-selection results, reroute requests and intersection
     * or highway notices. RGCallback_OnDiscardRoute and RGCallback_DisplayHappen do nothing while
     * it is null.
     */
    public CarNavEngine carNavEngine;
    /**
     * Event state that display callbacks update in place, such as destination distance and time
     * and intersection data. updateGpsPoint clones it, so the guidance it returns holds a stable
     * copy.
     */
    public final RouteGuidanceEventPoint eventPoint;
    /**
     * One instance reused by every updateGpsPoint call. Callers get the same object back each
     * time, and the next update overwrites its contents.
     */
    public final RouteGuidance routeGuidance;
    /**
     * Per-navigation flags that are read for route name and key, strict mode, init state and retry
     * count. updateGpsPoint also writes to it, and setNavigationFlag can replace it.
     */
    @NonNull
    public NavigationFlag navigationFlag;

    /**
     * Receives slope and VDR link information from native callbacks; updateContext replaces it.
     */
    public FusionLocationProvider locationProvider;
    public String userInfoDir;
    /**
     * Light-countdown state machine. displayTrafficLightCountdown feeds it events, and it reports
     * back through trafficNotifyListener.
     */
    public final RouteTrafficLight routeTrafficLight;

    /**
     * The order matters: the user-info directory and the brief voice file must exist before
     * initEngine hands their paths to native code, and routeTrafficLight has to be created before
     * initTrafficLight wires the listener into it. mkdir creates only the last path segment, and
     * its result is not checked.
     */
    public CarNavInternalEngine(NavigationContext next, CarNavEngine engine, final NavigationFlag navigationFlag) {
        this.context = next.getAppContext();
        mjoManager = MJOManager.getInstance(next.getAppContext());
        crossingEnlarger = new CrossingEnlarger(next);
        carNavEngine = engine;
        eventPoint = new RouteGuidanceEventPoint();
        routeGuidance = new RouteGuidance();
        this.navigationFlag = navigationFlag;
        locationProvider = FusionLocationProvider.getInstance(next.getAppContext());
        userInfoDir = next.getCachePath() + USER_INFO_DIR_NAME;
        File userInfoDirFile = new File(userInfoDir);
        if (!userInfoDirFile.exists()) {
            userInfoDirFile.mkdir();
        }
        initBriefVoice(next);
        routeTrafficLight = new RouteTrafficLight();
        initTrafficLight();
    }

    /**
     * Logs the action with no detail, producing the text "action " under the ENGINE tag.
     */
    public static void logAction(String action) {
        logActionDetail(action, null);
    }

    /**
     * Formats "action (detail)", or "action " when detail is null. For example,
     * logActionDetail("startNav", "x=1") logs "startNav (x=1)".
     */
    public static void logActionDetail(String action, String detail) {
        HWLog.info("ENGINE", action + (detail == null ? " " : " (" + detail + ")"));
    }

    @Override
    public void simTickCountIncrease() {
        // Advances the native simulation tick counter by one step for simulated navigation.
        jniWrapper.simTickCountIncrease();
    }

    @Override
    public void setSimTickCountCallBack(boolean value) {
        jniWrapper.setSimTickCountCallback(value);
    }

    @Override
    public void setCameraMode(int mode) {
        jniWrapper.setCameraMode(mode);
    }

    @Override
    public void computeSegment(LatLng pointS, LatLng pointE, int type, double precision, int[] lineIndices) {
        if (pointS == null || pointE == null) {
            lineIndices[0] = -1;
            return;
        }
        jniWrapper.distanceOfTwoRoutePoints(pointS, pointE, type, precision, lineIndices);
    }

    @Override
    public String getDebugInfo() {
        // Returns the traffic-restriction toast text for the current route and logs it under the
        // onDiscardRoute label.
        long routeId = getCurrentRouteId();
        String toastText = jniWrapper.getToastText(routeId, RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue());
        logActionDetail("onDiscardRoute", "restrict toastText=" + toastText);
        return toastText;
    }

    /**
     * Returns the first ETA the wrapper holds for the route. getPlanDescriptor uses the difference
     * between two of these values as a route's lengthDiff.
     */
    public long getRouteLength2(long routeId) {
        return jniWrapper.getFirstEta(routeId);
    }

    @Override
    public long getActiveRouteId() {
        // The wrapper's best route id, which may differ from getCurrentRouteId.
        return jniWrapper.getBestRouteId();
    }

    /**
     * 开始导航，开启内核引导功能
     */
    public synchronized void startNavigation() {
        int jniVersion = jniWrapper.getNavVersion();
        // Any native engine version other than 9150 is reported through OmegaUtils; navigation
        // continues either way.
        if (9150 != jniVersion) {
            OmegaUtils.trackNavVersionComp(jniVersion, 9150);
        }
        jniWrapper.updateApolloPara();
        HWLog.info("hw", "passNavMode=" + CarNavOption.navLogLevel);
        long routeId = getCurrentRouteId();
        // The toast needs three things: the remote switch enabled, a route id different from the
        // last toasted one, and isRouteRestrictAllowed. The id is recorded before the text is
        // fetched, so a null text still counts as shown for that route.
        if (ApolloHawaii.getRouteSearchRestrict() && lastToastRouteId != routeId && isRouteRestrictAllowed()) {
            lastToastRouteId = routeId;
            RGToastKindEnum_t toastKind = RGToastKindEnum_t.ToastKind_TrafficRestriction;
            String toastText = jniWrapper.getToastText(routeId, toastKind.swigValue());
            logActionDetail("startNav", "toastText=" + toastText);
            // Read into a local once, so a concurrent setCallback cannot swap the callback between
            // the null check and the call.
            CarNavCbk callback = this.callback;
            if (callback != null && toastText != null) {
                callback.onShowToastText(toastKind.swigValue(), toastText);
            }
        }
    }

    /**
     * True only for a single restricted route the user did not choose around. It requires a
     * reroute tag other than "1", IsAvoidJam and PassengerSwitchRoute other than "1", and no
     * candidate route ids. It also requires hit_restrict to be non-empty and not "0". For example,
     * tags "0", "0", "0", no candidates and hit_restrict "2" give true, while a single candidate
     * id gives false.
     */
    public final boolean isRouteRestrictAllowed() {
        long curRouteId = getCurrentRouteId();
        String msg = jniWrapper.getRouteTagValue(curRouteId, "hit_restrict");
        String isChangeRow = jniWrapper.getRouteTagValue(curRouteId, "Reroute");
        String isAvoidJam = jniWrapper.getRouteTagValue(curRouteId, "IsAvoidJam");
        String passengerSwitch = jniWrapper.getRouteTagValue(curRouteId, "PassengerSwitchRoute");
        int canChangeRow = getAllRouteIds().size();
        return !isChangeRow.equals("1") &&
                !isAvoidJam.equals("1") &&
                !passengerSwitch.equals("1") &&
                canChangeRow <= 0 &&
                !TextUtils.isEmpty(msg) && !msg.equals("0");
    }

    /**
     * Builds NavSpeedInfo from the speed icon, and sends it on show or asks the UI to hide the
     * icon on hide; update kinds are ignored. On show, a log entry is written only when the icon
     * state or average-speed state changed.
     */
    public final void displaySpeedIcon(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        HWLog.info("", "displayHappenSpeedIcon");
        RGDISpeedIcon_t speedIcon = diInfo.getInfoSpeedIcon();

        int gpsSpeed = speedIcon.getGpsSpeed();
        int speedIconKind = speedIcon.getSpeedIconKind().swigValue();
        int averageSpeed = speedIcon.getAverageSpeed();
        int averSpeedIconKind = speedIcon.getAverSpeedIconKind().swigValue();
        float remanentDistance = speedIcon.getRemanentDistance();

        NavSpeedInfo info = new NavSpeedInfo();
        // 当前GPS车速
        info.setGpsSpeed(gpsSpeed);
        // 当前GPS车速对应的状态
        info.setSpeedIconKind(speedIconKind);

        // 平均速度
        info.setAverageSpeed(averageSpeed);
        // 平均速度对应的状态
        info.setAverSpeedIconKind(averSpeedIconKind);
        // 当前平均车速对应的道路剩余距离(米)
        info.setRemanenDistance(remanentDistance);
        // From is 0 when the item arrived as a SpeedIcon display kind, and 1 for any other kind
        // that carried speed data.
        info.setFrom(RGDIKindEnum.RGDIKind_SpeedIcon == diInfo.getInfoKind() ? 0 : 1);

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            callback.onSpeedInfo(info);
            //只有速度图标状态改变的时候记录LOG;
            RGDISpeedIcon_t tmpSpeedIcon = diInfo.getInfoSpeedIcon();
            if (tmpSpeedIcon.getStatusChanged() || tmpSpeedIcon.getAverSpeedStatusChanged()) {
                logActionDetail("ACTION_SHOW_SPEED_ICON", "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind + " averageSpeed: " + averageSpeed + " averSpeedIconKind: " + averSpeedIconKind + " remanenDistance: " + remanentDistance);
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            logActionDetail("ACTION_HIDE_SPEED_ICON", "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind + " averageSpeed: " + averageSpeed + " averSpeedIconKind: " + averSpeedIconKind + " remanenDistance: " + remanentDistance);
            callback.onHideSpeedIcon();
        }
    }

    /**
     * Needs both the picture info and the accepted route. fillBitmaps fills the two slots from the
     * arrow and background params, using type 1, the same type as the DownloadEnlargeMap request.
     * The enlargement is shown only when fillBitmaps reports success.
     */
    public final void drawEnlargeMap(final RGDIEnlargeMap pic_info) {
        if (pic_info == null || this.route == null) {
            return;
        }
        Bitmap[] bmps = new Bitmap[2];
        if (crossingEnlarger.fillBitmaps(this.route, buildArrowBackgroundParams(pic_info.arrowPicUrl, pic_info.backPicUrl), bmps, 1)) {
            Drawable first = new BitmapDrawable(bmps[0]);
            Drawable second = new BitmapDrawable(bmps[1]);
            LayerDrawable overlay = new CrossingPicDrawable(new Drawable[]{first, second}, pic_info.arrowPicUrl, pic_info.backPicUrl);
            // Zero insets make both layers cover the same bounds, so the two bitmaps overlay
            // exactly; later layers draw over earlier ones.
            overlay.setLayerInset(0, 0, 0, 0, 0);
            overlay.setLayerInset(1, 0, 0, 0, 0);
            callback.onCrossingEnlargeShow(overlay, 1);
        }
    }

    @Override
    public boolean isBusy() {
        // Busy while an enlarge map is on screen.
        return enlargeMapShown;
    }

    /**
     * Updates are ignored, and the whole event is ignored while an enlargement is active. On show,
     * the URL is picked, the cached bitmap is looked up, and onCrossingIcon is called, with a null
     * drawable if no bitmap could be made. On hide, the street view is hidden.
     */
    public final void displayStreetViewOfBoardingPoint(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        if (enlargeShow) {
            return;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            return;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            streetViewBoardingShow = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            streetViewBoardingShow = false;
        }

        // At this point the hide branch has just set the flag to false, so a hide never gets past
        // this check.
        if (!streetViewBoardingShow && RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            return;
        }

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            // The value passed as the night-or-day choice to getStreetViewImgUrl is taken from
            // navigationFlag.isRouteChanged().
            boolean isNight = navigationFlag.isRouteChanged();
            String imgUrl = getStreetViewImgUrl(di_info, isNight);
            Bitmap bitmap = crossingEnlarger.getBoardingPointBitmap(imgUrl);
            BitmapDrawable out = null;
            if (bitmap != null) {
                try {
                    // With a context the drawable is density-aware through its resources; without
                    // one the deprecated bare constructor is used. Construction errors leave the
                    // drawable null.
                    if (context != null) {
                        out = new BitmapDrawable(context.getResources(), bitmap);
                    } else {
                        out = new BitmapDrawable(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    out = null;
                }
            }
            HWLog.info(TAG, "displayHappenStreetViewOfBoardingPoint show drawable=" + out + ", url=" + imgUrl);
            callback.onCrossingIcon(imgUrl, out);

        } else {
            HWLog.info(TAG, "displayHappenStreetViewOfBoardingPoint hide");
            callback.onHideStreetViewOfBoardingPoint();
        }
    }

    /**
     * Returns null when the event has no boarding-point data; otherwise it decodes the night or
     * day URL, reading at most 512 entries of its int array.
     */
    public final String getStreetViewImgUrl(RGDIInfo_t di_info, boolean night) {
        RGDIStreetViewOfBoardingPoint_t streetViewOfBoardingPoint = di_info.getInfoStreetViewOfBoardingPoint();
        if (streetViewOfBoardingPoint == null) {
            return null;
        }
        return RouteGuidanceJniWrapper.intArrayToString(night ? streetViewOfBoardingPoint.getNightImgUrl()
                : streetViewOfBoardingPoint.getDayImgUrl(), 512);
    }

    /**
     * Needs a URL and an accepted route. It shows the cached bitmap as a type-0 crossing
     * enlargement and does nothing on a cache miss.
     */
    public final void showCachedPicture(String url) {
        if (url == null || route == null) {
            return;
        }
        Bitmap bitmap = crossingEnlarger.getCachedBitmap(url);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            callback.onCrossingEnlargeShow(drawable, 0);
        }
    }

    /**
     * Acts only in strict mode and ignores updates. On show, an inactive item still reaches
     * onTurnIconChanged with a null drawable and is logged with the URL "none".
     */
    public final void displayStreetViewOfDest(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        if (!navigationFlag.isStrictMode()) {
            return;
        }
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            return;
        }
        logAction("ACTION_" + kind + "_" + "StreetViewOfDest");

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            BitmapDrawable drawable = null;
            String imgUrl = "none";
            boolean isActive = di_info.getInfoStreetViewOfDest().getActivate();
            if (isActive) {
                imgUrl = RouteGuidanceJniWrapper.intArrayToString(di_info.getInfoStreetViewOfDest().getImgUrl(), 512);
                Bitmap bitmap = crossingEnlarger.getDestStreetViewBitmap(imgUrl);
                if (bitmap != null) {
                    if (context != null) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    } else {
                        drawable = new BitmapDrawable(bitmap);
                    }
                }
            }
            HWLog.info("hw", "displayHappenStreetViewOfDest show drawable=" + drawable + ", active=" + isActive + ", url=" + imgUrl);

            callback.onTurnIconChanged(isActive, drawable);
        } else {
            HWLog.info("hw", "displayHappenStreetViewOfDest hide");
            callback.onHideStreetViewOfDest();
        }
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo(long routeId) {
        // Traffic information for the route id, as computed by the native engine.
        return jniWrapper.getTrafficInfo(routeId);
    }

    /**
     * Forwards a traffic-cause message whenever the cause data is present. Show is true only for
     * the show kind, so update and hide both send show=false with the current message id and JSON
     * text.
     */
    public final void displayTrafficCause(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        RGDITrafficCause_t trafficCause = diInfo.getInfoDITrafficCause();

        if (trafficCause == null) {
            HWLog.info("ENGINE", "displayHappenTrafficCause||trafficCause==null");
            return;
        }
        TrafficCauseInfo info = new TrafficCauseInfo();
        // 判断是否要显示
        boolean show = kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow;
        long messageId = trafficCause.getMessageId().longValue();
        int[] jsonStrInt = trafficCause.getJsonStr();
        // The JSON text is read from an int array bounded by RG_MAX_SIZE_Traffic_Cause_CONTENT.
        String jsonStr = RouteGuidanceJniWrapper.intArrayToString(jsonStrInt, swig_hawiinav_didiConstants.RG_MAX_SIZE_Traffic_Cause_CONTENT);
        HWLog.info("ENGINE", "displayHappenTrafficCause||jsonInt=" + jsonStrInt.length + "||jsonStr=" + jsonStr);
        info.setMessageId(messageId);
        info.setJsonStr(jsonStr);
        info.setShow(show);

        callback.onTrafficCause(info);
    }

    /**
     * Turns a native list of traffic sections into NavTrafficSectionSegments, with from=0 for show
     * and 1 for any other kind. Every section gets the overall remaining distance and time, not
     * values of its own. Accident sections without an icon or text are skipped, so the list can be
     * shorter than the native count.
     */
    public final void displayTrafficSectionSegments(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        RGDITrafficSectionSegments_t trafficSectionSegments = diInfo.getTrafficSectionSegments();
        if (trafficSectionSegments == null) {
            HWLog.info("transferTrafficSectionSegments", "trafficSectionSegments == null");
            return;
        }
        NavTrafficSectionSegments mNavTrafficSectionSegments = new NavTrafficSectionSegments();
        int from;
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            from = 0;
        } else {
            from = 1;
        }
        mNavTrafficSectionSegments.from = from;

        RGDITrafficSectionSegment_tArray trafficSectionSegmentArray = RGDITrafficSectionSegment_tArray.frompointer(trafficSectionSegments.getSegments());
        int trafficSectionSegmentsCount = trafficSectionSegments.getCount();
        int segmentDistance = trafficSectionSegments.getLeftDistance();
        mNavTrafficSectionSegments.leftDistance = segmentDistance;
        int segmentTime = trafficSectionSegments.getLeftTime();
        mNavTrafficSectionSegments.leftTime = segmentTime;
        long eventId = trafficSectionSegments.getEventId();
        long messageId = trafficSectionSegments.getMessageId().longValue();
        mNavTrafficSectionSegments.eventId = eventId;
        HWLog.info("transferTrafficSectionSegments", "from = " + from + ", count = " + trafficSectionSegmentsCount + ", distance = " + segmentDistance + ", time = " + segmentTime +
                ", eventId = " + eventId);
        if (trafficSectionSegmentArray != null) {
            List<NavTrafficSection> list = new ArrayList<>();
            // Walks exactly getCount() entries of the native array. Entries that come back null
            // are dropped.
            for (int i = 0; i < trafficSectionSegmentsCount; i++) {
                RGDITrafficSectionSegment_t trafficSection = trafficSectionSegmentArray.getitem(i);
                if (trafficSection != null) {
                    NavTrafficSection mNavTrafficSection = new NavTrafficSection();
                    mNavTrafficSection.setDistance(segmentDistance);
                    mNavTrafficSection.setTime(segmentTime);
                    // Section type codes: 0 ordinary jam, 1 accident, 2 multi, 3 school, 4
                    // hospital, 5 jam with images. Any other jam type stays 0.
                    int trafficSectionType = 0;
                    RGMapRoutePoint_t startPos = trafficSection.getStartPos();
                    mNavTrafficSection.setStartNum(startPos.getCoorIdx());
                    mNavTrafficSection.setStartShapeOffset(startPos.getShapeOffset());
                    RGMapRoutePoint_t endPos = trafficSection.getEndPos();
                    mNavTrafficSection.setEndNum(endPos.getCoorIdx());
                    mNavTrafficSection.setEndShapeOffset(endPos.getShapeOffset());
                    mNavTrafficSection.setStartOffsetRate(trafficSection.getStartOffsetRate());
                    mNavTrafficSection.setEndOffsetRate(trafficSection.getEndOffsetRate());
                    if (trafficSection.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT) {
                        RGTrafficIconPoint_t trafficIconPoint = trafficSection.getAccidentInfo();
                        if (trafficIconPoint == null) {
                            HWLog.info("transferTrafficSectionSegments", "continue trafficIconPoint == null");
                            continue;
                        }
                        String trafficIconPointText = RouteGuidanceJniWrapper.intArrayToString(trafficIconPoint.getText(), 64);

                        if (TextUtils.isEmpty(trafficIconPointText)) {
                            HWLog.info("transferTrafficSectionSegments", "continue because accidentInfoText is empty.");
                            continue;
                        }

                        // Native accident text separates its parts with '|'. They are joined with
                        // ',' for display, so "Accident|2 lanes" becomes "Accident,2 lanes".
                        trafficIconPointText = trafficIconPointText.replace('|', ',');

                        mNavTrafficSection.setAccidentInfo(trafficIconPointText);
                        trafficSectionType = 1;
                        MapTrafficIcon trafficEventIcon = new MapTrafficIcon(
                                trafficIconPoint.getEventId().longValue(),
                                trafficIconPoint.getMSubId(),
                                trafficIconPoint.getMType(),
                                true,
                                MercatorUtils.fromMercator(
                                        trafficIconPoint.getPos().getLng(),
                                        trafficIconPoint.getPos().getLat()));
                        HWLog.info("transferTrafficSectionSegments", "latlan in Accident = " + trafficEventIcon.getLatLng());
                        trafficEventIcon.setFromBubble(false);
                        // Offset and coordinate index place the icon on the route shape.
                        // Truncating the offset to int drops its fractional part.
                        trafficEventIcon.setShapeOffset((int) trafficIconPoint.getShapeOffset());
                        trafficEventIcon.setCoorIndex(trafficIconPoint.getCoorIdx());
                        mNavTrafficSection.setMapTrafficIcon(trafficEventIcon);
                    } else if (trafficSection.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_MULTI) {
                        trafficSectionType = 2;
                    } else if (trafficSection.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_SCHOOL) {
                        trafficSectionType = 3;
                    } else if (trafficSection.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_HOSPITAL) {
                        trafficSectionType = 4;
                    } else if (trafficSection.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_IMAGE) {
                        // Image jam sections get a bubble param built from the section's image
                        // info. The param is stamped with the event and message ids of the whole
                        // segment set, not per section.
                        ClickBlockBubbleParam param = buildBlockBubbleParam(trafficSection.getJamImageInfo());
                        param.eventId = eventId;
                        param.messageId = messageId;
                        HWLog.info("transferTrafficSectionSegments", "messageId = " + messageId + ", usefull = " + param.eventUsefulCount + "useless=" + param.eventUselessCount);
                        mNavTrafficSection.setBlockBubbleParam(param);
                        trafficSectionType = 5;
                    }
                    mNavTrafficSection.setTrafficSectionType(trafficSectionType);
                    HWLog.info("transferTrafficSectionSegments", "trafficSectionType = " + trafficSectionType + ", index = " + i);
                    list.add(mNavTrafficSection);
                }
            }
            mNavTrafficSectionSegments.navTrafficSectionList = list;
        } else {
            HWLog.info("transferTrafficSectionSegments", "trafficSectionSegmentArray == null");
        }
        callback.onTrafficSegments(mNavTrafficSectionSegments);
    }

    @Override
    public void updateTrafficEvents(final long id, final List<TrafficEventRoutePoint> trafficEvents) {
        if (trafficEvents == null || trafficEvents.size() == 0) {
            jniWrapper.clearTrafficIconPoints(id);
            return;
        }
        RGTrafficIconPoint_tArray eventArray = new RGTrafficIconPoint_tArray(trafficEvents.size());
        for (int i = 0; i < trafficEvents.size(); i++) {

            RGTrafficIconPoint_t drawPoint = new RGTrafficIconPoint_t();
            TrafficEventRoutePoint srcInfo = trafficEvents.get(i);
            // A null entry still occupies its slot, as a default-constructed point, so native
            // indices stay aligned with the list.
            if (srcInfo != null) {
                drawPoint.setCoorIdx(srcInfo.coorIdx);
                drawPoint.setShapeOffset(srcInfo.shapeOffset);
                StringBuilder augBubbleText = new StringBuilder();
                // Non-empty bubble lines are joined, each followed by '|'. For example,
                // ["Accident", "", "2 lanes"] becomes "Accident|2 lanes|", which is the separator
                // the reverse conversions split on.
                for (String text : srcInfo.bubbleText) {
                    if (!TextUtils.isEmpty(text)) {
                        augBubbleText.append(text);
                        augBubbleText.append("|");
                    }
                }
                // Native code works in Mercator coordinates, so the LatLng is projected before it
                // is stored.
                MercatorLatLng mercatorLatLng = MercatorUtils.toMercator(srcInfo.pos);
                RGGeoPoint_t p = new RGGeoPoint_t();
                p.setLng(mercatorLatLng.lng);
                p.setLat(mercatorLatLng.lat);
                drawPoint.setPos(p);
                drawPoint.setMSubId(srcInfo.mSubId);
                drawPoint.setMType(srcInfo.mType);
                drawPoint.setMinShowLevel(srcInfo.minShowLevel);
                drawPoint.setEventId(BigInteger.valueOf(srcInfo.eventId));
                if (!TextUtils.isEmpty(srcInfo.thumbnail_url)) {
                    // Strings cross to native as null-terminated int arrays capped at a fixed
                    // length: 512 for URLs and 64 for the bubble text. Empty strings leave the
                    // field unset.
                    int[] pImgUrl = MapSerializeUtil.stringToIntsEndNull(srcInfo.thumbnail_url, 512);
                    drawPoint.setImgUrl(pImgUrl);
                }
                if (!TextUtils.isEmpty(augBubbleText.toString())) {
                    int[] pText = MapSerializeUtil.stringToIntsEndNull(augBubbleText.toString(), 64);
                    drawPoint.setText(pText);
                }
                if (!TextUtils.isEmpty(srcInfo.vThumbnailUrl)) {
                    int[] vThumbnailUrl = MapSerializeUtil.stringToIntsEndNull(srcInfo.vThumbnailUrl, 512);
                    drawPoint.setVideoThumbUrl(vThumbnailUrl);
                }
                drawPoint.setPriority(srcInfo.vPriority);
            }
            eventArray.setitem(i, drawPoint);
        }
        jniWrapper.setTrafficIconPoints(id, trafficEvents.size(), eventArray.cast());
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerInfo> getMarkerInfos(long routeId) {
        // Marker data for the route, as the native engine reports it.
        return jniWrapper.getMarkers(routeId);
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId) {
        return jniWrapper.getMarkerSections(routeId);
    }

    @Override
    public int getRouteRemain(long routeId) {
        // Returns the wrapper's traffic-light count for the route.
        return jniWrapper.getTrafficLightsCount(routeId);
    }

    @Override
    public int getRouteProgress(long routeId) {
        // Returns the wrapper's jam cost for the route.
        return jniWrapper.getRouteJamCost(routeId);
    }

    @Override
    public int getRouteStatus(long routeId) {
        // Returns the wrapper's traffic time for the route.
        return jniWrapper.getTrafficTime(routeId);
    }

    @Override
    public long getRouteTime(long routeId) {
        // Returns the wrapper's distance from the vehicle to the terminal for the route.
        return jniWrapper.getDistanceToTerminal(routeId);
    }

    @Override
    public int getRouteLength(long routeId) {
        // Returns the wrapper's saving time for the route.
        return jniWrapper.getRouteSavingTime(routeId);
    }

    @Override
    public String getRouteName(long routeId) {
        // Returns the route's bubble tag from the candidate-route data.
        return jniWrapper.getCanRouteBubbleTag(routeId);
    }

    @Override
    public String getRouteScene(long routeId) {
        // Route tags are string key-value pairs that the native engine keeps per route. This
        // method and the next two read single keys from them.
        return jniWrapper.getRouteTagValue(routeId, "routeScene");
    }

    @Override
    public String getAvoidJamPop(long routeId) {
        return jniWrapper.getRouteTagValue(routeId, "avoidJamPop");
    }

    @Override
    public String getRouteLabel(long routeId) {
        // Reads the "is_bubble_route" tag. The local copy and null check guard the call, although
        // the field itself is final.
        RouteGuidanceJniWrapper jniWrapper = this.jniWrapper;
        if (jniWrapper == null) {
            return null;
        }
        return jniWrapper.getRouteTagValue(routeId, "is_bubble_route");
    }

    @Override
    public String getVoiceContent() {
        long routeId = getCurrentRouteId();
        // Returns the route-strategy toast text for the current route and logs it under the
        // onDiscardRoute label.
        String toastText = jniWrapper.getToastText(routeId, RGToastKindEnum_t.ToastKind_RouteStrategy.swigValue());
        logActionDetail("onDiscardRoute", "toastText=" + toastText);
        return toastText;
    }

    @Override
    public RouteGuidanceJniWrapper.GuidInfo getGuidInfo() {
        return jniWrapper.getGuidInfo();
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        return jniWrapper.getMatchedRouteInfo();
    }

    @Override
    public String getRouteSummary(long routeId) {
        RouteGuidanceJniWrapper jniWrapper = this.jniWrapper;
        if (jniWrapper == null) {
            return null;
        }
        // Reads the "jam_dist" route tag.
        return jniWrapper.getRouteTagValue(routeId, "jam_dist");
    }

    public Map<String, Long> getRouteExtraInfo() {
        // Returns the wrapper's GPS-health counters.
        return jniWrapper.getGpsHealth();
    }

    @Override
    public int getStatus() {
        RouteGuidanceJniWrapper jniWrapper = this.jniWrapper;
        // State of the route that the engine currently matches the vehicle to, rather than of an
        // id passed in.
        return jniWrapper.getRouteState(jniWrapper.getMatchedRouteInfo().getRouteId());
    }

    @Override
    public long getCurrentRouteId() {
        return jniWrapper.getCurRouteId();
    }

    @Override
    public List<Long> getAllRouteIds() {
        return jniWrapper.getCanRouteIds();
    }

    /**
     * Clears the shown-camera list before the engine switches routes. addElectronicEye suppresses
     * duplicates, so without the clear, cameras on the new route that equal old ones would stay
     * hidden.
     */
    public synchronized boolean resetAndSetRoute(long routeId, int reqType) {
        electronicEyes.clear();
        return jniWrapper.multiChooseRoute(routeId, reqType);
    }

    public synchronized void applyNavOption() {
        // Pushes the current navLogLevel option into the native engine's VP mode.
        jniWrapper.setVpMode(CarNavOption.navLogLevel);
    }

    @Override
    public synchronized void applyRoute(Route route, int maxTrafficStatus) {
        // Uploads route data for a route already parsed into a Route object. The Check.trace call
        // marks the dynamic jam-avoidance step in diagnostics.
        jniWrapper.addNewRouteDataV2(route, maxTrafficStatus);
        Check.trace("动态避堵操作是否成功");
    }

    @Override
    public synchronized boolean checkRouteState(long routeId, int type) {
        // Same camera reset as resetAndSetRoute, followed by a plain chooseRoute for the given id
        // and type.
        electronicEyes.clear();
        return jniWrapper.chooseRoute(routeId, type);
    }

    @Override
    public synchronized void setSpeakerMode(int mode) {
        jniWrapper.setSpeakerMode(mode);
    }

    @Override
    public synchronized void setZoomLevel(int mode) {
        jniWrapper.setNavMode(mode);
    }

    @Override
    public synchronized void setOnlineMode(boolean online) {
        jniWrapper.setOnlineMode(online);
    }

    @Override
    public boolean setDayNight(boolean isDay) {
        return jniWrapper.setDayNightMode(isDay);
    }

    @Override
    public synchronized void fillRouteIds(long routeId, int[] canRouteIds) {
        // Asks native code to update traffic ETAs for the route, using the given candidate route
        // ids.
        jniWrapper.updateTrafficEtas(routeId, canRouteIds);
    }

    @Override
    public synchronized void setTrafficEta(List<NavigationData.TrafficEta> trafficEtas) {
        jniWrapper.updateOnlyEtas(trafficEtas);
    }

    /**
     * Asks for the ETA and distance to the destination at the given index, and returns the first
     * value the wrapper writes. getVoiceType makes the same call and returns the second.
     */
    @Override
    public int getVoiceStatus(int point) {
        int[] routeIndex = new int[1];
        int[] info = new int[1];
        jniWrapper.getEtaToIdxDestination(point, routeIndex, info);
        return routeIndex[0];
    }

    @Override
    public int getVoiceType(int index) {
        int[] routeIndex = new int[1];
        int[] info = new int[1];
        jniWrapper.getEtaToIdxDestination(index, routeIndex, info);
        return info[0];
    }

    @Override
    public String getEngineVersion() {
        long id = getCurrentRouteId();
        // Returns the route-profit toast text for the current route.
        String toastText = jniWrapper.getToastText(id, RGToastKindEnum_t.ToastKind_RouteProfit.swigValue());
        logActionDetail("onDiscardRoute", "ToastKind_RouteProfit toastText=" + toastText);
        return toastText;
    }

    @Override
    public int getRouteIndex(long routeId) {
        return jniWrapper.getRouteType(routeId);
    }

    @Override
    public long getSessionId() {
        // The session id exposed to callers is the id of the MJO on show, or -1 when none is.
        return currentMjoId;
    }

    @Override
    public RouteGuidanceJniWrapper.IntersectionInfo getIntersectionInfo() {
        // Information about the intersection the vehicle most recently passed, from native code.
        return jniWrapper.getPreviousIntersectionInfo();
    }

    @Override
    public RGGPSPoint_t getGpsPoint(long routeId) {
        return jniWrapper.getMatchedPoint(routeId);
    }

    @Override
    public boolean isRouteValid(long routeId) {
        return jniWrapper.hasRoute(routeId);
    }

    @Override
    public float getTurnDistancePercent() {
        return jniWrapper.getTurnDistancePercent();
    }

    @Override
    public void setTemporaryVoiceType(RGTemporaryVoiceTypeEnum type) {
        jniWrapper.setTemporaryVoiceType(type);
    }

    @Override
    public void resetNavState() {
        // Resends the last GPS point with state code 13, the value ROUTE_STATE_TIMEOUT holds. It
        // relies on updateGpsPoint having stored a point first.
        jniWrapper.updateState(lastGpsPoint, 13);
    }

    @Override
    public void setVoiceLevel(int mode) {
        jniWrapper.setGuideType(mode);
    }

    @Override
    public List<LatLng> getRoutePoints() {
        return jniWrapper.getRouteLatLngs();
    }

    @Override
    public void setEngineSwitch(boolean enable) {
        jniWrapper.setEngineSwitch(enable);
    }

    @Override
    public RouteGuidanceJniWrapper.SegmentIntersection findSegmentIntersection(LatLng start1, LatLng end1, LatLng start2, LatLng end2) {
        return jniWrapper.calculateIntersection(start1, end1, start2, end2);
    }

    @Override
    public int getDistanceBetween(LatLng from, LatLng to) {
        if (from != null && to != null) {
            return jniWrapper.distanceBetweenPoints(from, to);
        }
        return -1;
    }

    @Override
    public void setRouteSelected(long routeId, boolean first, boolean second) {
        jniWrapper.setRouteOption(routeId, first, second);
    }

    /**
     * Synchronized with route changes. It stores the raw point, updates the clock check, sends the
     * point to native code, and snapshots eventPoint into the shared routeGuidance. Globals and
     * navigationFlag are updated only when the matched point lies on the route. A null point
     * returns null and changes nothing.
     */
    public synchronized RouteGuidance updateGpsPoint(final RouteGuidanceGPSPoint point, @NonNull final int[] bitFlag) {
        if (point == null) {
            return null;
        }
        lastGpsPoint = point;
        HWLog.info("navsdk", " -[updateGpsPoint: " + point.getGpsLogStr() + "]");
        gpsLogStr = point.getLogStr();
        // A chained assignment: the point's timestamp becomes both NavigationGlobal.lastLogTime
        // and the local value handed to navigationFlag.
        long timestamp = NavigationGlobal.lastLogTime = point.timestamp;
        navigationFlag.setGpsTimestamp(timestamp);
        // Runs before the point is sent to native, so any change in time validity reaches the
        // engine ahead of the match that depends on it.
        checkLocalTime();
        routeGuidance.gpsPoint = jniWrapper.setGpsPointWrap(point, bitFlag);

        // The clone gives routeGuidance a copy that later display callbacks cannot change, since
        // they keep mutating eventPoint. If cloning fails, the previous snapshot stays in place.
        try {
            routeGuidance.eventPoint = eventPoint.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        NavigationGlobal_V2.setCurrentLocation(routeGuidance.gpsPoint.point);
        navigationFlag.setMatchedPoint(routeGuidance.gpsPoint.point);
        RouteGuidanceGPSPoint matchedPoint = routeGuidance.gpsPoint;
        int segmentIndex = matchedPoint.segmentIndex;
        // A negative segment index means the point was not matched to the route. In that case the
        // last valid location, the times and the segment index keep their previous values.
        if (segmentIndex >= 0) {
            NavigationGlobal.lastLocation = matchedPoint.point;
            NavigationGlobal.guideTime = segmentIndex;

            NavigationGlobal.lastGpsTime = point.timestamp;
            // Route time is stored in whole seconds, taken from HWSystem.currentTime in
            // milliseconds; for example, 1,700,000,123,456 ms becomes 1,700,000,123.
            long routeTime = NavigationGlobal.lastRouteTime = HWSystem.currentTime() / 1000L;
            navigationFlag.setLastValidPoint(routeGuidance.gpsPoint.point);
            navigationFlag.setSegmentIndex(routeGuidance.gpsPoint.segmentIndex);
            navigationFlag.setLastGpsTime(point.timestamp);
            navigationFlag.setLastRouteTime(routeTime);
            navigationFlag.setRouteTime(jniWrapper.getCurRouteId());
        }

        // 有很小概率返回lat lng为0的导航点，此时使用原始gps点
        RouteGuidanceGPSPoint result = routeGuidance.gpsPoint;
        LatLng resultPoint = result.point;
        if (resultPoint.longitude == 0.0 || resultPoint.latitude == 0.0) {
            resultPoint.latitude = point.point.latitude;
            resultPoint.longitude = point.point.longitude;
        }

        // Status 0 means the point is on the road and notifies the callback. Any other status is
        // only logged.
        if (result.matchedStatus == 0) {
            callback.onGpsMatched();
        } else {
            logAction("not On Road, matchedStatus == 1");
        }

        return routeGuidance;
    }

    /**
     * Appends data for routes that carry a parser. Without one, it returns NG_RET_FAIL and does
     * not call native code.
     */
    public synchronized int requestRouteGuidance(final Route route, final RouteGuidanceGPSPoint point) {
        int result = swig_hawiinav_didiConstants.NG_RET_FAIL;
        return route.getParser() != null ? jniWrapper.tryAppendRouteData(route, false, point, false) : result;
    }

    @Override
    public void navPushData(int bizType, String json) {
        jniWrapper.pushData(bizType, json);
    }

    @Override
    public String getNGVoiceContent(int kind) {
        // Asks native code for the voice text of the next action of the given kind and logs what
        // comes back.
        String strContent = jniWrapper.getNextActionVoiceContent(kind);
        logAction("getNextActionVoiceContent kind=" + kind + "strContent=" + strContent);
        return strContent;
    }

    @Override
    public synchronized void pushNavData(byte[] data, int maxTrafficStatus, int maxTrafficTime, int maxTrafficProgress) {
        jniWrapper.addNewRouteData(data, maxTrafficStatus, maxTrafficTime, maxTrafficProgress);
        Check.trace("动态避堵操作是否成功");
    }

    public synchronized void feedNavData(byte[] data, long gpsTime) {
        // Null or empty traffic data is ignored. Otherwise the bytes and the GPS time they belong
        // to are sent to native code.
        if (data != null && data.length != 0) {
            jniWrapper.setTrafficStatus(data, data.length, gpsTime);
            return;
        }
    }

    public boolean isVoiceIdle() {
        // Idle means the native voice state is 0; any other state counts as busy.
        return jniWrapper.getVoiceState() == 0;
    }

    @Override
    public void setVoiceAssistantState(int mode) {
        logAction("setVoiceAssistantState" + " " + "state= " + mode);
        jniWrapper.setVoiceAssistantState(mode);
    }

    @Override
    public void playTemporaryVoice(RGTemporaryVoice_t temporValue) {
        jniWrapper.insertTemporaryVoice(temporValue);
    }

    @Override
    public void sendActionToNG(int action) {
        // Only action codes 1 to 6 are converted to RGAppActionType and sent. Any other code is
        // only logged.
        switch (action) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                jniWrapper.notifyAppAction(RGAppActionType.swigToEnum(action));
                break;
            default:
                break;
        }
        logAction("sendActionToNG action=" + action);
    }

    @Override
    public void setDynamicRouteState(boolean state) {
        jniWrapper.setDynamicRouteState(state);
    }

    @Override
    public void setMJOEnabled(boolean enabled) {
        jniWrapper.setMjoEnable(enabled);
    }

    @Override
    public void setMp3PkgDirName(String dirName) {
        jniWrapper.switchVoicePkg(dirName);
    }

    @Override
    public void setNGVoicePlayMode(int mode) {
        logActionDetail("setNGVoicePlayMode", "mode=" + mode);
        // Only brief play mode is passed on, together with the brief package path; requests for
        // other modes are only logged.
        if (mode == RGVoicePlayModeEnum.RGVoicePlayMode_Brief.swigValue()) {
            jniWrapper.setBriefVoiceInfo(mode, briefVoicePath);
        }
    }

    @Override
    public void setTrafficDialogState(long eventId, boolean state) {
        jniWrapper.setTrafficJamDialogState(eventId, state);
    }

    public NavArrivedEventBackInfo getArrivedInfo() {
        return jniWrapper.getArrivedInfo();
    }

    public NavAttachedPoint getAttachedPoint(long routeId) {
        return jniWrapper.getLastMatchedAttachedPoint(routeId);
    }

    /**
     * Releases the enlarger's downloads and caches before the native engine is torn down, under
     * the same lock as route changes.
     */
    public synchronized void destroy() {
        crossingEnlarger.release();
        jniWrapper.destroy();
    }

    public synchronized List<ReasonForUnreasonableRouteIconParam> getReasonIcons(String routeId) {
        // The id arrives as a string; a non-numeric id throws NumberFormatException to the caller.
        return jniWrapper.getReasonIcons(Long.parseLong(routeId));
    }

    /** The name of the current route's road that holds the route point at the given index. */
    public String getRoadNameById(long index) {
        List<RouteSectionWithName> sections = jniWrapper.getRoadNames(getCurrentRouteId());
        if (sections != null) {
            for (RouteSectionWithName section : sections) {
                // Both bounds are inclusive, and the first section with a road name that covers
                // the index wins. For example, with sections 0–10 and 10–20, index 10 returns the
                // first section's name. Null is returned when no section matches or the list is
                // null.
                if (section.roadName != null && index >= section.startNum && index <= section.endNum) {
                    return MapSerializeUtil.bytesToString(section.roadName);
                }
            }
        }
        return null;
    }

    public int getNaviNotifyCode(long routeId) {
        return jniWrapper.getNaviNotifyCode(routeId);
    }

    /** 1 when the engine holds the route, else 0. */
    public int isRouteCached(long routeId) {
        return jniWrapper.hasRoute(routeId) ? 1 : 0;
    }

    public void setNavigationFlag(NavigationFlag navigationFlag) {
        this.navigationFlag = navigationFlag;
    }

    public void setRouteReqEnabled(boolean enabled) {
        routeReqEnabled = enabled;
    }

    @Override
    public int getRouteType(long routeId) {
        return jniWrapper.getRouteType(routeId);
    }

    @Override
    public String getRouteText(long routeId) {
        return jniWrapper.getRouteText(routeId);
    }

    @Override
    public String getRouteDescription(long routeId) {
        NavigationPlanDescriptor_V2 descriptor = getPlanDescriptor(routeId);
        return descriptor == null ? null : descriptor.getRouteDescription();
    }

    @Override
    public void setMirror(boolean enable) {
        jniWrapper.setMirror(enable);
    }

    @Override
    public void setMuted(boolean muted) {
        jniWrapper.setMuted(muted);
    }

    public int getRouteMarkFlag(long routeId) {
        // Converts the native route-mark test into 1 or 0.
        if (jniWrapper.hasRouteMark(routeId)) {
            return 1;
        }
        return 0;
    }

    public GeoPoint[] getRouteGeoPoints(long routeId) {
        // Only positive route ids are queried; zero or negative ids return null.
        if (routeId > 0L) {
            return jniWrapper.getTunnelGeoPoints(routeId);
        }
        return null;
    }

    public synchronized void initEngine(NavigationFlag flag) {
        // Hands the flag, the user-info directory and the brief voice path to native code. The
        // constructor prepared both paths.
        jniWrapper.initEngine(flag, userInfoDir, briefVoicePath);
    }

    /**
     * Tracks how the number of routes changed in a route switch. oldSize is the cached descriptor
     * count from before the switch, so this must run before cacheAllRoutes rebuilds the cache.
     * newSize counts the candidates plus the current route, or 0 when the candidate list is null.
     * Nothing is tracked when the cache is empty.
     */
    public final void reportRouteSwitch() {
        int oldSize = getPlanDescriptors().size();
        if (oldSize == 0) return;
        long[] routeIds = new long[2];
        List<Long> canRouteIds = jniWrapper.getCanRouteIds();
        int newSize;
        if (canRouteIds != null) {
            newSize = canRouteIds.size() + 1;
            for (int i = 0; i < canRouteIds.size(); i++) {
                routeIds[i] = canRouteIds.get(i);
            }
        } else {
            newSize = 0;
        }
        /* 规划--->导航 */
        if (oldSize == 1 && newSize > 1) {
            OmegaUtils.trackMultirouteChanged(
                    navigationFlag.getPageTitle(),
                    String.valueOf(getRouteIndex(jniWrapper.getCurRouteId())),
                    String.valueOf(HWSystem.currentTime()),
                    String.valueOf(jniWrapper.getCurRouteId()),
                    String.valueOf(routeIds[0]),
                    String.valueOf(routeIds[1]));
        }
        /* 导航--->再次切单 */
        else if (oldSize > 1 && newSize == 1) {
            if (getPlanDescriptor(jniWrapper.getCurRouteId()) != null) {
                OmegaUtils.trackMultirouteChanged(
                        navigationFlag.getPageTitle(),
                        String.valueOf(getRouteIndex(jniWrapper.getCurRouteId())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(jniWrapper.getCurRouteId()),
                        String.valueOf(routeIds[0]),
                        String.valueOf(routeIds[1]));
                OmegaUtils.clearCustomParams();
            }
        } else if (oldSize > 1 && newSize > 1) {
            // If any candidate already has a cached descriptor, the change from several routes to
            // several is not treated as new and nothing is tracked.
            for (Long canRoute : canRouteIds) {
                for (NavigationPlanDescriptor_V2 descriptor : getPlanDescriptors()) {
                    if (descriptor.getRouteId().equals(String.valueOf(canRoute)))
                        return;
                }
            }
            if (getPlanDescriptor(jniWrapper.getCurRouteId()) != null) {
                OmegaUtils.trackMultirouteChanged(
                        navigationFlag.getPageTitle(),
                        String.valueOf(getRouteIndex(jniWrapper.getCurRouteId())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(jniWrapper.getCurRouteId()),
                        String.valueOf(routeIds[0]),
                        String.valueOf(routeIds[1]));
                OmegaUtils.clearCustomParams();
            }
        }
    }

    /**
     * Rebuilds the descriptor cache for the current route and every candidate. The current id is
     * appended last, so its descriptor is built last. getPlanDescriptor fills the cache as a side
     * effect. With no candidate list, only the current route is cached.
     */
    public final void cacheAllRoutes() {
        planDescriptors.clear();
        List<Long> allRouteIds = getAllRouteIds();
        if (allRouteIds != null) {
            HWLog.info("hw", "cacheRoute allRouteIdS = " + allRouteIds.size());
            allRouteIds.add(jniWrapper.getCurRouteId());
            reorderRouteList(jniWrapper.getCurRouteId(), allRouteIds);
            for (int i = 0; i < allRouteIds.size(); i++) {
                getPlanDescriptor(allRouteIds.get(i));
            }
        } else {
            HWLog.info("hw", "cacheRoute allRouteIdS = null");
            getPlanDescriptor(jniWrapper.getCurRouteId());
        }
        HWLog.info("hw", "cacheRoute allRoute size = " + planDescriptors.size());
    }

    /**
     * Drops descriptors whose route id is not in routeIds, then moves the current route's
     * descriptor to the end. For example, descriptors A, B, C with ids [A, C] and current A become
     * C, A.
     */
    public final void reorderRouteList(long currentRouteId, List<Long> routeIds) {
        if (routeIds == null) {
            return;
        }
        HWLog.debug("devuser", "NavigationWrapper_V2-removeFromRouteList allRouteList size =" + planDescriptors.size());
        Iterator<NavigationPlanDescriptor_V2> iterator = planDescriptors.iterator();
        while (iterator.hasNext()) {
            NavigationPlanDescriptor_V2 descriptor = iterator.next();
            if (descriptor != null && !routeIds.contains(Long.valueOf(descriptor.getRouteId()))) {
                HWLog.debug("devuser",
                        "NavigationWrapper_V2-removeFromRouteList:allRouteList remove routeId=" + descriptor.getRouteId());
                iterator.remove();
            }
        }
        int currentIndex = 0;
        for (int i = 0; i < planDescriptors.size(); i++) {
            if (planDescriptors.get(i) != null) {
                HWLog.debug("devuser",
                        "NavigationWrapper_V2-removeFromRouteList:allRouteList[" + i + "]=" + planDescriptors.get(i).getRouteId());
                if (Long.parseLong(planDescriptors.get(i).getRouteId()) == currentRouteId) {
                    currentIndex = i;
                }
            }
        }
        // 当前路线移到列表末尾
        if (currentIndex < planDescriptors.size() - 1) {
            NavigationPlanDescriptor_V2 descriptor = planDescriptors.get(currentIndex);
            planDescriptors.remove(currentIndex);
            planDescriptors.add(descriptor);
        }
        HWLog.debug("devuser", "removeFromRouteList allRouteListe 最终size=" + planDescriptors.size());
    }

    /**
     * Shows the off-route toast only when the sweet-voice switch is on and the init state is 0 or
     * 1. After a route discard, it is also skipped when navigationFlag's stored route id already
     * equals the current one.
     */
    public final void showOutwayToast(boolean displayToastRouteDescription) {
        boolean outRoadPermit = ApolloHawaii.isSweetVoiceEnabled();

        if (outRoadPermit && (navigationFlag.getInitState() == 0 || navigationFlag.getInitState() == 1)) {
            outRoadPermit = true;
        } else {
            outRoadPermit = false;
        }

        if (displayToastRouteDescription && navigationFlag.getRouteTime() == jniWrapper.getCurRouteId()) {
            outRoadPermit = false;
        }

        if (outRoadPermit) {
            String toastText = jniWrapper.getOutwayToastText();
            // An empty toast text from native code is not shown.
            if (toastText.length() > 0) {
                callback.onShowRouteToast(toastText);
            }
        }
    }

    @Override
    public int RGCallback_OnDiscardRoute(final RGDiscardRouteReason reason) {
        // The view flags are reset first, so that nothing from the old route can hold back
        // boarding-point or enlargement handling afterwards. Any exception is reported, and the
        // return value is 0 in every case.
        try {
            streetViewBoardingShow = false;
            enlargeShow = false;
            destBoardingPointWillShow = false;
            logAction("RGCallback_OnDiscardRoute");
            if (carNavEngine == null) {
                return 0;
            }
            // 补包请求完成的情况，直接跳过后续回调
            if (reason.swigValue() == RGDiscardRouteReason.RG_DISCARDROUTE_FINISH_APPEND_PB.swigValue()) {
                logAction("RGCallback_OnDiscardRoute reason is finish append pb");
                showOutwayToast(false);
                return 0;
            }
            // Order matters here: the toast check, then switch tracking against the old cache,
            // then the cache rebuild. Next come the ramp link infos for the new current route, and
            // finally the selection result to CarNavEngine.
            showOutwayToast(true);
            reportRouteSwitch();
            cacheAllRoutes();

            // 切单后更新来去匝道
            if (callback != null) {
                ArrayList<DidiMapExt.MJOLinkInfo> ramps = jniWrapper.getMjoLinkInfos(BigInteger.valueOf(jniWrapper.getCurRouteId()));
                HWLog.info("MJO", "Get mjo link model size=" + (ramps == null ? 0 : ramps.size()));
                callback.onLinkInfoList(ramps);
            }

            carNavEngine.onSelectRouteResult(jniWrapper.getCurRouteId(), jniWrapper.getCanRouteIds(), reason.swigValue());
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }

        return 0;
    }

    @Override
    public int RGCallback_ReadyToAddRoute(final int reason, final byte[] jsonStr, boolean isShown) {
        try {
            // Reroute requests are forwarded only while dynamic routing is on. The JSON bytes are
            // decoded with the platform default charset.
            if (NavigationGlobal.isDynamicRouteOpen()) {
                logActionDetail("RGCallback_ReadyToAddRoute", "passForkPoint=" + reason + "passForkPoint=" + new String(jsonStr));
                carNavEngine.notifySearchReplace(reason, new String(jsonStr), isShown);
                Check.trace("导航引擎回调，请求避堵路线");
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_SlopeInfo(RGSlopeInfo_t slopeInfo) {
        try {
            FusionLocationProvider locationProvider = this.locationProvider;
            if (locationProvider != null && slopeInfo != null) {
                // A slope in range sets the location provider's trace level to 1; otherwise it is
                // set to 0. A missing provider or slope info leaves it unchanged.
                locationProvider.setTraceLevel(slopeInfo.getBSlopeRange() ? 1 : 0);
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_VDRInfo(VDRLinkInfo_t linkInfo, int state) {
        try {
            FusionLocationProvider locationProvider = this.locationProvider;
            if (locationProvider != null) {
                // The VDR mode is set first, then the planned link is copied. The id goes through
                // its string form to become a long, and the projected latitude and longitude are
                // truncated to int.
                locationProvider.setMode(state);
                VDRLinkInfo info = new VDRLinkInfo();
                info.mPlanLinkID = Long.parseLong("" + linkInfo.getPlan_linkId());
                info.mPlanDirection = linkInfo.getPlan_direction();
                info.mPLanProjLat = (int) linkInfo.getPlan_proj().getLat();
                info.mPlanProjLon = (int) linkInfo.getPlan_proj().getLng();
                info.mPlanGeoCoorIndex = linkInfo.getPlan_geo_coor_index();
                this.locationProvider.setVdrLinkInfo(info);
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_OnTrafficLightsPosUpdated(int routeID) {
        // Traffic-light position updates need no action here; the callback returns 0.
        return 0;
    }

    /**
     * 触发语音
     */
    @Override
    public int RGCallback_VoiceHappen(final SWIGTYPE_p_unsigned_short playText,
                                      final byte[] voiceContent,
                                      final RGVIPrefixKindEnum ngVoicePriorityEnum,
                                      final RGVoicePriorityEnum voiceActionType,
                                      final RGVoiceTargetKindEnum serverKind,
                                      final RGVoicePlayOption_t playOption) {
        // Decodes the prompt text, bounded by RG_MAX_SIZE_MSG, copies the optional pre-recorded
        // audio bytes from native memory, and wraps everything with its priority and distance
        // metadata in a NavVoiceText. The text is logged and tracked with the route id and GPS log
        // string before it goes to the callback.
        try {
            int ngVoicePriorityEnumKind = ngVoicePriorityEnum.swigValue();
            int voiceActiontype = voiceActionType.swigValue();

            String strText = RouteGuidanceJniWrapper.wcharPtrToString(
                    playText,
                    swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);

            byte[] mp3data = RouteGuidanceJniWrapper.readNativeBytes(
                    playOption.getStarVoiceInfo().getPVoiceData(),
                    playOption.getStarVoiceInfo().getVoiceDataLen());

            NavVoiceText voiceText = NavVoiceText_V2.create(
                    new String(voiceContent),
                    strText,
                    voiceActiontype,
                    ngVoicePriorityEnumKind,
                    serverKind.swigValue(),
                    playOption.getVoiceTargetSubKind(),
                    playOption.getDistanceKind().swigValue(),
                    playOption.getEventIdRaw(),
                    mp3data,
                    playOption.getStarVoiceInfo().getVoiceModifyMode().swigValue(),
                    playOption.getStarVoiceInfo().getVoiceDataOff(),
                    playOption.getStarVoiceInfo().getVoiceDataLen()
            );

            // A force-play option sets forcePlay to 1. Otherwise the field keeps whatever value
            // NavVoiceText_V2.create gave it.
            if (RGVoicePlayTypeEnum.RGVoicePlayOption_ForcePlay == playOption.getPlayTypeEnum()) {
                voiceText.forcePlay = 1;
            }
            logActionDetail("ACTION_PLAY_TTS", "text=" + voiceText.voiceText + "==" + voiceText.voiceId);
            OmegaUtils.trackNavPlayTts("routeid=" + navigationFlag.getRouteTime() + "||" + this.gpsLogStr + "||tts=" + voiceText.voiceText + "||voiceKind=" + serverKind.swigValue() + "||action=play_tts");
            callback.onVoiceText(voiceText);

        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    /**
     * Updates eventPoint with the distance and time to the destination, so the next updateGpsPoint
     * snapshot carries them. The destination ETA is forwarded unless it is the EMPTY sentinel.
     * Account details are assembled and logged only when the native item asks for accounting.
     */
    @SuppressLint("SimpleDateFormat")
    public final void displayDestination(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        eventPoint.distance = diInfo.getDistanceOfVehicleToTarget();
        eventPoint.timeToTarget = diInfo.getTimeOfVehicleToTarget();
        eventPoint.type = 1;

        RouteGuidanceDestinationInfo destInfo = RouteGuidanceDestinationInfo.fromSwig(diInfo);
        if (destInfo != RouteGuidanceDestinationInfo.EMPTY) {
            callback.updateDestinationEta(destInfo);
        }

        if (!diInfo.getInfoDIDest().getNeedAccount()) {
            return;
        }

        // 日志打印
        String etaSource = "Traffic";
        // The ETA source is logged as "SDK" when the SDK computed it, and as "Traffic" otherwise.
        if (RGEtaCalTypeEnum.RG_ETA_CAL_SDK == diInfo.getInfoDIDest().getCalEtaType()) {
            etaSource = "SDK";
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", NavigationGlobal_V2.getUserId());
        params.put("orderid", navigationFlag.getPageTitle());
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        params.put("time", format.format(date));
        // Divides by 60 and 1000 for the log, so a timeToTarget of 1800 logs as 30.0 and a
        // distance of 12500 logs as 12.5.
        float eta = eventPoint.timeToTarget / 60.0f;
        float eda = eventPoint.distance / 1000.0f;
        params.put("ETA", eta);
        params.put("EDA", eda);
        params.put("ETA_Source", etaSource);
        HWLog.info("hw", "displayHappenDestination: ETA=" + eta + ",EDA=" + eda + "ETA_Source=" + etaSource);
    }

    /**
     * Clears shown cameras and cached GPS state before the callback, so guidance on the new route
     * starts with no leftover camera or position state.
     */
    public void handleWayOut(WayOutInfo info) {
        // 清空电子眼缓存
        electronicEyes.clear();
        // gps状态清除
        NavigationGlobal.clearGpsCache();
        callback.onWayOut(info);
    }

    @Override
    public int RGCallback_BehaviorHappen(RGBIInfo_t biInfo) {
        // Dispatches on the behaviour kind: going off route, arrival, and several download or
        // notice kinds. Hint behaviour is ignored. This path has no null check on callback.
        try {
            if (RGBIKindEnum.RGBIKind_Outway == biInfo.getInfoKind()) {
                logAction("ACTION_OUT_WAY");
                WayOutInfo info = new WayOutInfo();
                // The off-route type starts at 1 and becomes 111 when the native engine reports a
                // main/side-road yaw. The last bound position is copied both into the event and
                // into NavigationGlobal_V2.
                info.wayOutType = 1;
                if (biInfo.getInfoOutWay() != null && biInfo.getInfoOutWay().getLastBindPos() != null
                        && biInfo.getInfoOutWay().getLastBindPos().getRouteMapPos() != null) {
                    RGGeoPoint_t geoPoint = biInfo.getInfoOutWay().getLastBindPos().getRouteMapPos().getGeoPoint();
                    info.point = MercatorUtils.fromMercator(geoPoint.getLng(), geoPoint.getLat());
                    info.coorIdx = biInfo.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                    info.bindTimestamp = biInfo.getInfoOutWay().getLastBindPos().getTimestamp();
                    info.currentTimeSec = HWSystem.currentTime() / 1000L;
                    info.toastBehavior = biInfo.getInfoOutWay().getToastBehavior();
                    info.mainSideYaw = biInfo.getInfoOutWay().getMainSideYaw();
                    info.forceYaw = biInfo.getInfoOutWay().getForce_yaw();
                    NavigationGlobal_V2.wayOutPoint = MercatorUtils.fromMercator(geoPoint.getLng(), geoPoint.getLat());
                    NavigationGlobal_V2.wayOutCoorIdx = biInfo.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                    NavigationGlobal_V2.wayOutBindTimestamp = biInfo.getInfoOutWay().getLastBindPos().getTimestamp();
                    NavigationGlobal_V2.wayOutTime = HWSystem.currentTime() / 1000L;
                    NavigationGlobal_V2.wayOutToastBehavior = biInfo.getInfoOutWay().getToastBehavior();
                    NavigationGlobal_V2.wayOutMainSideYaw = biInfo.getInfoOutWay().getMainSideYaw();
                    if (info.mainSideYaw == 1) {
                        info.wayOutType = 111;
                        HWLog.info("nv", "wayout from parallel");
                    }
                } else {
                    HWLog.info("nv", "wayout lastpos == null");
                }
                // When native code drops the first pass point during the reroute, a pass-arrival
                // is reported before handleWayOut. Its matched point is the recorded off-route
                // point, which keeps its previous value if the last bound position was missing.
                if (biInfo.getInfoOutWay().getDelFirstPassPoint()) {
                    int destNo = biInfo.getInfoOutWay().getDestNo();
                    LatLng passPoint = MercatorUtils.fromMercator(biInfo.getInfoOutWay().getDestGeoPoint().getLng(),
                            biInfo.getInfoOutWay().getDestGeoPoint().getLat());
                    HWLog.info("navpass", "doway out passIndex = " + destNo + ", passPoint=" + passPoint);
                    NavArrivedEventBackInfo passInfo = new NavArrivedEventBackInfo();
                    passInfo.setOriginalPoint(NavigationGlobal.getLastGpsPoint());
                    passInfo.setMatchedPoint(NavigationGlobal_V2.wayOutPoint);
                    passInfo.setDestPoint(passPoint);
                    passInfo.setDestNo(destNo);
                    passInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                    passInfo.setCallBackType(0);
                    onArrivedPass(passInfo);
                }
                handleWayOut(info);
            } else if (RGBIKindEnum.RGBIKind_Arrive == biInfo.getInfoKind()) {
                RGBIArrvie_t arriveInfo = biInfo.getInfoArrive();
                // Missing arrival data still ends the trip, as a null arrival sent to the
                // callback.
                if (arriveInfo == null) {
                    logAction("arrvieInfo==null");
                    callback.onDestinationArrived(null);
                    return 0;
                }
                int destNo = arriveInfo.getDestNo();
                LatLng originalPoint = MercatorUtils.fromMercator(arriveInfo.getOriginalPoint().getLng(),
                        arriveInfo.getOriginalPoint().getLat());
                LatLng matchedPoint = MercatorUtils.fromMercator(arriveInfo.getMatchedPoint().getLng(),
                        arriveInfo.getMatchedPoint().getLat());
                LatLng destPoint = MercatorUtils.fromMercator(arriveInfo.getDestPoint().getLng(), arriveInfo.getDestPoint().getLat());
                NavArrivedEventBackInfo info = new NavArrivedEventBackInfo();
                info.setOriginalPoint(originalPoint);
                info.setMatchedPoint(matchedPoint);
                info.setDestPoint(destPoint);
                info.setDestNo(destNo);
                info.setRouteId(String.valueOf(getCurrentRouteId()));
                info.setCallBackType(0);
                byte[] voiceData = RouteGuidanceJniWrapper.readNativeBytes(arriveInfo.getStarVoiceInfo().getPVoiceData(),
                        arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                HWLog.info("mission", "data len=" + arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                info.setMp3Data(voiceData);
                info.setVoiceDataOff(arriveInfo.getStarVoiceInfo().getVoiceDataOff());
                info.setVoiceDataLen(arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                info.setModifyMode(arriveInfo.getStarVoiceInfo().getVoiceModifyMode().swigValue());
                // Terminal arrivals carry two TTS texts and go to onDestinationArrived; arrivals
                // at pass points go to onArrivedPass with the same info object.
                if (arriveInfo.getIsTerminal()) {
                    SWIGTYPE_p_unsigned_short arriveDestTtsContent = arriveInfo.getArriveDestTtsConten();
                    int maxSize = swig_hawiinav_didiConstants.RG_MAX_SIZE_TTS_CONTENT;
                    String arriveDestTts = RouteGuidanceJniWrapper.wcharPtrToString(arriveDestTtsContent, maxSize);
                    info.setArriveDestionTts(arriveDestTts);
                    String onTimeArriveTts = RouteGuidanceJniWrapper.wcharPtrToString(arriveInfo.getOnTimeArriveTtsContent(), maxSize);
                    info.setOnTimeArriveTts(onTimeArriveTts);
                    logAction("ACTION_ARRIVED_DESTINATION str=" + arriveDestTts + "onTimeArrive=" + onTimeArriveTts);
                    callback.onDestinationArrived(info);
                } else {
                    logActionDetail("ACTION_ARRIVING_PASS", "passPointIndex=" + destNo);
                    onArrivedPass(info);
                }
            } else if (RGBIKindEnum.RGBIKind_Hint != biInfo.getInfoKind()) {
                if (RGBIKindEnum.RGBIKind_DownloadEnlargeMap == biInfo.getInfoKind()) {
                    // Enlargement pictures are requested as type 1, the same type drawEnlargeMap
                    // later reads them from the cache with.
                    RGDIEnlargeMap enlargeMap = RGDownloadEnlargeMap.fromDownloadSwig(biInfo.getInfoDownloadEnlargeMap());
                    logActionDetail("ACTION_DOWNLOADENLARGEMAP", "arrow=" + enlargeMap.arrowPicUrl + ", background=" + enlargeMap.backPicUrl);
                    CrossingPictureParam[] params = buildArrowBackgroundParams(enlargeMap.arrowPicUrl, enlargeMap.backPicUrl);
                    crossingEnlarger.requestDownload(this.route, params, 1);
                } else if (RGBIKindEnum.RGBIKind_VecEnlargeMap == biInfo.getInfoKind()) {
                    handleVecEnlargeMap(biInfo.getInfoVecEnlargeMap());
                } else if (RGBIKindEnum.RGBIKind_DownloadMJO == biInfo.getInfoKind()) {
                    downloadMjo(biInfo);
                } else if (RGBIKindEnum.RGBIKind_Mission == biInfo.getInfoKind()) {
                    HWLog.info("mission", "RGBIKind_Mission happen");
                    handleMission(biInfo.getInfoMission());
                } else if (RGBIKindEnum.RGBIKind_PackageEnd == biInfo.getInfoKind()) {
                    HWLog.info("package_end", "RGBIKind_PackageEnd happen");
                    callback.onPackageEnd();
                } else if (RGBIKindEnum.RGBIKind_DownloadStreetViewOfDest == biInfo.getInfoKind() && navigationFlag.isStrictMode()) {
                    String imgUrl = RouteGuidanceJniWrapper.intArrayToString(biInfo.getInfoDownloadStreetViewOfDest().getImgUrl(), 512);
                    HWLog.info("streetViewOfDest", "download " + imgUrl);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        CrossingPictureParam[] params = {new CrossingPictureParam()};
                        CrossingPictureParam param = params[0];
                        param.url = imgUrl;
                        param.routeKey = navigationFlag.getRouteKey();
                        params[0].routeName = navigationFlag.getRouteName();
                        crossingEnlarger.requestDownload(this.route, params, 3);
                    }
                } else if (RGBIKindEnum.RGBIKind_DownloadStreetViewOfBoardingPoint == biInfo.getInfoKind()) {
                    handleStreetViewBoardingDownload(biInfo);
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_DisplayHappen(final RGDIInfo_t diInfo, final byte[] datas, final RGDisplayItemHappenKind kind) {
        // The server time is saved before the guard, so it is kept even while the engine or
        // callback is missing. Each display kind is then routed to its helper, and Marker and
        // TrafficBtnIcon are deliberately ignored. Any exception is reported, and the return value
        // is 0.
        try {
            // 保存服务器时间
            if (datas != null && 0 < datas.length) {
                NavigationGlobal_V2.saveServerTime(new String(datas));
            }

            if (carNavEngine == null || callback == null) {
                return 0;
            }

            if (RGDIKindEnum.RGDIKind_Marker == diInfo.getInfoKind()) {
                // 不处理
            } else if (RGDIKindEnum.RGDIKind_Camera == diInfo.getInfoKind()) {
                displayCamera(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_Hint == diInfo.getInfoKind()) {
                displayParallelHint(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_Intersection == diInfo.getInfoKind()) {
                displayIntersection(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_EnlargeMap == diInfo.getInfoKind()) {
                displayEnlargeMap(diInfo, kind, false);
            } else if (RGDIKindEnum.RGDIKind_Destination == diInfo.getInfoKind()) {
                displayDestination(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_Lane == diInfo.getInfoKind()) {
                displayLane(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_SpeedIcon == diInfo.getInfoKind()) {
                displaySpeedIcon(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficBtnIcon == diInfo.getInfoKind()) {
                // 不处理
            } else if (RGDIKindEnum.RGDIKind_QRPay == diInfo.getInfoKind()) {
                displayQRPay(kind, diInfo);
            } else if (RGDIKindEnum.RGDIKind_Camera_V2 == diInfo.getInfoKind()) {
                displayCameraV2(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_LimitSpeedSection_Camera == diInfo.getInfoKind()) {
                displayLimitSpeedCamera(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficSection == diInfo.getInfoKind()) {
                displayTrafficSection(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_IllegalPark == diInfo.getInfoKind()) {
                displayIllegalPark(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_Mjo == diInfo.getInfoKind()) {
                displayMjo(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_VecEnlargeMap == diInfo.getInfoKind()) {
                displayEnlargeMap(diInfo, kind, true);
            } else if (RGDIKindEnum.RGDIKind_PassPointVerify == diInfo.getInfoKind()) {
                displayPassPointVerify(kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficAccidentBubble == diInfo.getInfoKind()) {
                if (acdBubbleEnabled) {
                    displayAccidentBubble(diInfo, kind);
                } else {
                    HWLog.info("acdbubble", "showAcdBubble switch off");
                }
            } else if (RGDIKindEnum.RGDIKind_HighWayFacilityInfo == diInfo.getInfoKind()) {
                displayHighwayFacility(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficAccidentDialog == diInfo.getInfoKind()) {
                displayTrafficAccidentDialog(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_VDRTips == diInfo.getInfoKind()) {
                displayVdrTips(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_JamDialog == diInfo.getInfoKind()) {
                displayTrafficJamDialog(diInfo);
            } else if (RGDIKindEnum.RGDIKind_TrafficEvent_Radar == diInfo.getInfoKind()) {
                displayTrafficRadar(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficSectionSegments == diInfo.getInfoKind()) {
                displayTrafficSectionSegments(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficGuideIcon == diInfo.getInfoKind()) {
                displayTrafficGuideIcon(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_SpaceTimeSafety == diInfo.getInfoKind()) {
                displaySpaceTimeSafety(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_StreetViewOfDest == diInfo.getInfoKind()) {
                displayStreetViewOfDest(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficCause == diInfo.getInfoKind()) {
                displayTrafficCause(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_Avoid_TrafficRegulation == diInfo.getInfoKind()) {
                displayUnreasonableRoute(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_StreetViewOfBoardingPoint == diInfo.getInfoKind()) {
                displayStreetViewOfBoardingPoint(diInfo, kind);
            } else if (RGDIKindEnum.RGDIKind_TrafficLight_Count_Zero == diInfo.getInfoKind()) {
                displayTrafficLightCountdown(diInfo, kind);
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    /**
     * Copies each facility's name (at most 32 characters), kind, distance and sub-kinds. Show goes
     * to onHighwayFacilities, update to onServiceFacilities, and hide only asks for removal.
     * Missing facility data sends nothing.
     */
    public final void displayHighwayFacility(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        RGDIHighWayFacilityInfo_t highWayFacilityInfo = diInfo.getInfoDIHighWayFacilityInfo();

        if (highWayFacilityInfo == null) {
            return;
        }
        RGDIHighWayFacilities_tArray highWayFacilitiesArray =
                RGDIHighWayFacilities_tArray.frompointer(highWayFacilityInfo.getInfoDIHighWayFacilities());
        if (highWayFacilitiesArray == null) {
            return;
        }
        ArrayList<NavHighwayFacility> navHighwayFacilityList = new ArrayList<>();
        int facilityCnt = highWayFacilityInfo.getFacilityCnt();
        for (int i = 0; i < facilityCnt; ++i) {
            NavHighwayFacility item = new NavHighwayFacility();
            RGDIHighWayFacilities_t facilitiesItem = highWayFacilitiesArray.getitem(i);
            //设施名
            item.setFacilityName(RouteGuidanceJniWrapper.intArrayToString(facilitiesItem.getName(), 32));

            item.setKind(facilitiesItem.getFacKind().swigValue());
            item.setRemanenDistance(facilitiesItem.getDistVehicleToTarget());
            //服务区子类型 RGHighWayFacilitiesSubKindEnum
            RGHighWayFacilitiesSubKindEnumArray subKindArray =
                    RGHighWayFacilitiesSubKindEnumArray.frompointer(facilitiesItem.getSubKinds());
            if (subKindArray != null) {
                ArrayList<Integer> highWaySubKindArray = new ArrayList<>();
                int subKindsCnt = facilitiesItem.getSubKindsCnt();
                for (int j = 0; j < subKindsCnt; j++) {
                    highWaySubKindArray.add(subKindArray.getitem(j).swigValue());
                }
                item.setSubKinds(highWaySubKindArray);
            }

            navHighwayFacilityList.add(item);
        }

        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            logAction("onShowHighwayFacility=" + navHighwayFacilityList.toString());
            callback.onHighwayFacilities(navHighwayFacilityList);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            callback.onServiceFacilities(navHighwayFacilityList);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            logAction("onHideHighwayFacility=" + navHighwayFacilityList.toString());
            callback.onHideHighwayFacility();
        }
    }

    /**
     * Collects the prompts the native engine reports as not played, with their route id. Each one
     * gets its check window serialised as a JSON array holding a single object of priority,
     * reason, positions and sub-kind. The list goes to onLostVoices.
     */
    @Override
    public int RGCallback_LostVoicesInfo(final RGLostVoiceInfoToSever_t voiceInfoToSever) {
        int voiceNums = voiceInfoToSever.getVoiceNums();
        NavLostVoicesInfo lostVoicesInfo = new NavLostVoicesInfo();
        List<NavLostVoicesInfo.voiceInfo> vlst = new ArrayList<NavLostVoicesInfo.voiceInfo>(voiceNums);

        lostVoicesInfo.setRouteId(voiceInfoToSever.getRoute_id().longValue());
        RGLostVoice_tArray voiceinfoArray = RGLostVoice_tArray.frompointer(voiceInfoToSever.getVoices());

        HWLog.info("RGCallback_LostVoicesInfo", "lostNums=" + voiceNums);

        for (int i = 0; i < voiceNums; i++) {
            NavLostVoicesInfo.voiceInfo vInfo = new NavLostVoicesInfo.voiceInfo();
            vInfo.setDistanceKind(voiceinfoArray.getitem(i).getDistanceKind().swigValue());
            vInfo.setIndex(voiceinfoArray.getitem(i).getIndex());
            vInfo.setTargetKind(voiceinfoArray.getitem(i).getTargeKind().swigValue());
            vInfo.setTtsContent(RouteGuidanceJniWrapper.wcharPtrToString(voiceinfoArray.getitem(i).getTtsContent(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG));
            Map<String, String> ckPos = new HashMap<>();
            ckPos.put("priority", String.valueOf(voiceinfoArray.getitem(i).getPriority()));
            ckPos.put("missReason", String.valueOf(voiceinfoArray.getitem(i).getMissReason().swigValue()));
            ckPos.put("ckBeginPosIndex", String.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getCoorIdx()));
            // Offsets and coordinates are formatted with two decimals in the default locale. For
            // example, 12.3456 becomes "12.35".
            ckPos.put("ckBeginPosOffset", String.format("%.2f", Double.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getShapeOffset())));
            ckPos.put("ckBeginPosLng", String.format("%.2f", Double.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getGeoPoint().getLng())));
            ckPos.put("ckBeginPosLat", String.format("%.2f", Double.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getGeoPoint().getLat())));
            ckPos.put("ckEndPosIndex", String.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getEndPosOfRoute().getCoorIdx()));
            ckPos.put("ckEndPosOffset", String.format("%.2f", Double.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getEndPosOfRoute().getShapeOffset())));
            ckPos.put("ckEndPosLng", String.format("%.2f", Double.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getEndPosOfRoute().getGeoPoint().getLng())));
            ckPos.put("ckEndPosLat", String.format("%.2f", Double.valueOf(voiceinfoArray.getitem(i).getCheckTiming().getEndPosOfRoute().getGeoPoint().getLat())));
            ckPos.put("subKind", String.valueOf(voiceinfoArray.getitem(i).getSubKind()));
            JSONArray jsonArrayCkPos = new JSONArray();
            jsonArrayCkPos.put(ckPos);
            vInfo.setCheckPos(jsonArrayCkPos.toString());
            vlst.add(vInfo);
        }
        lostVoicesInfo.setVoicesList(vlst);
        callback.onLostVoices(lostVoicesInfo);
        return 0;
    }

    @Override
    public boolean playMannalVoice() {
        // The manual prompt counts as played when the native call returns 0.
        return jniWrapper.manualVoice() == 0;
    }

    // 设置在线合成播报参数
    public void setOnlineVoiceCompose() {
        // Uses the same switch and init-state test as showOutwayToast. It turns on online
        // composition with the remote timeout as the allowed delay; otherwise the native settings
        // stay as they are.
        if (ApolloHawaii.isSweetVoiceEnabled() && (navigationFlag.getInitState() == 0 || navigationFlag.getInitState() == 1)) {
            RGVoiceOnLineComposePara_t paras = new RGVoiceOnLineComposePara_t();
            paras.setIsUseOnLineCompose(true);
            paras.setComposeDelay(ApolloHawaii.sweetVoiceTimeoutMs());
            jniWrapper.setVoiceOnLineComposeInfo(paras);
        }
    }

    @Override
    public int RGCallback_AnalysisLog(byte[] type, final SWIGTYPE_p_p_char logKeys, final SWIGTYPE_p_p_char logValues, byte[] msg, SWIGTYPE_p_unsigned_short paramsStr) {
        // Turns a native analysis log into a tracking event. The type is decoded as UTF-8, and the
        // keys and values are read as parallel arrays until the first null in either. The optional
        // msg/paramsStr pair is added as one more entry. For example, keys [a, b, null] and values
        // [1, 2, 3] give {a=1, b=2}.
        try {
            String strType = new String(type, "UTF-8");
            char_p_Array keysPoint = char_p_Array.frompointer(logKeys);
            char_p_Array valuesPoint = char_p_Array.frompointer(logValues);

            HashMap<String, Object> params = new HashMap<>();

            for (int i = 0; ; i++) {
                String key = keysPoint.getitem(i);
                String value = valuesPoint.getitem(i);
                if (key == null || value == null) {
                    break;
                }
                params.put(key, value);
            }

            if (msg != null && paramsStr != null) {
                String strKey = new String(msg, "UTF-8");
                String strValue = RouteGuidanceJniWrapper.wcharPtrToString(
                        paramsStr, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                params.put(strKey, strValue);
            }

            OmegaUtils.trackAnalysisLog(strType, params);
            return 0;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    /**
     * Requests the boarding-point street view as type 4. The day URL comes first, then the night
     * URL, and empty URLs are left out. Nothing is requested when both are empty.
     */
    public final void handleStreetViewBoardingDownload(RGBIInfo_t info) {
        if (info == null) {
            return;
        }

        RGBIDownloadStreetViewOfBoardingPoint_t downlowdInfo = info.getInfoDownloadStreetViewOfBoardingPoint();
        if (downlowdInfo == null) {
            return;
        }
        String dayImgUrl = RouteGuidanceJniWrapper.intArrayToString(downlowdInfo.getDayImgUrl(), 512);
        HWLog.info(TAG, "handleStreetViewOfBoardingPoint download dayImgUrl=" + dayImgUrl);
        String nightImgUrl = RouteGuidanceJniWrapper.intArrayToString(downlowdInfo.getNightImgUrl(), 512);
        HWLog.info(TAG, "handleStreetViewOfBoardingPoint download nightImgUrl=" + nightImgUrl);
        if (TextUtils.isEmpty(dayImgUrl) && TextUtils.isEmpty(nightImgUrl)) {
            return;
        }
        // 构建图片下载参数
        List<String> urlList = new ArrayList<>();
        if (!TextUtils.isEmpty(dayImgUrl)) {
            urlList.add(dayImgUrl);
        }
        if (!TextUtils.isEmpty(nightImgUrl)) {
            urlList.add(nightImgUrl);
        }

        if (urlList.isEmpty()) {
            return;
        }
        CrossingPictureParam[] params = new CrossingPictureParam[urlList.size()];
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            params[i] = new CrossingPictureParam();
            params[i].url = url;
            params[i].routeKey = navigationFlag.getRouteKey();
            params[i].routeName = navigationFlag.getRouteName();
        }

        // 下载图片
        crossingEnlarger.requestDownload(route, params, 4);
    }

    /**
     * An unload event tells the enlarger that the picture with this key is no longer needed.
     * Otherwise it is downloaded as type 5 when the new enlargement format is enabled, or as type
     * 2 when it is not.
     */
    public final void handleVecEnlargeMap(final RGBIVecEnlargeMap_t info) {
        if (info == null) {
            return;
        }
        CrossingPictureParam[] params = buildCrossingParamsBI(info);
        boolean isUnload = info.getIsUnload();
        String currentCrossingIconUrl = params[0].url;
        if (isUnload) {
            logActionDetail("ACTION_UNLOAD_VEC_ENLARGE_MAP", "url=" + currentCrossingIconUrl);
            crossingEnlarger.notifyEngineCallback(currentCrossingIconUrl);
        } else {
            int type = isNewEnlargeEnabled(info.getHasNew()) ? 5 : 2;
            logActionDetail("ACTION_DOWNLOAD_VEC_ENLARGE_MAP", "url=" + currentCrossingIconUrl + ",type:" + type);
            crossingEnlarger.requestDownload(route, params, type);
        }
    }

    /**
     * Needs an accepted route. It decodes title, picture URL, position, display payload and up to
     * getButtonCnt buttons, then hands the result to onMissionInfo. Decoding errors are reported
     * and nothing is sent.
     */
    public final void handleMission(RGBIMission_t mission) {
        if (this.route != null && mission != null) {
            try {
                NaviMissionListener.NavInternalMissionInfo info = new NaviMissionListener.NavInternalMissionInfo();
                info.missionTitle = RouteGuidanceJniWrapper.intArrayToString(mission.getMissionTitle(), 512);
                info.missionTitlePicUrl = RouteGuidanceJniWrapper.intArrayToString(mission.getMissionTitlePicUrl(), 512);
                RGGeoPoint_t showPos = mission.getShowPoss();
                info.missionPos = MercatorUtils.fromMercator(showPos.getLng(), showPos.getLat());
                info.missionType = mission.getMissionType();
                info.eventData = RouteGuidanceJniWrapper.readNativeBytes(mission.getMissionDisplayPb(),
                        mission.getMissionDisplayPbSize());
                info.routeId = String.valueOf(mission.getRouteId());
                info.missionId = mission.getMissionId();
                RGVBIButtonInfo_tArray buttonArray = RGVBIButtonInfo_tArray.frompointer(mission.getButtonInfo());
                if (buttonArray != null) {
                    for (int i = 0; i < mission.getButtonCnt(); i++) {
                        RGVBIButtonInfo_t buttonInfo = buttonArray.getitem(i);
                        NaviMissionListener.Button button = new NaviMissionListener.Button();
                        button.buttonType = buttonInfo.getButtonType();
                        button.buttonTitle = RouteGuidanceJniWrapper.intArrayToString(buttonInfo.getButtonTitle(), 512);
                        button.buttonPicUrl = RouteGuidanceJniWrapper.intArrayToString(buttonInfo.getButtonPicUrl(), 512);
                        button.buttonValue = buttonInfo.getButtonValue();
                        info.buttonList.add(button);
                    }
                }
                callback.onMissionInfo(info);
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
        }
    }

    /**
     * A negative pass index or a missing route means the arrival is dropped. Otherwise it is
     * reported with the route's source tag.
     */
    public final void onArrivedPass(@NonNull NavArrivedEventBackInfo info) {
        if (info.getDestNo() < 0) {
            return;
        }
        Route route = this.route;
        if (route == null) {
            return;
        }
        callback.onPassPassed(route.getSourceTag(), info);
    }

    /**
     * Update events are ignored. Show adds the camera through the duplicate check and may track it
     * when retry count is 1; hide removes it.
     */
    public final void displayCamera(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        if (kind != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            RGDICamera_t camera = diInfo.getInfoDICamera();
            if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                addElectronicEye(camera);
                RouteGuidanceAccessoryPoint point = RouteGuidanceAccessoryPoint.fromSwig(camera);
                logActionDetail("ACTION_SHOW_CAMERA", "type=" + point.subType + ", speed=" + point.limitSpeed + ", mappoint=" + point.mapPoint.toString());
                if (ApolloHawaii.isGuideEventReportEnabled() && navigationFlag.getRetryCount() == 1) {
                    OmegaUtils.trackTriggerDisp(3, "speed=" + point.limitSpeed + "||mappoint=" + point.mapPoint.toString() + "||type=" + point.subType);
                }
            } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                hideCamera(camera);
                RouteGuidanceAccessoryPoint point = RouteGuidanceAccessoryPoint.fromSwig(camera);
                logActionDetail("ACTION_HIDE_CAMERA", "type=" + point.subType + ", speed=" + point.limitSpeed + ", mappoint=" + point.mapPoint.toString());
            }
        }
    }

    /**
     * Handles only the entry and exit cameras of the two section kinds. The speed limit, position
     * and "start"/"end" text are copied, and the type is 0 for entries and 1 for exits.
     */
    public final void displayLimitSpeedCamera(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        RGDICamera_t camera = di_info.getInfoDICamera();
        if (camera == null) {
            return;
        }

        RGCameraKindEnum kindEnum = camera.getKind();
        if (kindEnum == null || !isCameraLimitKind(kindEnum)) {
            return;
        }

        RGMapRoutePoint_t point = camera.getTargetPos();
        long speed = camera.getLimitSpeedValue();
        NavElectronicEye mCamera = new NavElectronicEye();
        mCamera.speed = (int) speed;
        mCamera.mapPoint = MercatorUtils.fromMercator(point.getGeoPoint().getLng(), point.getGeoPoint().getLat());
        mCamera.describe = getLimitCameraText(kindEnum);
        int type = getLimitCameraType(kindEnum);
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            callback.onNaviCamera(true, type, mCamera);
            logAction("showLimitcamera: " + type + " speed: " + mCamera.speed + " point: " + mCamera.mapPoint);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            callback.onNaviCamera(false, type, mCamera);
            logAction("hideLimitcamera: " + type + " speed: " + mCamera.speed + " point: " + mCamera.mapPoint);
        }
    }

    public final void displayCameraV2(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        RGDICamera_V2_t camera_v2 = di_info.getInfoDICamera_V2();
        if (camera_v2 == null) {
            return;
        }

        // Style 2 lists are handled by displayCameraExplore and skip the grouped-bubble path.
        if (2 == camera_v2.getStyle()) {
            displayCameraExplore(camera_v2, kind);
            return;
        }
        RGDICamera_tArray cameraArray = RGDICamera_tArray.frompointer(camera_v2.getCamerasArray());
        if (cameraArray == null) {
            return;
        }
        int count = camera_v2.getCameraCount();
        int id = camera_v2.getGroupId();
        int style = camera_v2.getStyle();
        ArrayList<NavElectronicEye> eyes = new ArrayList<NavElectronicEye>();
        // Reads getCameraCount() entries. Every camera is stamped with the group id and flagged as
        // an update when the event kind is update.
        for (int i = 0; i < count; i++) {
            RGDICamera_t camera_t = cameraArray.getitem(i);
            NavElectronicEye mCamera = new NavElectronicEye();
            mCamera.eyeType = camera_t.getKind().swigValue();
            mCamera.speed = camera_t.getLimitSpeedValue();
            mCamera.mapPoint = MercatorUtils.fromMercator(camera_t.getTargetPos().getGeoPoint().getLng(), camera_t.getTargetPos().getGeoPoint().getLat());
            mCamera.weight = camera_t.getPriority();
            mCamera.groupId = id;
            mCamera.index = camera_t.getId();
            // Style 1 maps to a bubbleType of 0; every other style maps to 1.
            mCamera.bubbleType = style == 1 ? 0 : 1;
            mCamera.distance = camera_t.getDistance();
            mCamera.update = kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate;
            eyes.add(mCamera);
            logAction("cameraV2 | index: " + mCamera.index + "| eye.eyeType = " + mCamera.eyeType + "| weight =" + mCamera.weight + "| speed =" + mCamera.speed
                    + "eye.mapPoint = " + mCamera.mapPoint + "  isBubble: " + style
                    + "distance = " + mCamera.distance + "update=" + mCamera.update + "|kind =" + kind.toString());
        }
        // Show and update both go through onShowCamera with the whole group. Hide goes out one
        // camera at a time.
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow
                || kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            logAction("cShowid: " + id + "  isBubble: " + style + " eyes.size(): " + eyes.size());
            callback.onShowCamera(eyes);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            logAction("cHideid: " + id + "  isBubble: " + style + " eyes.size(): " + eyes.size());
            if (eyes.size() > 0) {
                for (NavElectronicEye eye : eyes) {
                    callback.onCameraHide(eye);
                }
            }
        }
    }

    /**
     * Only show reads the native array. Hide sends an empty list, which clears the explored
     * cameras, and update sends nothing.
     */
    public final void displayCameraExplore(RGDICamera_V2_t camera_v2, RGDisplayItemHappenKind kind) {
        ArrayList<NavElectronicEye> cameras = new ArrayList<>();
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            RGDICamera_tArray cameraArray = RGDICamera_tArray.frompointer(camera_v2.getCamerasArray());
            if (cameraArray != null) {
                long cameraCount = camera_v2.getCameraCount();
                for (int i = 0; i < cameraCount; i++) {
                    RGDICamera_t camera_t = cameraArray.getitem(i);
                    NavElectronicEye camera = new NavElectronicEye();
                    camera.index = camera_t.getId();
                    camera.distance = camera_t.getDistance();
                    camera.eyeType = camera_t.getKind().swigValue();
                    camera.speed = camera_t.getLimitSpeedValue();
                    camera.mapPoint = MercatorUtils.fromMercator(camera_t.getTargetPos().getGeoPoint().getLng(), camera_t.getTargetPos().getGeoPoint().getLat());
                    camera.weight = camera_t.getPriority();
                    cameras.add(camera);
                }
            }
            HWLog.info(TAG, "explore cameras show=" + cameras.size());
            callback.onCameraList(cameras);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            HWLog.info(TAG, "explore cameras hide");
            callback.onCameraList(cameras);
        }
    }

    /**
     * Only the entry and exit kinds of the two section types count as section-limit cameras; null
     * is not one.
     */
    public final boolean isCameraLimitKind(RGCameraKindEnum kindEnum) {
        if (kindEnum == null) {
            return false;
        }
        return (kindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter || kindEnum == RGCameraKindEnum.RGCameraKind_QujianExit || kindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter || kindEnum == RGCameraKindEnum.RGCameraKind_LianxuExit);
    }

    public final String getLimitCameraText(RGCameraKindEnum kindEnum) {
        if (kindEnum == null) {
            return "";
        }
        // The end-of-section text is the default; entry kinds switch to the start-of-section text.
        String content = "区间终点";
        if (kindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter || kindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter) {
            content = "区间起点";
        }
        return content;
    }

    public final int getLimitCameraType(RGCameraKindEnum kindEnum) {
        if (kindEnum == null) {
            return 0;
        }
        // Entry kinds, and null, map to type 0; every other kind maps to 1.
        if (kindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter || kindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter) {
            return 0;
        }
        return 1;
    }

    public final void addElectronicEye(RGDICamera_t camera) {
        NavElectronicEye eye = new NavElectronicEye();
        eye.eyeType = camera.getKind().swigValue();
        eye.speed = camera.getLimitSpeedValue();
        eye.mapPoint = MercatorUtils.fromMercator(camera.getTargetPos().getGeoPoint().getLng(), camera.getTargetPos().getGeoPoint().getLat());
        eye.weight = camera.getPriority();
        // Duplicates are detected with the list's contains, which means by
        // NavElectronicEye.equals. A new camera is sent on its own as a one-element list.
        if (!electronicEyes.contains(eye)) {
            ArrayList<NavElectronicEye> eyes = new ArrayList<>();
            eyes.add(eye);
            electronicEyes.add(eye);
            callback.onShowCamera(eyes);
        }
    }

    public final void hideCamera(RGDICamera_t camera) {
        if (camera == null) {
            return;
        }
        NavElectronicEye eye = new NavElectronicEye();
        eye.eyeType = camera.getKind().swigValue();
        eye.speed = camera.getLimitSpeedValue();
        eye.mapPoint = MercatorUtils.fromMercator(camera.getTargetPos().getGeoPoint().getLng(), camera.getTargetPos().getGeoPoint().getLat());
        eye.weight = camera.getPriority();
        // The camera is built the same way addElectronicEye builds it, so removal matches the
        // stored entry through equals. The UI is told before the local list changes.
        callback.onCameraHide(eye);
        electronicEyes.remove(eye);
    }

    public final LatLng toLatLng(RGMapRoutePoint_t point) {
        // Projects a native route point's Mercator coordinates back to LatLng.
        return MercatorUtils.fromMercator(point.getGeoPoint().getLng(), point.getGeoPoint().getLat());
    }

    /**
     * 禁停区事件处理
     */
    public final void displayIllegalPark(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        // 禁停区信息
        RGDIIllegalPark_t mIllegalPark = di_info.getInfoDIIllegalPark();
        // 事件id
        int eventId = mIllegalPark.getEventId();
        // 所在具体路线 id
        BigInteger routeId = mIllegalPark.getRouteId();
        // 禁停区id
        BigInteger linkId = mIllegalPark.getLinkId();
        // 禁停区闪烁类型
        RGDIFlashStateEnum flashState = mIllegalPark.getFlashState();
        // 禁停区标记是否强制刷新
        boolean isForceUpdate = mIllegalPark.getForceUpdate();
        // 禁停区开始的位置偏移量
        float startOffsetRate = mIllegalPark.getStartOffsetRate();
        // 禁停区结束的位置偏移量
        float endOffsetRate = mIllegalPark.getEndOffsetRate();

        // Every field is logged on each event, whatever its kind.
        HWLog.info(TAG, "IllegalPark--CarNavInternalEngine--kind:" + kind + " eventId:" + eventId + " flash:" + flashState +
                " routeId:" + routeId + " linkId:" + linkId + " forceUpdate:" + isForceUpdate + " startOffsetRate:" +
                startOffsetRate + " endOffsetRate:" + endOffsetRate);

        // Will-show, show and update send the full zone with its start, end and icon positions.
        // Hide sends only its ids, flash state and state. Any other kind leaves the event null, so
        // nothing is sent.
        NoParkEvent noParkEvent = null;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemWillShow == kind || RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind
                || kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            // 起点信息
            RGMapRoutePoint_t startPoint = mIllegalPark.getStartPos();
            // 终点信息
            RGMapRoutePoint_t endPoint = mIllegalPark.getEndPos();
            // 禁停区的图标坐标信息
            RGMapRoutePoint_t iconPoint = mIllegalPark.getIconPoint();
            LatLng startPos = MercatorUtils.fromMercator(startPoint.getGeoPoint().getLng(), startPoint.getGeoPoint().getLat());
            LatLng endPos = MercatorUtils.fromMercator(endPoint.getGeoPoint().getLng(), endPoint.getGeoPoint().getLat());
            LatLng iconPos = MercatorUtils.fromMercator(iconPoint.getGeoPoint().getLng(), iconPoint.getGeoPoint().getLat());
            noParkEvent = new NoParkEvent.Builder()
                    .setRouteId(routeId.longValue())
                    .setLinkId(linkId.longValue())
                    .setEventId(eventId)
                    .setStartPos(startPos)
                    .setStartCoorIdx(startPoint.getCoorIdx())
                    .setStartOffset(startOffsetRate)
                    .setEndPos(endPos)
                    .setEndCoorIdx(endPoint.getCoorIdx())
                    .setEndOffset(endOffsetRate)
                    .setIconCoorIdx(iconPoint.getCoorIdx())
                    .setIconPos(iconPos)
                    .setFlashState(flashState.swigValue())
                    .setState(kind.swigValue())
                    .setForceUpdate(isForceUpdate)
                    .build();
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            noParkEvent = new NoParkEvent.Builder().setState(kind.swigValue()).setLinkId(linkId.longValue()).setRouteId(routeId.longValue())
                    .setFlashState(flashState.swigValue()).setEventId(eventId).build();
        }

        // Read into a local once, so the null check and the call see the same callback.
        CarNavCbk callback = this.callback;
        if (callback != null && noParkEvent != null) {
            callback.onNoParkEvent(noParkEvent);
        }
    }

    /**
     * 触发mjo信息
     */
    public final void displayMjo(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        // Updates the enlargement priority state first, because an MJO counts as an enlargement
        // for it. A show within 1000 ms of the last hide is dropped. Hides are tracked as normal
        // (0) or off-route (2) and restart that guard.
        long mjoId = di_info.getInfoDIMjo().getMjoId();
        long mjoVersion = di_info.getInfoDIMjo().getMjoVersion();
        String pageId = jniWrapper.getMatchedRouteInfo().getRouteId();

        updateEnlargeState(kind);
        boolean show = false;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            HWLog.info("MJO", mjoId + "_" + mjoVersion + " show mjo kind =" + kind);
            // 距上次隐藏不足 1000 ms，不显示
            if (HWSystem.currentTime() - lastMjoShowTime < 1000L) {
                HWLog.info("MJO", mjoId + " return by the protect 1000");
                return;
            }
            OmegaUtils.trackMjoShow(mjoId, pageId);
            mjoClosedByUser = false;
            currentMjoId = mjoId;
            show = true;
        } else {
            if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide != kind) {
                return;
            }
            // Hide types other than normal and off-route are not tracked, but the rest of the hide
            // handling still runs.
            if (di_info.getHideTypeEnum() == RGDIHideTypeEnum.HideType_Normal) {
                OmegaUtils.trackMjoBack(mjoId, 0);
            } else if (di_info.getHideTypeEnum() == RGDIHideTypeEnum.HideType_OutWay) {
                // 用户偏航
                OmegaUtils.trackMjoBack(mjoId, 2);
            }

            lastMjoShowTime = HWSystem.currentTime();
            HWLog.info("MJO", mjoId + "_" + mjoVersion + " show mjo kind =" + kind);
            currentMjoId = -1L;

            // 用户已手动关闭则不处理
            if (mjoClosedByUser) {
                HWLog.info("MJO", "return hide mjo event by user closed MJO ");
                return;
            }
        }

        // Checked for shows and hides alike. Missing resources are tracked with reason 1, and the
        // MJO is closed, which also marks it as closed by the user.
        if (!mjoManager.isMjoReady(mjoId)) {
            HWLog.info("MJO", "cant show mjo reason: resources not cached");
            // 1 表示资源没有缓存
            OmegaUtils.trackMjoError(mjoId, pageId, 1);
            closeCurrentMJO();
            return;
        }
        callback.onMjoVisibility(show);
    }

    /**
     * Update codes are 1 for show, 2 for update and 0 for any other kind. The icon is sent without
     * a shape offset or coordinate index.
     */
    public final void displayTrafficRadar(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        int update;
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            update = 1;
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            update = 2;
        } else {
            update = 0;
        }
        RGTrafficIconPoint_t trafficIconPoint = di_info.getInfoDITrafficIconPoint();
        MapTrafficIcon trafficEventIcon = new MapTrafficIcon(
                trafficIconPoint.getEventId().longValue(),
                trafficIconPoint.getMSubId(),
                trafficIconPoint.getMType(),
                true,
                MercatorUtils.fromMercator(
                        trafficIconPoint.getPos().getLng(),
                        trafficIconPoint.getPos().getLat()));
        trafficEventIcon.setFromBubble(false);
        callback.onTrafficIcon(trafficEventIcon, update);
    }

    /**
     * Caches the section's remaining distance, time and message id before it notifies anything.
     * Show sends the section with code 0 and update with code 1. Hide resets the cache, clears the
     * segment list and sends code 2.
     */
    public final void displayTrafficSection(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        RGDITrafficSection_t trafficSection = di_info.getInfoDITrafficSection();
        if (trafficSection == null) {
            return;
        }

        RGMapRoutePoint_t startPos = trafficSection.getStartPos();
        // The end comes from the flexible end position, not a fixed one.
        RGMapRoutePoint_t endPos = trafficSection.getFlexibleEndPos();
        int trafficSectionDistance = trafficSection.getLeftDistance();
        int trafficSectionTime = trafficSection.getLeftTime();
        long messageId = trafficSection.getMessageId().longValue();
        remainTrafficInfo.remainEda = trafficSectionDistance;
        remainTrafficInfo.remainEta = trafficSectionTime;
        remainTrafficInfo.uniqueId = messageId;
        HWLog.info(TAG, "displayHappenTrafficSection cache " + remainTrafficInfo);

        NavTrafficSection mNavTrafficSection = new NavTrafficSection();
        mNavTrafficSection.setDistance(trafficSectionDistance);
        mNavTrafficSection.setTime(trafficSectionTime);
        mNavTrafficSection.setStartNum(startPos.getCoorIdx());
        mNavTrafficSection.setEndNum(endPos.getCoorIdx());
        mNavTrafficSection.setEventId(trafficSection.getEventId());

        int trafficSectionType = 0;
        TrafficJamTypeEnum jamType = trafficSection.getCurrentJamType();
        if (jamType == TrafficJamTypeEnum.TRAFFIC_JAM) {
            trafficSectionType = 0;
        } else if (jamType == TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT) {
            // 取第一点事故点
            RGTrafficIconPoint_t trafficIconPoint = trafficSection.getAccidentInfo();
            MapTrafficIcon trafficEventIcon = new MapTrafficIcon(
                    trafficIconPoint.getEventId().longValue(),
                    trafficIconPoint.getMSubId(),
                    trafficIconPoint.getMType(),
                    true,
                    MercatorUtils.fromMercator(
                            trafficIconPoint.getPos().getLng(),
                            trafficIconPoint.getPos().getLat()));

            HWLog.info("displayHappenTrafficSection", "latlan in Accident = " + trafficEventIcon.getLatLng());
            trafficEventIcon.setFromBubble(false);
            mNavTrafficSection.setMapTrafficIcon(trafficEventIcon);
            String accidentInfo = RouteGuidanceJniWrapper.intArrayToString(trafficIconPoint.getText(), 64);
            // Without accident text, the first two remote default lines are joined with a comma.
            if (!TextUtils.isEmpty(accidentInfo)) {
                accidentInfo = accidentInfo.replace('|', ',');
            } else {
                String[] strs = ApolloHawaii.getAccidentBubbleContentLines();
                accidentInfo = strs[0] + "," + strs[1];
            }
            mNavTrafficSection.setAccidentInfo(accidentInfo);
            trafficSectionType = 1;
        } else if (jamType == TrafficJamTypeEnum.TRAFFIC_JAM_SCHOOL) {
            // School and hospital sections carry an empty icon.
            mNavTrafficSection.setMapTrafficIcon(new MapTrafficIcon());
            trafficSectionType = 3;
        } else if (jamType == TrafficJamTypeEnum.TRAFFIC_JAM_HOSPITAL) {
            mNavTrafficSection.setMapTrafficIcon(new MapTrafficIcon());
            trafficSectionType = 4;
        } else if (jamType == TrafficJamTypeEnum.TRAFFIC_JAM_IMAGE) {
            ClickBlockBubbleParam param = buildBlockBubbleParam(trafficSection.getJamImageInfo());
            param.eventId = trafficSection.getEventId();
            param.messageId = trafficSection.getMessageId().longValue();
            HWLog.info("transferTrafficSectionSegments", "messageId = " + param.messageId + ", usefull = " + param.eventUsefulCount + "useless=" + param.eventUselessCount);
            mNavTrafficSection.setBlockBubbleParam(param);
            trafficSectionType = 5;
        }

        logAction("displayHappenTrafficSection trafficSectionType = " + trafficSectionType + "," + "kind = " + kind.toString());
        mNavTrafficSection.setTrafficSectionType(trafficSectionType);
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            callback.onTrafficSection(0, mNavTrafficSection);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            remainTrafficInfo.reset();
            callback.onTrafficSegments(null);
            HWLog.info("transferTrafficSectionSegments", "from = 2");
            callback.onTrafficSection(2, mNavTrafficSection);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            callback.onTrafficSection(1, mNavTrafficSection);
        } else {
            logAction("errBlockCallBack");
        }
    }

    @Override
    @NonNull
    public RemainTrafficInfo getRemainTrafficInfo(int dayNight) {
        // Returns a copy, so callers cannot alter the cached snapshot. The day/night argument is
        // not read.
        RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo(this.remainTrafficInfo);
        HWLog.info(TAG, "getRemainTrafficInfo info = " + remainTrafficInfo);
        return remainTrafficInfo;
    }

    /**
     * Sends the icon with its route placement; visibility is true only for show, so update and
     * hide both send false.
     */
    public final void displayTrafficGuideIcon(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        RGTrafficIconPoint_t trafficIconPoint = di_info.getInfoDITrafficIconPoint();
        MapTrafficIcon trafficEventIcon = new MapTrafficIcon(
                trafficIconPoint.getEventId().longValue(),
                trafficIconPoint.getMSubId(),
                trafficIconPoint.getMType(),
                true,
                MercatorUtils.fromMercator(
                        trafficIconPoint.getPos().getLng(),
                        trafficIconPoint.getPos().getLat()));
        HWLog.info("displayHappenTrafficGuideIcon", "guideIcon " + trafficEventIcon.getLatLng());
        trafficEventIcon.setFromBubble(false);
        trafficEventIcon.setShapeOffset((int) trafficIconPoint.getShapeOffset());
        trafficEventIcon.setCoorIndex(trafficIconPoint.getCoorIdx());
        boolean show = kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow;
        callback.onTrafficIconShow(show, trafficEventIcon);
    }

    /**
     * Codes are 1 for show, 2 for update and 0 for hide; other kinds return after a log entry.
     * Style 1 maps to bubble type 0, and any other style to 1.
     */
    public final void displaySpaceTimeSafety(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        int update;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            update = 1;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            update = 2;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            update = 0;
        } else {
            HWLog.info("displayHappenSpaceTimeSafety", "Unknown Kind:" + kind);
            return;
        }

        RGDISpaceTimeSafety_t spaceTimeSafety_t = di_info.getInfoDISpaceTimeSafety();

        int style = spaceTimeSafety_t.getStyle();
        int sightCategory = spaceTimeSafety_t.getSightCategory();
        int limitSpeed = spaceTimeSafety_t.getLimitSpeed();
        LatLng targetPos = toLatLng(spaceTimeSafety_t.getTargetPos());

        SpaceTimeSafetyInfo safetyInfo = new SpaceTimeSafetyInfo();
        safetyInfo.setEventId(spaceTimeSafety_t.getEventId());
        safetyInfo.setBubbleType(style != 1 ? 1 : 0);
        safetyInfo.setTargetPos(targetPos);
        safetyInfo.setCategory(sightCategory);
        safetyInfo.setLimitSpeed(limitSpeed);

        HWLog.info("STS--SDK-CarNavInternalEngine", safetyInfo.toString() + " status:" + update);
        CarNavCbk callback = this.callback;
        if (callback != null) {
            callback.onSpaceTimeSafety(safetyInfo, update);
        }
    }

    /**
     * Converts the reason, icon angle, location and name into ReasonForUnreasonableRouteInfo. Show
     * is true only for the kind whose swig value is 0.
     */
    public final void displayUnreasonableRoute(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        RGDIReasonForUnreasonableRoute_t reasonInfo = di_info.getInfoDIReasonForUnreasonableRoute();
        if (reasonInfo == null) {
            HWLog.info("ENGINE", "displayHappenReasonForUnreasonableRoute||reason=null");
            return;
        }
        String reasonName = RouteGuidanceJniWrapper.intArrayToString(reasonInfo.getReasonName(),
                swig_hawiinav_didiConstants.RG_MAX_SIZE_REASON_NAME);
        LatLng actualLocation = MercatorUtils.fromMercator(reasonInfo.getReason().getActualLocation().getLng(),
                reasonInfo.getReason().getActualLocation().getLat());
        LatLng targetPos = MercatorUtils.fromMercator(reasonInfo.getTargetPos().getGeoPoint().getLng(),
                reasonInfo.getTargetPos().getGeoPoint().getLat());
        ReasonForUnreasonableRouteInfo info = new ReasonForUnreasonableRouteInfo(reasonInfo.getReason().getType().swigValue(),
                reasonInfo.getReason().getTrafficRegulationsType().swigValue(), actualLocation,
                (long) reasonInfo.getReason().getIconAngle(),
                reasonInfo.getReason().getReasonID(), targetPos, reasonName);
        HWLog.info("ENGINE", "reasonKind=" + kind.swigValue() + "||actualLocation=" + actualLocation + "||targetPos=" + targetPos);
        boolean show = kind.swigValue() == 0;
        callback.onUnreasonableRoute(show, info);
    }

    /**
     * Updates the enlargement priority state before it draws. Show draws either a vector
     * enlargement by key or a bitmap pair, and marks the map as shown. Hide picks the matching
     * hide callback.
     */
    public final void displayEnlargeMap(RGDIInfo_t di_info, RGDisplayItemHappenKind kind, boolean isVec) {
        updateEnlargeState(kind);
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            if (isVec) {
                CrossingPictureParam[] params = buildCrossingParamsDI(di_info.getInfoDIVecEnlargeMap());
                logActionDetail("ACTION_SHOW_VECENLARGEMENT", "url=" + params[0].url);
                callback.onShowVecEnlargeMap(params[0].url);
            } else {
                RGDIEnlargeMap pic_info = RGDIEnlargeMap.fromSwig(di_info.getInfoDIEnlargeMap());
                logActionDetail("ACTION_SHOW_ENLARGEMENT", "arrow=" + pic_info.arrowPicUrl + ", background=" + pic_info.backPicUrl);
                if (ApolloHawaii.isGuideEventReportEnabled() && navigationFlag.getRetryCount() == 1) {
                    OmegaUtils.trackTriggerDisp(2, "pattern=" + pic_info.backPicUrl + "||arrow=" + pic_info.arrowPicUrl);
                }
                drawEnlargeMap(pic_info);
            }
            enlargeMapShown = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            logAction("ACTION_HIDE_ENLARGEMENT");
            // A hide with no matching show is tracked as a bad case, but only in strict mode.
            if (!enlargeMapShown && navigationFlag.isStrictMode()) {
                HWLog.info("displayHappenEnlargeMap", "enlarge map bad case");
                Map<String, Object> params = new HashMap<>();
                params.put("case_type", 1);
                Omega.trackEvent("tech_hawaii_sdk_bad_case", params);
            }
            if (isVec) {
                callback.onNewEnlargeMapHide();
            } else {
                callback.onRoadEnlargeHide();
            }
            enlargeMapShown = false;
        } else {
            // Other kinds, such as update, only check the vector enlargement's start-animation
            // flag.
            boolean isAnimation = di_info.getInfoDIVecEnlargeMap().getIsStartAnimation();
            if (isAnimation) {
                logActionDetail("ACTION_SHOW_VECENLARGEMENT", "animate=" + isAnimation);
                callback.onVecEnlargeMapAnimation();
            }
        }
    }

    public final void displayQRPay(RGDisplayItemHappenKind kind, RGDIInfo_t info) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            logActionDetail("ACTION_SHOW_QRPAY_ICON", "displayQRPay called on show");
            String content = "";
            // The payment content is the link id as a string, or empty when any part of the chain
            // is missing.
            if (info != null && info.getInfoQRPay() != null && info.getInfoQRPay().getLinkId() != null) {
                content = info.getInfoQRPay().getLinkId().toString();
            }
            callback.onShowQRPay(content);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            logActionDetail("ACTION_HIDE_QRPAY_ICON", "displayQRPay called on hide");
            callback.onHideQRPay();
        }
    }

    /**
     * Show or update turns the enlargement on and clears the pending boarding view. Any other kind
     * turns it off and sets the pending view, and repeated events do not log again. For example,
     * show, update, hide logs twice.
     */
    public final void updateEnlargeState(RGDisplayItemHappenKind kind) {
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow
                || kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            if (!enlargeShow) {
                enlargeShow = true;
                destBoardingPointWillShow = false;
                HWLog.info("enlarge_priority", "isEnlargeShow = " + enlargeShow + ", isDestBoardingPointWillShow = " + destBoardingPointWillShow);
            }
        } else if (enlargeShow) {
            enlargeShow = false;
            destBoardingPointWillShow = true;
            HWLog.info("enlarge_priority", "isEnlargeShow = " + enlargeShow + ", isDestBoardingPointWillShow = " + destBoardingPointWillShow);
        }
    }

    public final boolean isNewEnlargeEnabled(boolean newFlag) {
        // The new format is used only when the event says one is available and the remote switch
        // is on.
        return newFlag && ApolloHawaii.isEnlargeImgEngineEnabled();
    }

    /**
     * Index 0 holds the arrow picture and index 1 the background. Both are tagged with the current
     * route's name and key.
     */
    public final CrossingPictureParam[] buildArrowBackgroundParams(String arrow, String background) {
        CrossingPictureParam[] mParams = new CrossingPictureParam[2];
        mParams[0] = new CrossingPictureParam();
        mParams[0].url = arrow;
        mParams[0].routeName = navigationFlag.getRouteName();
        mParams[0].routeKey = navigationFlag.getRouteKey();
        mParams[1] = new CrossingPictureParam();
        mParams[1].url = background;
        mParams[1].routeName = navigationFlag.getRouteName();
        mParams[1].routeKey = navigationFlag.getRouteKey();
        return mParams;
    }

    @NonNull
    public final CrossingPictureParam[] buildCrossingParamsDI(final RGDIVecEnlargeMap_t info) {
        if (isNewEnlargeEnabled(info.getHasNew())) {
            return buildCrossingParamsV2(info.getNewVecEnlargeMap());
        }
        CrossingPictureParam[] cparams = new CrossingPictureParam[1];
        cparams[0] = new CrossingPictureParam();
        ng_uint64Array inLinks = ng_uint64Array.frompointer(info.getInLinkIds());
        if (inLinks != null) {
            for (int which = 0; which < info.getInLinkIdsCnt(); which++) {
                cparams[0].inLinks.add(inLinks.getitem(which).longValue());
            }
        }
        ng_uint64Array outLinks = ng_uint64Array.frompointer(info.getOutLinkIds());
        if (outLinks != null) {
            for (int which = 0; which < info.getOutLinkIdsCnt(); which++) {
                cparams[0].outLinks.add(outLinks.getitem(which).longValue());
            }
        }

        ng_uint64Array passLinks = ng_uint64Array.frompointer(info.getPassLinkIds());
        if (passLinks != null) {
            for (int which = 0; which < info.getPassLinkIdsCnt(); which++) {
                cparams[0].passLinks.add(passLinks.getitem(which).longValue());
            }
        }

        /*获取下个路口可能的进入link id*/
        ng_uint64Array nextInterLinks = ng_uint64Array.frompointer(info.getNextInterInLinkIds());
        if (nextInterLinks != null) {
            for (int which = 0; which < info.getNextInterInLinkIdsCnt(); which++) {
                cparams[0].interInLinks.add(nextInterLinks.getitem(which).longValue());
            }
        }

        /*获取当前路口可能的非进入非退出link id*/
        ng_uint64Array confusingInterLinks = ng_uint64Array.frompointer(info.getConfusingInterLinkIds());
        if (confusingInterLinks != null) {
            for (int which = 0; which < info.getConfusingInterLinkIdsCnt(); which++) {
                cparams[0].confusingInterInLinks.add(confusingInterLinks.getitem(which).longValue());
            }
        }

        cparams[0].url = cparams[0].getKey();
        return cparams;
    }

    /**
     * Same conversion as buildCrossingParamsDI, but for the download event's struct, so download
     * and display produce matching keys.
     */
    public final CrossingPictureParam[] buildCrossingParamsBI(RGBIVecEnlargeMap_t info) {
        if (isNewEnlargeEnabled(info.getHasNew())) {
            return buildCrossingParamsV2(info.getNewVecEnlargeMap());
        }
        final CrossingPictureParam[] cparams = new CrossingPictureParam[1];
        cparams[0] = new CrossingPictureParam();
        ng_uint64Array inLinks = ng_uint64Array.frompointer(info.getInLinkIds());
        if (inLinks != null) {
            for (int which = 0; which < info.getInLinkIdsCnt(); which++) {
                cparams[0].inLinks.add(inLinks.getitem(which).longValue());
            }
        }
        ng_uint64Array outLinks = ng_uint64Array.frompointer(info.getOutLinkIds());
        if (outLinks != null) {
            for (int which = 0; which < info.getOutLinkIdsCnt(); which++) {
                cparams[0].outLinks.add(outLinks.getitem(which).longValue());
            }
        }

        ng_uint64Array passLinks = ng_uint64Array.frompointer(info.getPassLinkIds());
        if (passLinks != null) {
            for (int which = 0; which < info.getPassLinkIdsCnt(); which++) {
                cparams[0].passLinks.add(passLinks.getitem(which).longValue());
            }
        }

        /*获取下个路口可能的进入link id*/
        ng_uint64Array nextInterLinks = ng_uint64Array.frompointer(info.getNextInterInLinkIds());
        if (nextInterLinks != null) {
            for (int which = 0; which < info.getNextInterInLinkIdsCnt(); which++) {
                cparams[0].interInLinks.add(nextInterLinks.getitem(which).longValue());
            }
        }

        /*获取当前路口可能的非进入非退出link id*/
        ng_uint64Array confusingInterLinks = ng_uint64Array.frompointer(info.getConfusingInterLinkIds());
        if (confusingInterLinks != null) {
            for (int which = 0; which < info.getConfusingInterLinkIdsCnt(); which++) {
                cparams[0].confusingInterInLinks.add(confusingInterLinks.getitem(which).longValue());
            }
        }
        cparams[0].url = cparams[0].getKey();
        return cparams;
    }

    /**
     * Copies the single in and out links, the link arrays and the picture type into a V2 param.
     * Its derived key stands in as the URL, as in the older format.
     */
    public final CrossingPictureParam[] buildCrossingParamsV2(NewVecEnlargeInfo_t info) {
        CrossingPictureParam_V2 params = new CrossingPictureParam_V2();
        // in link
        params.inLink = info.getInlink().longValue();
        // out link
        params.outLink = info.getOutlink().longValue();

        ng_uint64Array passLinks = ng_uint64Array.frompointer(info.getPassLinks());
        if (passLinks != null) {
            for (int which = 0; which < info.getPassLinksCnt(); which++) {
                params.passLinks.add(passLinks.getitem(which).longValue());
            }
        }

        ng_uint64Array inLinks = ng_uint64Array.frompointer(info.getExtend_inLinks());
        if (inLinks != null) {
            for (int which = 0; which < info.getExtend_inLinksCnt(); which++) {
                params.extendInLinks.add(inLinks.getitem(which).longValue());
            }
        }

        ng_uint64Array outLinks = ng_uint64Array.frompointer(info.getExtend_outLinks());
        if (outLinks != null) {
            for (int which = 0; which < info.getExtend_outLinksCnt(); which++) {
                params.extendOutLinks.add(outLinks.getitem(which).longValue());
            }
        }

        ng_uint64Array nextInterLinks = ng_uint64Array.frompointer(info.getMulti_inter_ins());
        if (nextInterLinks != null) {
            for (int which = 0; which < info.getMulti_inter_insCnt(); which++) {
                params.multiInterIns.add(nextInterLinks.getitem(which).longValue());
            }
        }

        ng_uint64Array confusingInterLinks = ng_uint64Array.frompointer(info.getMulti_inter_outs());
        if (confusingInterLinks != null) {
            for (int which = 0; which < info.getMulti_inter_outsCnt(); which++) {
                params.multiInterOuts.add(confusingInterLinks.getitem(which).longValue());
            }
        }

        // 退出link数组
        ng_uint64Array exitLinkIds = ng_uint64Array.frompointer(info.getExit_link_ids());
        if (exitLinkIds != null) {
            for (int which = 0; which < info.getExit_link_idsCnt(); which++) {
                params.exitLinkIds.add(exitLinkIds.getitem(which).longValue());
            }
        }

        // 图片类型
        params.type = info.getType();

        params.url = params.getKey();
        return new CrossingPictureParam[]{params};
    }

    @NonNull
    public final ClickBlockBubbleParam buildBlockBubbleParam(@NonNull final RGDITrafficImage_t trafficImage) {
        ClickBlockBubbleParam mParam = new ClickBlockBubbleParam();
        mParam.latLng = MercatorUtils.fromMercator(trafficImage.getPicPos().getLng(), trafficImage.getPicPos().getLat());
        mParam.updateInterval = trafficImage.getImgInterval();
        mParam.blockLength = trafficImage.getJamLength();
        mParam.imgSource = RouteGuidanceJniWrapper.intArrayToString(trafficImage.getImageSource(), 512);
        mParam.blockRoadName = RouteGuidanceJniWrapper.intArrayToString(trafficImage.getRoadName(), 512);
        mParam.eventUsefulCount = trafficImage.getEventUsefulCount();
        mParam.eventUselessCount = trafficImage.getEventUselessCount();
        ng_wcharArrayArray trafficImgAddr = ng_wcharArrayArray.frompointer(trafficImage.getJamImgUrls());
        if (trafficImgAddr != null) {
            for (int which = 0; which < trafficImage.getJamImgUrlCnt(); which++) {
                String urlStr = RouteGuidanceJniWrapper.wcharPtrToString(trafficImgAddr.getitem(which), 512);
                mParam.blockImgUrl.add(urlStr);
            }
        }

        ng_wcharArrayArray trafficThumbAddr = ng_wcharArrayArray.frompointer(trafficImage.getThumbUrls());
        if (trafficThumbAddr != null) {
            for (int which = 0; which < trafficImage.getJamThumbImgUrlCnt(); which++) {
                String urlStr = RouteGuidanceJniWrapper.wcharPtrToString(trafficThumbAddr.getitem(which), 512);
                mParam.thumbUrl.add(urlStr);
            }
        }

        ng_wcharArrayArray jamVideoUrlsAddr = ng_wcharArrayArray.frompointer(trafficImage.getJamVideoUrls());
        if (jamVideoUrlsAddr != null) {
            for (int which = 0; which < trafficImage.getJamVideoUrlCnt(); which++) {
                String urlStr = RouteGuidanceJniWrapper.wcharPtrToString(jamVideoUrlsAddr.getitem(which), 512);
                if (!TextUtils.isEmpty(urlStr)) {
                    mParam.blockVideoUrls.add(urlStr);
                }
            }
        }

        ng_wcharArrayArray jamVideoThumbUrlsAddr = ng_wcharArrayArray.frompointer(trafficImage.getJamVideoThumbUrls());
        if (jamVideoThumbUrlsAddr != null) {
            for (int which = 0; which < trafficImage.getJamVideoThumbUrlCnt(); which++) {
                String urlStr = RouteGuidanceJniWrapper.wcharPtrToString(jamVideoThumbUrlsAddr.getitem(which), 512);
                if (!TextUtils.isEmpty(urlStr)) {
                    mParam.blockVideoThumbUrls.add(urlStr);
                }
            }
        }

        return mParam;
    }

    /**
     * Hide sends only the event id with status 0. Otherwise the bubble needs at least one of text,
     * image or video thumbnail; if all three are empty, nothing is sent.
     */
    public final void displayAccidentBubble(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        RGTrafficIconPoint_t trafficIconPoint = di_info.getInfoDITrafficIconPoint();
        TrafficEventRoutePoint trafficEventRoutePoint = new TrafficEventRoutePoint();
        trafficEventRoutePoint.eventId = trafficIconPoint.getEventId().longValue();
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            HWLog.info("acdbubble", "hidden displayHappenAccidentBubble kind=" + kind);
            trafficEventRoutePoint.status = 0;
            callback.onTrafficEventPoint(trafficEventRoutePoint);
            return;
        }
        trafficEventRoutePoint.pos = MercatorUtils.fromMercator(trafficIconPoint.getPos().getLng(), trafficIconPoint.getPos().getLat());
        trafficEventRoutePoint.mSubId = trafficIconPoint.getMSubId();
        trafficEventRoutePoint.mType = trafficIconPoint.getMType();
        trafficEventRoutePoint.minShowLevel = trafficIconPoint.getMinShowLevel();
        trafficEventRoutePoint.vPriority = trafficIconPoint.getPriority();
        String trafficIconPointText = RouteGuidanceJniWrapper.intArrayToString(trafficIconPoint.getText(), 64);
        String thumbUrl = RouteGuidanceJniWrapper.intArrayToString(trafficIconPoint.getImgUrl(), 512);
        String vThumbnailUrl = RouteGuidanceJniWrapper.intArrayToString(trafficIconPoint.getVideoThumbUrl(), 512);
        if (TextUtils.isEmpty(trafficIconPointText) && TextUtils.isEmpty(thumbUrl) && TextUtils.isEmpty(vThumbnailUrl)) {
            HWLog.info("displayHappenAccidentBubble", "text , imgUrl and videoImgUrl are empty");
            return;
        }
        if (!TextUtils.isEmpty(trafficIconPointText)) {
            // Text splits on '|'. With fewer than two parts, the remote default lines are used
            // instead; for example, "Accident" alone falls back, while "Accident|2 lanes" is kept.
            trafficEventRoutePoint.bubbleTextNav = trafficIconPointText.split("\\|");
            if (trafficEventRoutePoint.bubbleTextNav.length < 2) {
                trafficEventRoutePoint.bubbleTextNav = ApolloHawaii.getAccidentBubbleContentLines();
            }
        } else {
            trafficEventRoutePoint.bubbleTextNav = ApolloHawaii.getAccidentBubbleContentLines();
        }
        HWLog.info("acdbubble", "point.bubbleTextNav = " + Arrays.toString(trafficEventRoutePoint.bubbleTextNav));

        if (!TextUtils.isEmpty(thumbUrl)) {
            trafficEventRoutePoint.thumbnail_url = thumbUrl;
        } else {
            HWLog.info("acdbubble", "empty thumbnail_url");
        }

        if (!TextUtils.isEmpty(vThumbnailUrl)) {
            trafficEventRoutePoint.vThumbnailUrl = vThumbnailUrl;
        } else {
            HWLog.info("acdbubble", "empty videoImgUrl");
        }

        // Status is 1 for show and 2 for update. Other non-hide kinds are sent with status 0.
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            trafficEventRoutePoint.status = 1;
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            trafficEventRoutePoint.status = 2;
        } else {
            trafficEventRoutePoint.status = 0;
        }
        HWLog.info("acdbubble", "show displayHappenAccidentBubble kind=" + kind);
        callback.onTrafficEventPoint(trafficEventRoutePoint);
    }

    public final void displayVdrTips(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        // Tip text is read with at most 64 entries; it is shown for show and hidden for every
        // other kind.
        String tips = RouteGuidanceJniWrapper.intArrayToString(di_info.getInfoDIVdrToast().getText(), 64);
        boolean show;
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            show = true;
        } else {
            show = false;
        }
        HWLog.info("ENGINE", "displayHappenVdrTips show:" + show + ", content:" + tips);
        callback.notifyRoadBroadcast(show, tips);
    }

    public final void displayTrafficAccidentDialog(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        HWLog.info("ENGINE", "displayTrafficAccidentDialog");
        // Visibility is true only for show; the icon carries no route placement.
        RGTrafficIconPoint_t trafficAccidentDialog = di_info.getInfoDITrafficAccidentDialog().getAccidentInfo();
        MapTrafficIcon trafficEventIcon = new MapTrafficIcon(
                trafficAccidentDialog.getEventId().longValue(),
                trafficAccidentDialog.getMSubId(),
                trafficAccidentDialog.getMType(),
                true,
                MercatorUtils.fromMercator(
                        trafficAccidentDialog.getPos().getLng(),
                        trafficAccidentDialog.getPos().getLat()));
        trafficEventIcon.setFromBubble(false);
        boolean show = kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow;
        callback.onTrafficIconVisibility(trafficEventIcon, show);
    }

    public final void displayTrafficJamDialog(RGDIInfo_t di_info) {
        HWLog.info("ENGINE", "displayTrafficDialog");
        // The dialog needs both the outer struct and its image info. The bubble gets the dialog's
        // event id, action and message id.
        if (di_info.getInfoTrafficJamDialog() == null || di_info.getInfoTrafficJamDialog().getInfo() == null) {
            HWLog.info("ENGINE", "displayTrafficDialog invalid params");
            return;
        }
        RGDITrafficJamDialog_t info = di_info.getInfoTrafficJamDialog();
        ClickBlockBubbleParam param = buildBlockBubbleParam(di_info.getInfoTrafficJamDialog().getInfo());
        param.eventId = info.getEventId();
        param.action = info.getAction();
        param.messageId = info.getMessageId().longValue();
        HWLog.info("transferTrafficSectionSegments", "messageId = " + param.messageId + ", usefull = " + param.eventUsefulCount + "useless=" + param.eventUselessCount);
        callback.onBlockBubble(param);
    }

    public final void displayPassPointVerify(RGDisplayItemHappenKind kind) {
        // Only show and hide notify the UI.
        HWLog.info("Nav", "displayHappenPPVerify kind=" + kind);
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            callback.onShowPassPointVerify();
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            callback.onHidePassPointVerify();
        }
    }

    /**
     * Copies the light's id, direction, distance, position, links and phase table into countdown
     * data. It picks a scene and feeds an event to routeTrafficLight with code 1 for show, 2 for
     * update or 3 for hide.
     */
    public final void displayTrafficLightCountdown(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        RGDITrafficLightCountZero_t trafficLightCountZero = di_info.getInfoTrafficLightCountZero();
        // 信号灯信息
        RGTrafficLightInfo_t trafficLightInfo = trafficLightCountZero.getTrafficLightInfo();
        // 信号灯所在位置
        RGMapRoutePoint_t mLightPoint = trafficLightCountZero.getTargetPos();
        TrafficLightCountdownData trafficLightData = new TrafficLightCountdownData();
        trafficLightData.lightId = RouteGuidanceJniWrapper.intArrayToString(trafficLightInfo.getVersion(), 128);
        trafficLightData.direction = trafficLightInfo.getType().swigValue();

        trafficLightData.distance = di_info.getDistanceOfVehicleToTarget();

        trafficLightData.position = MercatorUtils.fromMercator(mLightPoint.getGeoPoint().getLng(), mLightPoint.getGeoPoint().getLat());

        // in link
        trafficLightData.inLink = HWUtils.convertBigInteger(trafficLightInfo.getInlink(), 0L);
        // out Link
        trafficLightData.outLink = HWUtils.convertBigInteger(trafficLightInfo.getOutlink(), 0L);

        RGTrafficLightsPhase_tArray phasesArray = RGTrafficLightsPhase_tArray.frompointer(trafficLightInfo.getPhaseInfoArray());
        int cnt = trafficLightInfo.getPhaseInfoCnt();
        trafficLightData.phases = new ArrayList<>(cnt);
        for (int i = 0; i < cnt; i++) {
            RGTrafficLightsPhase_t phaseInfo = phasesArray.getitem(i);
            TrafficLightCountdownData.TrafficLightsPhase item = new TrafficLightCountdownData.TrafficLightsPhase();
            item.startMinute = phaseInfo.getTimeStart();
            item.endMinute = phaseInfo.getTimeEnd();
            item.cycleLength = phaseInfo.getCycle();
            item.greenDuration = phaseInfo.getGreenTime();
            item.redDuration = phaseInfo.getRedTime();
            item.yellowDuration = phaseInfo.getYellowTime();
            item.offset = phaseInfo.getOffset();
            item.influenceLength = phaseInfo.getInfluenceLength();
            trafficLightData.phases.add(item);
        }

        int scene;
        // With a page title the scene is 1. Without one, match index 5 gives 2, and operation
        // sources or strict mode give 3. Anything else gives 1.
        if (TextUtils.isEmpty(navigationFlag.getPageTitle())) {
            if (navigationFlag.getMatchIndex() == 5) {
                scene = 2;
            } else if (DriverRouteSourceReq.isOperationSource(navigationFlag.getMatchIndex()) || navigationFlag.isStrictMode()) {
                scene = 3;
            } else {
                scene = 1;
            }
        } else {
            scene = 1;
        }
        trafficLightData.scene = scene;

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            HWLog.info("RouteTrafficLight", "happen light show");
            routeTrafficLight.handleEvent(new TrafficLightCountdownEvent(trafficLightData, 1));
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            HWLog.info("RouteTrafficLight", "happen light hide");
            routeTrafficLight.handleEvent(new TrafficLightCountdownEvent(trafficLightData, 3));
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            HWLog.info("RouteTrafficLight", "happen light update");
            routeTrafficLight.handleEvent(new TrafficLightCountdownEvent(trafficLightData, 2));
        }
    }

    /**
     * On show, hands the next intersections and the outgoing road to CarNavEngine and reports
     * highway entry, exit or neither. On hide, it clears them. eventPoint is refilled even while
     * the engine is missing.
     */
    public final void displayIntersection(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        RGDIIntersection_t intersection_t = diInfo.getInfoDIIntersection();
        RGGuideAttrInfo_t guideAttrInfo_t = intersection_t.getGuideAttrInfo();
        CarNavEngine carNavEngine = this.carNavEngine;
        if (carNavEngine != null) {
            if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                long[] guidIds;
                long[] guidIdsArray = intersection_t.getNewIntersections();
                if (guidIdsArray != null) {
                    int guidIdsCount = 0;
                    // The id array ends at the first 0. For example, [7, 9, 0, 5] yields [7, 9],
                    // and a leading 0 yields null.
                    while (guidIdsCount < guidIdsArray.length && guidIdsArray[guidIdsCount] != 0L) {
                        ++guidIdsCount;
                    }

                    if (guidIdsCount > 0) {
                        guidIds = new long[guidIdsCount];
                        System.arraycopy(guidIdsArray, 0, guidIds, 0, guidIdsCount);
                    } else {
                        guidIds = null;
                    }
                } else {
                    guidIds = null;
                }
                long currentOutGuidId = intersection_t.getNextIntersection();
                String currentOutGuidName = RouteGuidanceJniWrapper.intArrayToString(intersection_t.getNextSegOutRoadName(), 64);
                this.carNavEngine.setGuidIdsAndRoad(guidIds, currentOutGuidId, currentOutGuidName);

                if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_ENTRY.swigValue()) {
                    this.carNavEngine.notifyHighwayEntry(guideAttrInfo_t.getSerialNumber());
                    HWLog.info("hw", "onHighWayEntry guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_EXIT.swigValue()) {
                    this.carNavEngine.notifyHighwayExit(guideAttrInfo_t.getSerialNumber());
                    HWLog.info("hw", "onHighWayExit guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else {
                    // Neither entry nor exit reports a null entry, which clears the highway
                    // notice.
                    this.carNavEngine.notifyHighwayEntry(null);
                    HWLog.info("hw", "onHighWayHide");
                }

            } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                carNavEngine.setGuidIdsAndRoad(null, 0L, "");
            }
        }

        eventPoint.fillFromSwig(diInfo);
    }

    /**
     * Updates are ignored. Show and hide report the main/auxiliary road hint type to CarNavEngine.
     */
    public final void displayParallelHint(RGDIInfo_t di_info, RGDisplayItemHappenKind kind) {
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            return;
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            int hintType = di_info.getInfoDIHint().getSegHintType().swigValue();
            HWLog.info("BJW", "ParallelShow" + hintType);
            carNavEngine.notifyMainAuxRoad(true, hintType);
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            int hintType = di_info.getInfoDIHint().getSegHintType().swigValue();
            HWLog.info("BJW", "ParallelHide" + hintType);
            carNavEngine.notifyMainAuxRoad(false, hintType);
        }
    }

    public final void displayLane(RGDIInfo_t diInfo, RGDisplayItemHappenKind kind) {
        RouteGuidanceLaneInfo laneInfo = RouteGuidanceLaneInfo.fromRGDILane(diInfo.getInfoDILane());

        // Show stores the lane flag and sends the lanes. Update sends them again only if the flag
        // changed, but always refreshes the lane lines. Hide acts only while lanes are shown.
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            laneShown = true;
            laneFlag = laneInfo.flag;

            if (ApolloHawaii.isGuideEventReportEnabled() && navigationFlag.getRetryCount() == 1) {
                OmegaUtils.trackTriggerDisp(1, laneInfo.describe());
            }
            logActionDetail("ACTION_SHOW_LANE", "lane=" + laneInfo.toString());
            callback.onLaneInfo(laneInfo);
            callback.onLaneLineVisibility(0, laneInfo);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            if (laneFlag != null) {
                if (!laneFlag.equals(laneInfo.flag)) {
                    laneFlag = laneInfo.flag;
                    logActionDetail("ACTION_UPDATE_LANE", "lane=" + laneInfo.toString());
                    if (ApolloHawaii.isGuideEventReportEnabled() && navigationFlag.getRetryCount() == 1) {
                        OmegaUtils.trackTriggerDisp(1, laneInfo.describe());
                    }
                    callback.onLaneInfo(laneInfo);
                }
                callback.onLaneLineVisibility(2, laneInfo);
            } else if (laneFlag == null) {
                logActionDetail("ACTION_UPDATE_LANE", "mLaneFlag=null");
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind && laneShown) {
            logAction("ACTION_HIDE_LANE");
            callback.onLaneLineHide(laneInfo);
            callback.onLaneLineVisibility(1, laneInfo);
            laneShown = false;
            laneFlag = null;
        }
    }

    public final void downloadMjo(RGBIInfo_t bi_info) {
        // Starts an asynchronous download so that displayMjo can find the resources ready later.
        long mjoId = bi_info.getInfoDownloadMJO().getMjoId();
        HWLog.info("MJO", "download mjoId=" + mjoId);
        mjoManager.downloadAsync(mjoId);
    }

    @Override
    public boolean isNavigating() {
        // The matched route's tag is parsed as a numeric id. A non-numeric tag throws, and a null
        // info returns false.
        NavMatchedRouteInfo currentInfo = jniWrapper.getMatchedRouteInfo();
        if (currentInfo != null) {
            String fid = currentInfo.getTag();
            return jniWrapper.isRouteMatched(new BigInteger(fid));
        }
        return false;
    }

    @Override
    public void closeCurrentMJO() {
        // The flag is set before the native close, so displayMjo's following hide is ignored.
        mjoClosedByUser = true;
        jniWrapper.closeCurrentMjo();
    }

    @Override
    public void releaseEngine() {
        // The init mode is (initState + 1) * 2, plus 1 when retryCount is not 0. For example,
        // initState 0 with retry 2 gives 3. Init states outside -1 to 1 leave the mode untouched.
        if (navigationFlag.getInitState() == -1) {
            if (navigationFlag.getRetryCount() == 0) {
                jniWrapper.setInitMode(0);
            } else {
                jniWrapper.setInitMode(1);
            }
        } else if (navigationFlag.getInitState() == 0) {
            if (navigationFlag.getRetryCount() == 0) {
                jniWrapper.setInitMode(2);
            } else {
                jniWrapper.setInitMode(3);
            }
        } else if (navigationFlag.getInitState() == 1) {
            if (navigationFlag.getRetryCount() == 0) {
                jniWrapper.setInitMode(4);
            } else {
                jniWrapper.setInitMode(5);
            }
        }
    }

    /**
     * Skipped while NTP time is available or the server date is unknown. Server time is brought
     * forward by the elapsed time since the request. A difference from the local clock under 10 s
     * counts as correct.
     */
    public final void checkLocalTime() {
        if (TimeTips.isNtpAvailable()) {
            return;
        }
        long serverTime = HttpDateParser.start(HttpDateParser.getServerDate());
        if (serverTime <= 0L) {
            return;
        }
        long localTime = System.currentTimeMillis();
        boolean correct = Math.abs(serverTime + (SystemClock.elapsedRealtime() - HttpDateParser.requestLocTime()) - localTime) < 10000L;
        // Returns only when both the stored and the new judgment are correct. An incorrect clock
        // is reported on every check, and the return to correct is reported once.
        if (this.localTimeCorrect & correct) {
            return;
        }
        this.localTimeCorrect = correct;

        HWLog.info("RouteTrafficLight", "checkLocalTime==" + correct + "==" + localTime);
        jniWrapper.setSystemTimeValid(correct);
    }

    public final void initTrafficLight() {
        // Must run after routeTrafficLight is created, so that light updates reach the callback.
        routeTrafficLight.setTrafficNotifyFn(trafficNotifyListener);
    }

    /**
     * Copies the brief voice package from assets when the file is missing, in 1 KB chunks. An
     * existing file is kept as it is. An IOException sets the path to null, so native code gets no
     * brief package.
     */
    public final void initBriefVoice(NavigationContext next) {
        // The brief voice package's place is set by its processor; nothing else creates one.
        if (BriefVoicePkgProc.pkgFilePath == null) {
            new BriefVoicePkgProc(next.getAppContext());
        }
        briefVoicePath = BriefVoicePkgProc.pkgFilePath;
        File file = new File(briefVoicePath);
        if (!file.exists()) {
            try {
                // 从 assets 拷贝简洁播报资源
                if (file.createNewFile()) {
                    InputStream in = next.getAppContext().getAssets().open("navi/brief_small.dat");
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    out.close();
                    in.close();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                briefVoicePath = null;
            }
        }
    }

    @Nullable
    @Override
    public EnlargementWebpCacher.EnlargeCache loadEnlargeCache(@NonNull String url, boolean isNight) {
        // Looks up a decoded enlargement for the URL and day/night mode in the enlarger's cache,
        // returning null on a miss.
        return crossingEnlarger.getEnlargeCache(url, isNight);
    }

    public void sendUserInfo(final String userInfo) {
        // Passes the user info string to native code.
        RouteGuidanceJniWrapper jniWrapper = this.jniWrapper;
        if (jniWrapper != null) {
            jniWrapper.setUserInfo(userInfo);
        }
    }

    /**
     * Registers this object with the wrapper as the native callback, so RGCallback_* events can
     * arrive only after this call.
     */
    public synchronized void setCallback(CarNavCbk callback) {
        this.callback = callback;
        jniWrapper.setCallback(this);
    }

    public void setCarNavEngine(CarNavEngine engine) {
        this.carNavEngine = engine;
    }

    public void updateContext(NavigationContext next) {
        // Gives the enlarger the new context and takes the location provider for its app context.
        crossingEnlarger.setContext(next);
        locationProvider = FusionLocationProvider.getInstance(next.getAppContext());
    }

    /**
     * Accepts only routes with stateCode 1; any other route returns 0 and changes nothing. Route
     * fields are stored before the reqType 11 check, so that type stores the route without loading
     * it into native code.
     */
    public synchronized int setRoute(Route route, int reqType, RouteGuidanceGPSPoint point) {
        if (route != null && route.stateCode == 1) {
            // A negative shape offset on the first segment is clamped to 0.0.
            if (point != null && point.segmentIndex == 0 && point.shapeOffset < 0.0) {
                point.shapeOffset = 0.0;
            }
            startPoi = route.getStartPoi();
            endPoi = route.getEndPoi();
            passPlaces = route.getPassPlaces();
            routeReqType = route.getRouteReqType();
            routeBaseTime = route.baseTime;
            this.route = route;
            if (reqType == 11) {
                return 0;
            }
            // The range excludes its lower bound and includes its upper one. For example, with
            // bounds 1000 and 5000, a length of 1000 is out and 5000 is in.
            boolean inLengthRange = route.routeLength <= ApolloHawaii.getMaxSpecialRouteLength()
                    && route.routeLength > ApolloHawaii.getMinSpecialRouteLength();
            boolean notAvoidType2 = route.avoidType != 2;
            long routeId;
            try {
                // The route id comes from the source tag; an unparsable tag is reported and
                // becomes 0.
                routeId = Long.parseLong(route.getSourceTag());
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
                routeId = 0L;
            }
            // Request types 0 and 2 without a point start from the last GPS point. Parser-less
            // routes load from raw bytes, and parsed routes use the V2 loader.
            RouteGuidanceGPSPoint startPoint = (reqType == 0 || reqType == 2) && point == null ? lastGpsPoint : point;
            int result = route.getParser() == null
                    ? jniWrapper.setRoute(route.routeBytes, route.routeBytesLength, route.baseTime, route.routeFlag, notAvoidType2, routeId, startPoint, inLengthRange)
                    : jniWrapper.setRgDataV2(route, notAvoidType2, startPoint, inLengthRange);
            HWLog.info("hw", "in setRoute this.routeReqType= " + routeReqType);
            return result;
        }
        return 0;
    }

    @Override
    public NavigationPlanDescriptor_V2 getPlanDescriptor(long routeId) {
        NavigationPlanDescriptor_V2 descriptor = null;
        if (routeId > 0L) {
            List<Long> allRouteIdS = jniWrapper.getCanRouteIds();
            allRouteIdS.add(jniWrapper.getCurRouteId());
            if (allRouteIdS.contains(routeId)) {
                for (NavigationPlanDescriptor_V2 descriptorInList : planDescriptors) {
                    if (Long.parseLong(descriptorInList.getRouteId()) == routeId) {
                        descriptor = descriptorInList;
                        break;
                    }
                }
                if (descriptor == null) {
                    Route routeResult = jniWrapper.buildRoute(routeId);
                    if (routeResult != null) {
                        routeResult.setStartPoi(startPoi);
                        routeResult.setEndPoi(endPoi);
                        routeResult.setEngineAdapter(this);
                        List<RoutePassPlace> passPlaces = this.passPlaces;
                        if (passPlaces != null && passPlaces.size() > 0) {
                            for (RoutePassPlace passPlace : this.passPlaces) {
                                int[] eta = new int[1];
                                int[] length = new int[1];
                                // Each pass place gets its ETA and distance from native code. The
                                // ETA is divided by 60 with integer division, so 125 becomes 2.
                                jniWrapper.getEtaToIdxDestination(passPlace.placeId, eta, length);
                                routeResult.addPassPlace(passPlace, eta[0] / 60, length[0]);
                            }
                        }
                        routeResult.baseTime = this.routeBaseTime;
                        // lengthDiff is the absolute difference between the first ETAs of the
                        // current route and this route.
                        routeResult.lengthDiff = Math.abs(getRouteLength2(jniWrapper.getCurRouteId()) - getRouteLength2(routeId));
                        descriptor = new NavigationPlanDescriptor_V2(routeResult);
                        this.planDescriptors.add(descriptor);
                        return descriptor;
                    }
                }
                return descriptor;
            }
        }
        return descriptor;
    }

    @Override
    public List<NavigationPlanDescriptor_V2> getPlanDescriptors() {
        // Returns the live cache, not a copy, so callers see later rebuilds.
        return this.planDescriptors;
    }

    /**
     * Off-route data handed to onWayOut. wayOutType is 1, or 111 for a main/side-road yaw, and
     * point stays at (0, 0) when no bound position was reported.
     */
    public static class WayOutInfo {
        public long bindTimestamp;
        public long currentTimeSec;
        public long coorIdx;
        public LatLng point = new LatLng(0.0, 0.0);
        public int toastBehavior = 0;
        public int mainSideYaw = 0;
        public int wayOutType = 1;
        public int forceYaw = 0;
        public int pendingIndex = 0;
    }

    /** Whether guidance voices play on their own, and the voice language, as the manager set them. */
    public boolean autoPlay = true;
    public int language;

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Stored for callers; nothing in this class reads it.
        this.autoPlay = autoPlay;
    }

    @Override
    public void setLanguage(int language) {
        this.language = language;
    }

    @Override
    public long getRouteProgressUnused() {
        // Returns getRouteProgress for the current route, which is the wrapper's jam cost.
        return getRouteProgress(getCurrentRouteId());
    }
}

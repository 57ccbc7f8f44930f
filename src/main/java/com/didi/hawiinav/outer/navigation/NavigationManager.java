/*
 * Connects a car navigation engine to the app. The constructor picks one of two engine wrappers by
 * remote config, and most public methods forward to the engine's adapter, returning a neutral
 * value when there is none. The inner CarNavCallback takes engine events and posts nearly all of
 * them as numbered Messages to messageHandler, which hands them to the registered listeners and
 * the overlay callback. naviRouteCurrent, set by setPlanDescriptor, filters attach points, traffic
 * colours and traffic data by its source tag. setPlanDescriptor must run before startNavi, and
 * onDestroy clears queued messages before dropping the routes.
 */
package com.didi.hawiinav.outer.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEventPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngine;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.enlarge.VecEnlargeReqOption;
import com.didi.hawiinav.core.location.NavLocationDataProvider;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.NaviConst;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.json.NavigationTrafficParserJson;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.trafffic.NaviColorfulRouteRefresher;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.wrapper.INavigationEngineWrapper;
import com.didi.hawiinav.wrapper.NavigationAdapter;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.hawiinav.wrapper.NavigationEngineWrapper;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.core.element.StreetViewOfBoardingPoint;
import com.didi.map.core.element.StreetViewOfDest;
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
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.TrafficData;
import com.didi.navi.outer.model.MissionInfo;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationOverSpeedListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most state lives in public mutable fields, so other classes can read or replace it directly;
 * only the engine-touching methods marked synchronized lock on this instance, while the handler
 * and the callback read the same fields without locking.
 */
public class NavigationManager implements INavigationManager {
    public static final String TAG = "NavigationManager";
    /**
     * What-codes for lane-guide and space-time safety messages; every other code in the handler is
     * a literal, so a new constant must not reuse one of those numbers or two cases would collide
     * in the switch.
     */
    public static final int MSG_LANE_LINE = 1048;
    public static final int MSG_SPACE_TIME_SAFETY = 1049;

    /**
     * Read live by the V3 NavigationAdapter's isCrossingEnlargePictureEnabled each time the engine
     * asks, and pushed to the engine wrapper by setCrossingEnlargePictureEnable, so both engine
     * paths see the same value.
     */
    public boolean crossingEnlargePictureEnable;
    /**
     * System time handed in with the latest traffic (updateTrafficData or decodeRouteData); it is
     * stored before the input is checked, so even rejected traffic moves it. startNavi replays the
     * cached trafficData with this time.
     */
    public long trafficTime;

    /**
     * Only setPlanDescriptor with isOffRoute false replaces it, so a replan after leaving the
     * route keeps it; clearRoute sets it to null, and getRouteOrigin returns it.
     */
    public Route naviRouteOriginal = null; // The initial specified route
    /**
     * Its source tag is the route id as a string: attach points, colourful traffic and traffic
     * data whose id differs from it are dropped, and getCurrentRouteId parses it as a long when
     * the engine gives no positive id.
     */
    public Route naviRouteCurrent = null;  // The current route displayed on the map

    /**
     * Within this class navigationListener is assigned only by removeNavigationListener, and
     * navigationListenerExtra only by addNavigationListener; most handler cases notify both, but
     * several notify just one of them.
     */
    public OnNavigationListener navigationListener = null;
    /**
     * Set by setOverlayCallback. It gets overlay updates through the handler and is also queried
     * synchronously by CarNavCallback for raw overlay data, the map vector size and encoded route
     * bytes, so those calls run on the engine's calling thread.
     */
    public NavInternalOverlayCallback internalOverlayCallback = null;
    public OnNavigationListener navigationListenerExtra = null;
    /**
     * Outer off-route listener; internalLostListener calls it after both navigation listeners,
     * with the full way-out info rather than only its type.
     */
    public OnNavigationLostListener lostListener = null;
    /**
     * Receives the NavigationTtsTextInfo built by playVoiceText; setTtsListener calls onTtsFinish
     * on it at once, and setRouteSource passes it a source string through onTtsPlay.
     */
    public OnNavigationTtsListener ttsListener = null;

    /**
     * When false, playVoiceText replaces every placeholderToken in the voice text with a comma
     * character before handing the text on; when true the token is passed through unchanged.
     */
    public boolean keDaXunFeiEnabled = true;
    public final String placeholderToken = "[p0]";

    /**
     * Shallow clone of the last status list accepted by updateTrafficColors, returned by
     * getTrafficStatuses; clearRoute leaves it in place, so it can outlive the route it belongs
     * to.
     */
    public ArrayList<RouteGuidanceTrafficStatus> lastTrafficStatuses = null;
    /**
     * Replaced wholesale by handler code 1026, while clearRoute and setPlanDescriptor empty it in
     * place, so any holder of the same list object sees it emptied.
     */
    public ArrayList<RouteGuidanceTrafficTime> trafficTimes = null;
    /**
     * Created on first use by updateTrafficColors or setTrafficData and set to null by clearRoute,
     * so each route after a clear gets a fresh refresher.
     */
    public NaviColorfulRouteRefresher colorfulRouteRefresher = null;
    /**
     * Stored by setOnLocationChangedListener, which also registers it with the engine wrapper.
     */
    public OnLastLocationGetter lastLocationGetter = null;

    /**
     * Registered with the engine wrapper in the constructor. It is called directly, not through
     * messageHandler, so the listeners run on whatever thread the engine uses: both navigation
     * listeners get only the way-out type, then lostListener gets the whole info.
     */
    public OnNavigationLostListener internalLostListener = new OnNavigationLostListener() {
        @Override
        public void onWayOut(CarNavInternalEngine.WayOutInfo info) {
            HWLog.info("hw", "onOffRoute");
            if (navigationListener != null) {
                navigationListener.onOffRoute(info.wayOutType);
            }
            if (navigationListenerExtra != null) {
                navigationListenerExtra.onOffRoute(info.wayOutType);
            }

            if (lostListener != null) {
                lostListener.onWayOut(info);
            }
        }
    };

    // Dispatches the engine callbacks to the listeners on the handler's thread
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // manager, so that thread needs a Looper and every listener below runs on it. Payloads
        // travel in obj, arg1/arg2 or a Bundle, depending on the code.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // Each case casts msg.obj to the exact type its sender placed there; a new sender for
            // an existing code must use the same type, or the cast throws on the handler thread.
            // Several listener calls take a leading string that this handler fills with an empty
            // string instead of a route id.
            switch (msg.what) {
                case 1001: {
                    // The sender always sets a descriptor, but attachResult is only set when the
                    // engine supplied an attached point. The handler checks for it before reading it.
                    NavigationPositionDescriptor positionDescriptor = (NavigationPositionDescriptor) msg.obj;
                    NavigationAttachResult attachResult = positionDescriptor.attachResult;
                    if (attachResult != null && attachResult.isValidAttach && attachResult.attachedPoint != null) {
                        // preProcessTime is the engine's currentTimeMs copied in onAttachedPoint,
                        // so this measures how long the point waited before being handled.
                        // Example: preProcessTime 1000, now 1600 gives 600; with a configured
                        // interval of 500, event 2 goes to the engine carrying 600.
                        long time = HWSystem.currentTime() - positionDescriptor.attachResult.preProcessTime;
                        if (time > ApolloHawaii.getGpsDelayInterval()) {
                            HWLog.info("GPSBlock", "Spend more than " + time);
                            notifyEvent(2, time);
                        }
                    }

                    // The overlay receives the attach result, the event descriptor and the
                    // isTarget flag; either of the first two is null when the engine gave no such
                    // data for this point.
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onUpdateMapView(positionDescriptor.attachResult, positionDescriptor.eventDescriptor, positionDescriptor.attached);
                    } else {
                        HWLog.info("navsdk", "checkroute-----mInternalOverlayCallback==null");
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onUpdateMapView("", positionDescriptor.attachResult, positionDescriptor.eventDescriptor);
                    }
                    break;
                }
                case 1003: {
                    // Remaining time and road name come in a Bundle because onTimeUpdate packs
                    // both; the sender has already turned a zero remaining time into -1.
                    final Bundle bundle = msg.getData();
                    long index = bundle.getLong("index");
                    String name = bundle.getString("roadName");
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onTimeUpdate(index, name);
                    }
                    break;
                }
                // arg1 is the turn icon, which onTrafficUpdate has already mapped from status 0 to
                // 1; the sections array comes from the Bundle and may be null.
                case 1004:
                    if (navigationListener != null) {
                        navigationListener.onTurnDirection("", msg.arg1, msg.getData().getLongArray("sections"));
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onTurnDirection("", msg.arg1, msg.getData().getLongArray("sections"));
                    }
                    break;
                case 1005:
                    if (navigationListener != null) {
                        navigationListener.onRoadInfoUpdate("", (String) msg.obj);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onRoadInfoUpdate("", (String) msg.obj);
                    }
                    break;
                // arg1 is the speak-event type from onSpeakEvent; the route id of that callback is
                // not carried.
                case 1006:
                    if (navigationListener != null) {
                        navigationListener.onTipShow("", msg.arg1);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onTipShow("", msg.arg1);
                    }
                    break;
                // arg1 is the int from onPointPassed, the same number that was stored in
                // arrivalTimestamp.
                case 1007:
                    if (navigationListener != null) {
                        navigationListener.onPromptShow("", msg.arg1);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onPromptShow("", msg.arg1);
                    }
                    break;
                case 1008:
                    if (navigationListener != null) {
                        navigationListener.onTurnStart();
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onTurnStart();
                    }
                    break;
                case 1009:
                    if (navigationListener != null) {
                        navigationListener.onTurnCompleted();
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onTurnCompleted();
                    }
                    break;
                // arg1 is the engine's maximum show time for the enlargement, passed on unchanged
                // to both listeners.
                case 1010: {
                    Drawable cross = (Drawable) msg.obj;
                    int showTime = msg.arg1;
                    if (navigationListener != null) {
                        navigationListener.onShowCrossingEnlargement("", cross, showTime);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onShowCrossingEnlargement("", cross, showTime);
                    }
                    break;
                }
                case 1011:
                    if (navigationListener != null) {
                        navigationListener.onHideCrossingEnlargement();
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onHideCrossingEnlargement();
                    }
                    break;
                // Lane picture from showLaneInfoAt, which carries a configured bitmap; showing it
                // makes the overlay's lane layer visible, while code 1013 hides it again.
                case 1012: {
                    NavigationLaneDescriptor pictureDescriptor = (NavigationLaneDescriptor) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onShowLanePicture("", pictureDescriptor);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onShowLanePicture("", pictureDescriptor);
                    }
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.setLaneVisible(true);
                    }
                    break;
                }
                // Sent by showLaneInfo with the failed-lane bitmap; listeners get a lane update
                // and the overlay's lane layer is switched off.
                case 1013: {
                    NavigationLaneDescriptor pictureDescriptor = (NavigationLaneDescriptor) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onLaneUpdate(pictureDescriptor);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onLaneUpdate(pictureDescriptor);
                    }
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.setLaneVisible(false);
                    }
                    break;
                }
                // The list comes from onShowCamera, which skips null cameras and cameras without a
                // map point; a null obj reaches the listeners as null.
                case 1014: {
                    ArrayList<NavigationCameraDescriptor> cameras = null;
                    if (msg.obj != null) {
                        cameras = (ArrayList<NavigationCameraDescriptor>) msg.obj;
                    }
                    if (navigationListener != null) {
                        navigationListener.onShowCamera("", cameras);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onShowCamera("", cameras);
                    }
                    break;
                }
                // Sent by showCameraInfo with a descriptor and by onCameraHidden with no obj, so
                // camera may be null; each listener gets the update and then onHideCamera, in that
                // order.
                case 1015: {
                    NavigationCameraDescriptor camera = null;
                    if (msg.obj != null) {
                        camera = (NavigationCameraDescriptor) msg.obj;
                    }
                    if (navigationListener != null) {
                        navigationListener.onCameraUpdate(camera);
                        navigationListener.onHideCamera();
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onCameraUpdate(camera);
                        navigationListenerExtra.onHideCamera();
                    }
                    break;
                }
                // Only the extra listener gets the full list from showCameraList, whose entries
                // may have a null map point.
                case 1016: {
                    ArrayList<NavigationCameraDescriptor> cameras = null;
                    if (msg.obj != null) {
                        cameras = (ArrayList<NavigationCameraDescriptor>) msg.obj;
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onCamerasUpdate(cameras);
                    }
                    break;
                }
                case 1018: {
                    Drawable camera = (Drawable) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onShowCameraEnlargement("", camera);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onShowCameraEnlargement("", camera);
                    }
                    break;
                }
                case 1019:
                    if (navigationListener != null) {
                        navigationListener.onHideCameraEnlargement();
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onHideCameraEnlargement();
                    }
                    break;
                // Arrival data from onArrived; code 6025 is a separate arrival signal that carries
                // no data.
                case 1020: {
                    NavArrivedEventBackInfo backInfo = (NavArrivedEventBackInfo) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onArriveDestination(backInfo);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onArriveDestination(backInfo);
                    }
                    break;
                }
                // The voice text is only reported here; turning it into speech is done by
                // playVoiceText through ttsListener.
                case 1024: {
                    NavVoiceText navVoiceText = (NavVoiceText) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onVoiceTextPlay(navVoiceText);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onVoiceTextPlay(navVoiceText);
                    }
                    break;
                }
                case 1025: {
                    NaviColorfulRouteRefresher.NavRouteColorfulResult colorfulResult = (NaviColorfulRouteRefresher.NavRouteColorfulResult) msg.obj;
                    if (colorfulResult == null)
                        break;

                    // Only the current route shows the colorful traffic
                    Route currentRoute = naviRouteCurrent;
                    // Before sending, updateTrafficColors overwrote the result's routeId with
                    // trafficParser.routeSummary, so this compares that id with the current
                    // route's tag; a route change between posting and handling drops the result.
                    if (currentRoute == null || currentRoute.getSourceTag() == null || !naviRouteCurrent.getSourceTag().equals(colorfulResult.routeId)) {
                        break;
                    }

                    // When geometry is present, notifyAttachedRoute queues the stored attachment
                    // again (code 1001 and maybe 4001); those messages run after this case
                    // finishes, so listeners see the traffic update first.
                    if (colorfulResult.points != null) {
                        carNavCallback.notifyAttachedRoute();
                    }
                    // copyLatLngs gives null for a null or empty list and skips null points, so
                    // listeners may get null, or fewer points than the original route.
                    ArrayList<LatLng> latlngs = copyLatLngs(colorfulResult.points);

                    if (navigationListener != null) {
                        navigationListener.onUpdateTraffc(colorfulResult.colors, latlngs);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onUpdateTraffc(colorfulResult.colors, latlngs);
                    }
                    break;
                }
                case 1026:
                    trafficTimes = (ArrayList<RouteGuidanceTrafficTime>) msg.obj;
                    break;
                case 1033: {
                    String roadName = (String) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onUpdateDrivingRoadName(roadName);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onUpdateDrivingRoadName(roadName);
                    }
                    break;
                }
                case 1034: {
                    // obj must be a non-null Boolean. level is the flag XOR 1, so true gives level
                    // 0 and false gives level 1. The speed is filled only when the current route
                    // id is above zero and the engine returns a GPS point; otherwise
                    // overSpeedValue keeps its default.
                    int overSpeed = ((Boolean) msg.obj) ? 1 : 0;
                    if (overSpeedListener != null) {
                        OnNavigationOverSpeedListener.NavigationOverSpeedInfo info = new OnNavigationOverSpeedListener.NavigationOverSpeedInfo();
                        info.level = overSpeed ^ 1;
                        long currentRouteId = getCurrentRouteId();
                        if (currentRouteId > 0L) {
                            RGGPSPoint_t gpsPoint = getGpsPoint(currentRouteId);
                            if (gpsPoint != null) {
                                info.overSpeedValue = gpsPoint.getVelocity();
                            }
                        }
                        overSpeedListener.onOverSpeed(info);
                    }
                    break;
                }
                // When any listener is set, backInfo must be non-null, because its route id is
                // read for the call.
                case 1035: {
                    NavArrivedEventBackInfo backInfo = (NavArrivedEventBackInfo) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onPassPassed(backInfo.getRouteId(), backInfo);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onPassPassed(backInfo.getRouteId(), backInfo);
                    }
                    break;
                }
                case 1036:
                    if (navigationListener != null) {
                        navigationListener.onArrivingFreeWay();
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onArrivingFreeWay();
                    }
                    break;
                case 1037: {
                    String text = (String) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onHighWayEntry(text);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onHighWayEntry(text);
                    }
                    break;
                }
                case 1038: {
                    String text = (String) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onHighWayExit(text);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onHighWayExit(text);
                    }
                    break;
                }
                // The same NavSpeedInfo object goes to the extra listener and to the overlay's
                // speed display.
                case 1039:
                    if (null != navigationListenerExtra) {
                        NavSpeedInfo speedInfo = (NavSpeedInfo) msg.obj;
                        navigationListenerExtra.onSpeedLimitUpdate(speedInfo);
                    }
                    if (null != internalOverlayCallback) {
                        NavSpeedInfo speedInfo = (NavSpeedInfo) msg.obj;
                        internalOverlayCallback.updateSpeedInfo(speedInfo);
                    }
                    break;
                case 1040:
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onRouteComplete();
                    }
                    break;
                case 1041:
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onTrafficGetFinish((NavigationTrafficResult) msg.obj);
                    }
                    break;
                case 1042:
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onChangeVehicleGray((Boolean) msg.obj);
                    }
                    break;
                case 1043:
                    // The Boolean comes from onRerouteStateChanged and is handed on as the
                    // visibility flag.
                    if (null != navigationListenerExtra) {
                        final boolean rerouting = (Boolean) msg.obj;
                        navigationListenerExtra.onRouteVisibilityChanged(rerouting);
                    }
                    break;
                // Event ids from setTrafficEvents; the matching icons follow as a separate 6016
                // message queued right after, so listeners see ids before icons.
                case 1044:
                    if (null != navigationListenerExtra) {
                        final ArrayList<Long> eventIds = (ArrayList<Long>) msg.obj;
                        navigationListenerExtra.onSetTrafficEvent(eventIds);
                    }
                    break;
                // arg1 is the type and obj the text from onNaviNotify.
                case 1045:
                    if (null != navigationListenerExtra) {
                        final int notifyFlag = msg.arg1;
                        final String textVoice = (String) msg.obj;
                        navigationListenerExtra.onSpeakText(textVoice, notifyFlag);
                    }
                    break;
                // Posted by updateTrafficData and decodeRouteData, so raw traffic reaches the
                // engine on the handler thread, tagged with the route that was current when it was
                // posted. Afterwards the icon params the engine returns for that route are keyed
                // by integer Mercator x,y: a location mapped to (12956000.7, 4851000.2) gets key
                // "12956000,4851000", and two params with the same truncated key leave only the
                // later one in the map.
                case 1046: {
                    final EngineTrafficMsg engineTrafficMsg = (EngineTrafficMsg) msg.obj;

                    engineWrapper.sendCustomData(engineTrafficMsg.route.getSourceTag()
                    , engineTrafficMsg.trafficData, engineTrafficMsg.trafficTime);

                    // Without a navigation wrapper the icon params are not fetched, but the
                    // traffic has already been sent to the engine above.
                    if (navigationWrapper != null) {
                        final List<ReasonForUnreasonableRouteIconParam> iconParams =
                                engineWrapper.getRouteIconParams(engineTrafficMsg.route.getSourceTag());
                        if (iconParams != null) {
                            final HashMap<String, ReasonForUnreasonableRouteIconParam> map = new HashMap<>();
                            for (ReasonForUnreasonableRouteIconParam param : iconParams) {
                                MercatorLatLng mercator = new MercatorLatLng();
                                MercatorUtils.fillMercator(param.actualLocation, mercator);
                                map.put((int) mercator.lng + "," + (int) mercator.lat, param);
                            }
                            navigationWrapper.addReasonForUnreasonableRouteIcon(map);
                        }
                    }
                    break;
                }
                // Per-route results from setTrafficData; each route goes to onTrafficPointsUpdate
                // with its own id, and onNaviResume follows once, only when the list is non-empty.
                // The extra listener hears none of this.
                case 1047: {
                    List<NaviColorfulRouteRefresher.NavRouteColorfulResult> colorfulResults = (List<NaviColorfulRouteRefresher.NavRouteColorfulResult>) msg.obj;
                    if (colorfulResults != null && colorfulResults.size() > 0) {
                        for (NaviColorfulRouteRefresher.NavRouteColorfulResult colorfulResult : colorfulResults) {
                            ArrayList<LatLng> latlngs = copyLatLngs(colorfulResult.points);
                            if (null != navigationListener) {
                                navigationListener.onTrafficPointsUpdate(colorfulResult.routeId, colorfulResult.colors, latlngs);
                            }
                        }

                        if (null != navigationListener) {
                            navigationListener.onNaviResume();
                        }
                    }
                    break;
                }
                // State 0 shows the overlay's lane layer and 1 hides it; any other state reaches
                // the listeners but leaves the overlay as it was.
                case MSG_LANE_LINE: {
                    final LaneLineInnerWrapper wrapper = (LaneLineInnerWrapper) msg.obj;
                    final NavigationLaneDescriptor pictureDescriptor = wrapper.descriptor;
                    if (navigationListener != null) {
                        navigationListener.onLaneChanged(wrapper.state, pictureDescriptor);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onLaneChanged(wrapper.state, pictureDescriptor);
                    }
                    if (internalOverlayCallback != null) {
                        if (0 == wrapper.state || 1 == wrapper.state) {
                            internalOverlayCallback.setLaneVisible(1 != wrapper.state);
                        }
                    }
                    break;
                }
                // Goes through notifySpaceTimeSafety, which informs navigationListener only.
                case MSG_SPACE_TIME_SAFETY: {
                    final SpaceTimeSafetyWrapper wrapper = (SpaceTimeSafetyWrapper) msg.obj;
                    if (wrapper != null) {
                        notifySpaceTimeSafety(wrapper.info, wrapper.type);
                    }
                    break;
                }
                case 2001:
                    if (navigationListener != null) {
                        navigationListener.onNearRoad((Boolean) msg.obj);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onNearRoad((Boolean) msg.obj);
                    }
                    break;
                case 2002:
                    if (navigationListener != null) {
                        navigationListener.onRoute((Boolean) msg.obj);
                    }
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onRoute((Boolean) msg.obj);
                    }
                    break;
                // Fallback attach result from notifyAttachedRoute, built from the last valid
                // attachment when the latest one is missing or invalid; only the overlay hears it.
                case 4001: {
                    NavigationAttachResult naviAttachResult = (NavigationAttachResult) msg.obj;
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onAttachResult(naviAttachResult);
                    }
                    break;
                }
                // ParallelRoadInfo built by onRouteProgress from its show, type and confidence
                // arguments.
                case 4002:
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onParallelRoadInfo((ParallelRoadInfo) msg.obj);
                    }
                    break;
                // Codes 5001 to 5003 pass the engine's int in arg1 straight to the overlay:
                // status, tip code and route index.
                case 5001:
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onNaviStatus(msg.arg1);
                    }
                    break;
                case 5002:
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onTipCode(msg.arg1);
                    }
                    break;
                case 5003:
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onRouteIndexChanged(msg.arg1);
                    }
                    break;
                case 5004:
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onNextRoadChanged((String) msg.obj);
                    }
                    break;
                // Engine ready, posted as an empty message by onEngineReady.
                case 5005:
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onReady();
                    }
                    break;
                case 5006:
                    if (null != navigationListenerExtra) {
                        navigationListenerExtra.onShowToastText(msg.arg1, (String) msg.obj);
                    }
                    break;
                // arg2 is 1 when the camera should be shown and arg1 is the distance from
                // onCameraAhead; only navigationListener hears it.
                case 6001:
                    if (navigationListener != null) {
                        ArrayList<NavigationCameraDescriptor> camDescriptors = msg.obj != null
                                ? (ArrayList<NavigationCameraDescriptor>) msg.obj : null;
                        navigationListener.onCameraListUpdate(msg.arg2 == 1, msg.arg1, camDescriptors);
                    }
                    break;
                case 6002:
                    if (navigationListener != null) {
                        NavTrafficSection section = null;
                        if (msg.obj != null) {
                            section = (NavTrafficSection) msg.obj;
                        }
                        navigationListener.onTrafficSectionChanged(msg.arg1, section);
                    }
                    break;
                case 6003:
                    if (internalOverlayCallback != null) {
                        NoParkEvent event = (NoParkEvent) msg.obj;
                        internalOverlayCallback.onNoPark(event);
                    }
                    break;
                // obj must be a non-null Boolean, since it is unboxed before the overlay check.
                case 6004: {
                    boolean isShow = (Boolean) msg.obj;
                    HWLog.info("MJO", "jni mjo callback in NavigationManager isShow:" + isShow);
                    if (internalOverlayCallback == null) {
                        break;
                    }
                    if (isShow) {
                        internalOverlayCallback.showMjo();
                    } else {
                        internalOverlayCallback.hideMjo();
                    }
                    break;
                }
                case 6005:
                    if (internalOverlayCallback != null) {
                        ArrayList<DidiMapExt.MJOLinkInfo> linksInfo = (ArrayList<DidiMapExt.MJOLinkInfo>) msg.obj;
                        HWLog.info("MJO", "callback INavigationView mjo getlinkInfo");
                        internalOverlayCallback.onMJOLinks(linksInfo);
                    }
                    break;
                case 6006:
                    if (internalOverlayCallback != null) {
                        NaviMissionListener.NavInternalMissionInfo missionInfo = (NaviMissionListener.NavInternalMissionInfo) msg.obj;
                        HWLog.info("mission", "callback INavigationView mission info");
                        internalOverlayCallback.onMissionInfo(missionInfo);
                    }
                    break;
                // 6007 comes from onGuidanceStart and 6008 from onNavStopped; both reach only the
                // extra listener.
                case 6007:
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onNaviReset();
                    }
                    break;
                case 6008:
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onNavCancel();
                    }
                    break;
                case 6009:
                    if (internalOverlayCallback != null) {
                        TrafficEventRoutePoint eventPoint = (TrafficEventRoutePoint) msg.obj;
                        internalOverlayCallback.onTrafficEventPoint(eventPoint);
                    }
                    break;
                // 6010 comes from showHighwayFacilities and 6011 from showHighwayFacilityAt; both
                // pass the engine's list unchanged, so it may be null.
                case 6010: {
                    ArrayList<NavHighwayFacility> list = (ArrayList<NavHighwayFacility>) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onHighwayFacilityAlert(list);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onHighwayFacilityAlert(list);
                    }
                    break;
                }
                case 6011: {
                    ArrayList<NavHighwayFacility> list = (ArrayList<NavHighwayFacility>) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onHighwayFacilities(list);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onHighwayFacilities(list);
                    }
                    break;
                }
                case 6012:
                    if (navigationListener != null) {
                        navigationListener.onTollStation();
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onTollStation();
                    }
                    break;
                case 6013:
                    if (navigationListener != null) {
                        navigationListener.onServiceArea();
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onServiceArea();
                    }
                    break;
                // The area name from onSpecialAreaEnter is shown as bubble text.
                case 6014: {
                    String areaName = (String) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onBubbleText(areaName);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onBubbleText(areaName);
                    }
                    break;
                }
                // arg1 of 1 means show, anything else hide.
                case 6015: {
                    MapTrafficIcon icon = (MapTrafficIcon) msg.obj;
                    boolean isShow = msg.arg1 == 1;
                    if (navigationListener != null) {
                        navigationListener.onTrafficIconVisibility(icon, isShow);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onTrafficIconVisibility(icon, isShow);
                    }
                    break;
                }
                case 6016: {
                    List<MapTrafficIcon> icons = (List<MapTrafficIcon>) msg.obj;
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onShowTrafficIcons(icons);
                    }
                    break;
                }
                // VdrToast built from the road name and bridge flag in onRoadNameChange; only
                // navigationListener gets it.
                case 6017:
                    if (navigationListener != null) {
                        VdrToast vdrToast = (VdrToast) msg.obj;
                        navigationListener.onVdrToast(vdrToast);
                    }
                    break;
                case 6018: {
                    String text = (String) msg.obj;
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onRouteRefreshText(text);
                    }
                    break;
                }
                // Posted by onTrafficHidden and handed to the extra listener as onRoadSwitch.
                case 6019:
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onRoadSwitch();
                    }
                    break;
                case 6020: {
                    final ClickBlockBubbleParam bubbleParam = (ClickBlockBubbleParam) msg.obj;
                    if (navigationListener != null) {
                        navigationListener.onClickBlockBubble(bubbleParam);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onClickBlockBubble(bubbleParam);
                    }
                    break;
                }
                // status is the display status type from showTrafficIconStatus, for the overlay
                // only.
                case 6021: {
                    MapTrafficIcon mapTrafficIcon = (MapTrafficIcon) msg.obj;
                    int status = msg.arg1;
                    if (internalOverlayCallback != null) {
                        internalOverlayCallback.onTrafficIconChanged(mapTrafficIcon, status);
                    }
                    break;
                }
                case 6022: {
                    NavTrafficSectionSegments segments = null;
                    if (msg.obj != null) {
                        segments = (NavTrafficSectionSegments) msg.obj;
                    }
                    if (navigationListener != null) {
                        navigationListener.onTrafficSectionSegments(segments);
                    }
                    break;
                }
                // arg1 comes from showTrafficIcon; note that the listener takes the flag first and
                // the icon second.
                case 6023: {
                    final MapTrafficIcon mapTrafficIcon = (MapTrafficIcon) msg.obj;
                    final boolean isShow = msg.arg1 == 1;
                    if (navigationListener != null) {
                        navigationListener.onTrafficIconToggle(isShow, mapTrafficIcon);
                    }
                    break;
                }
                case 6024: {
                    NavLostVoicesInfo lostPoint = (NavLostVoicesInfo) msg.obj;
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onLostVoiceInfo(lostPoint);
                    }
                    break;
                }
                case 6025:
                    if (navigationListener != null) {
                        navigationListener.onDestinationReached();
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onDestinationReached();
                    }
                    break;
                case 6026: {
                    // The instanceof test also rejects a null obj, so listeners never get a null
                    // StreetViewOfDest.
                    if (msg.obj instanceof StreetViewOfDest) {
                        StreetViewOfDest streetViewOfDest = (StreetViewOfDest) msg.obj;
                        if (navigationListener != null) {
                            navigationListener.onStreetViewOfDest(streetViewOfDest);
                        }
                        if (navigationListenerExtra != null) {
                            navigationListenerExtra.onStreetViewOfDest(streetViewOfDest);
                        }
                    }
                    break;
                }
                case 6027:
                    if (navigationListener != null) {
                        navigationListener.onNaviEnd();
                    }
                    break;
                case 6028: {
                    TrafficCauseInfo info = (TrafficCauseInfo) msg.obj;
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onTrafficCauseChanged(info);
                    }
                    break;
                }
                case 6029: {
                    final ReasonForUnreasonableRouteInfo info = (ReasonForUnreasonableRouteInfo) msg.obj;
                    final boolean isShow = msg.arg1 == 1;
                    if (navigationListener != null) {
                        navigationListener.onUnreasonableRoute(isShow, info);
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onUnreasonableRoute(isShow, info);
                    }
                    break;
                }
                case 6030: {
                    StreetViewOfBoardingPoint point = (StreetViewOfBoardingPoint) msg.obj;
                    // A null point ends handleMessage at once; since nothing follows the switch,
                    // this has the same effect as break.
                    if (point == null) {
                        return;
                    }
                    if (navigationListener != null) {
                        navigationListener.onShowIcon(point.getPicUrl(), point.getDrawable());
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onShowIcon(point.getPicUrl(), point.getDrawable());
                    }
                    break;
                }
                case 6031:
                    if (navigationListener != null) {
                        navigationListener.onTunnelEnter();
                    }
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onTunnelEnter();
                    }
                    break;
                // arg1 is the distance from onTrafficLightUpdate.
                case 6032:
                    if (internalOverlayCallback != null) {
                        TrafficLightData trafficLightData = (TrafficLightData) msg.obj;
                        internalOverlayCallback.onTrafficLight(msg.arg1, trafficLightData);
                    }
                    break;
                // The MissionInfo goes to the extra listener, and the log entry is written only
                // when that listener exists.
                case 7001:
                    if (navigationListenerExtra != null) {
                        MissionInfo missionInfo = (MissionInfo) msg.obj;
                        navigationListenerExtra.onMissionUpdate(missionInfo);
                        HWLog.info("nav", "onMissionShow called in NavigationManager");
                    }
                    break;
                case 7002:
                    if (navigationListenerExtra != null) {
                        navigationListenerExtra.onNaviPaused();
                    }
                    break;
                // Codes without a case are dropped silently.
                default:
                    break;
            }
        }
    };

    /**
     * Set from the remainTime argument of onEventTriggered, directly on the engine's calling
     * thread; getNaviStartTime returns it while a current route exists.
     */
    public long updateTimestamp = 0L;
    /**
     * Set from onPointPassed's int and returned by getArrivalTime while a current route exists;
     * neither timestamp is reset by clearRoute.
     */
    public long arrivalTimestamp = 0L;
    /**
     * getRouteDownloader prefers routeDownloader and falls back to this one;
     * getEnlargeRequestOption asks routeDownloader only.
     */
    public OnNavigationDataDownloaderJson defaultRouteDownloader = null;
    /**
     * One callback instance is given to the engine wrapper and, on the V3 path, to the adapter
     * too; it remembers the last attachment between calls, so it must not be replaced per route.
     */
    public CarNavCallback carNavCallback = new CarNavCallback();
    public OnNavigationDataDownloaderJson routeDownloader = null;
    /**
     * Cache of the last traffic accepted for the current route, which startNavi replays. Its
     * fields are overwritten in place, and after decodeRouteData its statusList is the parser's
     * own live list.
     */
    public TrafficData trafficData = new TrafficData();
    public OnNavigationOverSpeedListener overSpeedListener = null;

    /**
     * When null, getNaviFlag uses naviFlag instead, and handler code 1046 skips placing the icon
     * params.
     */
    @Nullable
    public final NavigationWrapper_V2 navigationWrapper;
    /**
     * Built around the same wrapper. Its routeSummary names the route the latest traffic belongs
     * to: updateTrafficData writes it, while decodeRouteData and updateTrafficColors read it.
     */
    public final NavigationTrafficParserJson trafficParser;
    public final LaneBitmap laneBitmap;
    /**
     * Assigned once in the constructor from one of two implementations and never replaced.
     */
    @NonNull
    public final INavigationEngineWrapper engineWrapper;

    /**
     * Chooses the engine by ApolloHawaii.isNaviEngineV3. The V3 path builds a NavigationContext
     * whose adapter returns carNavCallback, reads crossingEnlargePictureEnable live and gives no
     * location provider; the other path wraps the Context directly. The engine then gets the flag,
     * callbacks and lost listener, before screen scale, networking and shared statics are set up
     * and the remote config is applied.
     */
    public NavigationManager(@NonNull final Context context, @Nullable final NavigationWrapper_V2 navigationWrapper) {
        this.navigationWrapper = navigationWrapper;
        trafficParser = new NavigationTrafficParserJson(navigationWrapper);
        laneBitmap = new LaneBitmap(context.getApplicationContext());

        final boolean useNaviSDKV3ForEngine = ApolloHawaii.isNaviEngineV3();
        HWLog.info("nv", "useNaviSDKV3ForEngine = " + useNaviSDKV3ForEngine);
        if (useNaviSDKV3ForEngine) {
            NavigationContext contextV3 = new NavigationContext();
            final NavigationAdapter adapterForV3 = new NavigationAdapter() {
                @Override
                public CarNavEngineCallback getEngineCallback() {
                    return carNavCallback;
                }

                @Override
                public boolean isCrossingEnlargePictureEnabled() {
                    return crossingEnlargePictureEnable;
                }

                @Override
                public NavLocationDataProvider getLocationProvider() {
                    return null;
                }
            };
            contextV3.init(adapterForV3, context);
            engineWrapper = new CarNavEngine(contextV3);
        } else {
            engineWrapper = new NavigationEngineWrapper(context);
        }
        // Without a wrapper getNaviFlag returns naviFlag, which is still null here; setNaviFlag
        // can give the engine a flag later.
        engineWrapper.setNavigationFlag(getNaviFlag());
        engineWrapper.setEngineCallback(carNavCallback);
        engineWrapper.setNavigationLostListener(internalLostListener);
        OnLastLocationGetter getter = this.lastLocationGetter;
        if (getter != null) {
            engineWrapper.setOnLocationChangedListener(getter);
        }

        NaviUtil.initScreenScale(context);

        NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
        // These write process-wide static fields, so each new manager overwrites the values an
        // earlier one set; logTime is also what getNaviDestinationId returns, and it starts from 0
        // here.
        NavigationWrapperUtil_V2.logTime = 0L;
        NavigationWrapperUtil_V2.versionName = HWSystem.getNetworkType();
        NavigationWrapperUtil_V2.cacheDir = HWSystem.getPackageName();

        // Applied again by startNavi after the engine starts; each setting is skipped while the
        // engine has no adapter.
        applyApolloConfig();
    }

    /**
     * Like most queries below, this asks engineWrapper for its adapter on every call and returns a
     * neutral value, here null, when there is none, so callers must handle that value.
     */
    @Override
    public String getRouteName(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getRouteName(routeId);
    }

    /**
     * The tag is parsed with Long.parseLong, so a non-numeric tag throws NumberFormatException to
     * the caller; a null route or tag only logs and returns.
     */
    @Override
    public void updateRouteIds(final int[] routeIds) {
        if (naviRouteCurrent == null || naviRouteCurrent.getSourceTag() == null) {
            HWLog.info("BJW", "updateTrafficEtas=null");
            return;
        }
        if (getEngineAdapter() == null) {
            return;
        }
        final long currentRouteId = Long.parseLong(naviRouteCurrent.getSourceTag());
        getEngineAdapter().fillRouteIds(currentRouteId, routeIds);
    }

    /**
     * Reports not busy when the engine has no adapter.
     */
    @Override
    public boolean isBusy() {
        final INaviEngineAdapter adapter = getEngineAdapter();
        if (adapter != null) {
            return adapter.isBusy();
        }
        return false;
    }

    /**
     * -1 when there is no adapter, so callers cannot tell that case from a route the engine does
     * not know.
     */
    @Override
    public int getRouteIndex(long routeId) {
        if (getEngineAdapter() == null) {
            return -1;
        }
        return getEngineAdapter().getRouteIndex(routeId);
    }

    /**
     * Hands the route to the engine only; naviRouteCurrent, which the callbacks are filtered
     * against, stays as it was, unlike after setPlanDescriptor.
     */
    @Override
    public synchronized void setCurrentRoute(Route route) {
        engineWrapper.updateRoute(route);
    }

    @Override
    public void setSelectRouteCallback(CarNavSelectRouteCallback selectRouteCallback) {
        engineWrapper.setSelectRouteCallback(selectRouteCallback);
    }

    /**
     * Events reach the engine as parameters; the handler uses id 2 to report a slow attach, with
     * the measured delay as argument.
     */
    @Override
    public void notifyEvent(int eventId, Object eventArgs) {
        engineWrapper.setParameter(eventId, eventArgs);
    }

    @Override
    public synchronized int indexOfRoute(Route route) {
        return engineWrapper.getRouteState(route);
    }

    /**
     * Releases the whole engine wrapper; any exception is reported and swallowed, so the caller
     * cannot tell whether the release succeeded.
     */
    @Override
    public void cancelRequest() {
        try {
            engineWrapper.release();
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
    }

    @Override
    public RouteGuidanceJniWrapper.IntersectionInfo getIntersectionInfo() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getIntersectionInfo();
    }

    @Override
    public RGGPSPoint_t getGpsPoint(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getGpsPoint(routeId);
    }

    /**
     * Only pauses the engine; nothing in this class's own state changes.
     */
    @Override
    public void clearOverlays() {
        engineWrapper.pause();
    }

    /**
     * Replaces rather than adds: only one extra listener is kept, and a second call drops the
     * first.
     */
    @Override
    public void addNavigationListener(OnNavigationListener listener) {
        navigationListenerExtra = listener;
    }

    @Override
    public String getRouteText(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getRouteText(routeId);
    }

    /**
     * The tag becomes the engine's track id.
     */
    @Override
    public void setRouteTag(String tag) {
        INavigationEngineWrapper wrapper = this.engineWrapper;
        if (wrapper != null) {
            wrapper.setTrackId(tag);
        }
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerInfo> getMarkerInfos(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getMarkerInfos(routeId);
    }

    @Override
    public NavigationPlanDescriptor_V2 getPlanDescriptor(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getPlanDescriptor(routeId);
    }

    /**
     * 0 stands both for no plan and for a plan whose time is 0.
     */
    @Override
    public long getRouteEta(long routeId) {
        NavigationPlanDescriptor_V2 plan = getPlanDescriptor(routeId);
        return plan == null ? 0 : plan.getTime();
    }

    @Override
    public long getRouteDistance(long routeId) {
        NavigationPlanDescriptor_V2 plan = getPlanDescriptor(routeId);
        return plan == null ? 0 : plan.getDistance();
    }

    /**
     * 0 when the plan or its route is missing.
     */
    @Override
    public int getTrafficLightCount(long routeId) {
        NavigationPlanDescriptor_V2 plan = getPlanDescriptor(routeId);
        return plan == null || plan.route == null ? 0 : plan.getTrafficLightCount();
    }

    /**
     * summarizeTraffic is asked for TRAFFIC_CLOSED + 1 buckets, indexed by the traffic constants,
     * and the jam and blocked buckets are summed. Example: jam 120 and blocked 30 give 150; no
     * plan or route gives 0.
     */
    @Override
    public int getJamTime(long routeId) {
        NavigationPlanDescriptor_V2 plan = getPlanDescriptor(routeId);
        if (plan == null || plan.route == null) {
            return 0;
        }
        int[] spans = plan.route.summarizeTraffic(Route.TRAFFIC_CLOSED + 1);
        return spans[Route.TRAFFIC_JAM] + spans[Route.TRAFFIC_BLOCKED];
    }

    /**
     * An empty string, not null, when the plan or its route is missing.
     */
    @Override
    public String getRouteTag(long routeId) {
        NavigationPlanDescriptor_V2 plan = getPlanDescriptor(routeId);
        return plan == null || plan.route == null ? "" : plan.route.getRouteTag();
    }

    @Override
    public boolean isChargeRoute(long routeId) {
        NavigationPlanDescriptor_V2 plan = getPlanDescriptor(routeId);
        return plan != null && plan.route != null && plan.route.isCharge;
    }

    @Override
    public int getRouteStatus(long routeId) {
        if (getEngineAdapter() == null) {
            return 0;
        }
        return getEngineAdapter().getRouteStatus(routeId);
    }

    @Override
    public long getRouteProgressUnused() {
        if (getEngineAdapter() == null) {
            return -1L;
        }
        return getEngineAdapter().getRouteProgressUnused();
    }

    @Override
    public List<NavigationPlanDescriptor_V2> getPlanDescriptors() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getPlanDescriptors();
    }

    /**
     * 清除路线
     */
    public void clearRoute() {
        // Drops both routes and the refresher, so later callbacks for the old route fail the tag
        // check. trafficTimes is emptied in place, while trafficData, lastTrafficStatuses and both
        // timestamps are kept.
        HWLog.info("hw", "clearRoute");
        HWLog.info("navsdk", "clearRoute naviRouteOrinal=null");
        naviRouteOriginal = null;
        naviRouteCurrent = null;
        ArrayList<RouteGuidanceTrafficTime> times = this.trafficTimes;
        if (times != null)
            times.clear();
        colorfulRouteRefresher = null;
    }

    @Override
    public void SwitchToRoadType(int RidoType, int RideSession) {
        engineWrapper.SwitchToRoadType(RidoType, RideSession);
    }

    @Override
    public long getSessionId() {
        if (getEngineAdapter() == null) {
            return -1L;
        }
        return getEngineAdapter().getSessionId();
    }

    /**
     * Not cached: every call goes through engineWrapper.getNaviEngineAdapter and may return null,
     * which most callers in this class check before use.
     */
    public final INaviEngineAdapter getEngineAdapter() {
        return engineWrapper.getNaviEngineAdapter();
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getTrafficInfo(routeId);
    }

    /**
     * Each non-null point is passed through new LatLng(point), so listeners get their own list.
     * Null or empty input returns null, not an empty list. Example: [A, null, B] gives a
     * two-element list built from A and B.
     */
    public final ArrayList<LatLng> copyLatLngs(ArrayList<LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }
        int count = latLngs.size();
        if (count <= 0) {
            return null;
        }
        final ArrayList<LatLng> copy = new ArrayList<LatLng>();
        for (int i = 0; i < count; i++) {
            LatLng latlng = latLngs.get(i);
            if (latlng == null) {
                continue;
            }
            copy.add(new LatLng(latlng));
        }
        return copy;
    }

    @Override
    public boolean isRerouting() {
        return engineWrapper.isNavigating();
    }

    /**
     * 0 while no route is current, even if an earlier route left a timestamp behind.
     */
    public long getNaviStartTime() {
        if (naviRouteCurrent == null) {
            return 0L;
        }
        return updateTimestamp;
    }

    /**
     * Synchronized like the other route setters; it returns the engine's checkRoute verdict, and
     * false when the wrapper is null.
     */
    @Override
    public synchronized boolean switchRoute(final Route route, boolean rerouteFlag, int rerouteThreshold) {
        INavigationEngineWrapper wrapper = this.engineWrapper;
        if (wrapper != null) {
            return wrapper.checkRoute(route, rerouteFlag, rerouteThreshold);
        }
        return false;
    }

    public int getRouteProgress2(long routeId) {
        return engineWrapper.getPassPointIndex(routeId);
    }

    @Override
    public String getEngineVersion() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getEngineVersion();
    }

    /**
     * Only navigationListener is told; the extra listener gets no safety info.
     */
    public final void notifySpaceTimeSafety(SpaceTimeSafetyInfo info, @DisPlayType.StatusType int spaceTime) {
        HWLog.info("", "STS--SDK-NavigationManager--spaceTime:" + spaceTime);
        OnNavigationListener listener = this.navigationListener;
        if (listener != null) {
            listener.onSafetyInfo(info, spaceTime);
        }
    }

    @Override
    public int getVoiceType(int type) {
        if (getEngineAdapter() == null) {
            return -1;
        }
        return getEngineAdapter().getVoiceType(type);
    }

    /**
     * Turns a status list for the current route into messages 1025 (colourful route from the
     * refresher) and 1041 (per-segment NavigationTraffic entries). 1041 is sent only when every
     * segment's start and end index lies inside the route's viaPoints, and neither is sent without
     * colours or without a current route. Any exception is reported and swallowed, which loses the
     * whole update.
     */
    public final void updateTrafficColors(ArrayList<RouteGuidanceTrafficStatus> statuses) {
        final Route currentRoute = naviRouteCurrent;
        if (currentRoute == null || currentRoute.getSourceTag() == null) {
            return;
        }
        if (statuses == null) {
            return;
        }
        try {
            // The clone keeps later refills of the caller's list, such as
            // trafficParser.trafficStatuses being cleared and refilled, away from the cached copy;
            // the status objects themselves are shared.
            lastTrafficStatuses = (ArrayList<RouteGuidanceTrafficStatus>) statuses.clone();
            if (colorfulRouteRefresher == null) {
                colorfulRouteRefresher = new NaviColorfulRouteRefresher();
            }

            // Built before the index check, so the colourful result is still sent when that check
            // fails.
            NaviColorfulRouteRefresher.NavRouteColorfulResult colorfulResult =
                    this.colorfulRouteRefresher.buildColorfulResult(currentRoute, statuses);

            NavigationTrafficResult trafficResult = new NavigationTrafficResult();
            trafficResult.routeId = currentRoute.getSourceTag();

            boolean valid = true;
            for (int i = 0; i < statuses.size(); i++) {
                NavigationTrafficResult.NavigationTraffic traffic = new NavigationTrafficResult.NavigationTraffic();

                traffic.color = statuses.get(i).direction;
                traffic.status = statuses.get(i).length;
                traffic.startCoorIndex = statuses.get(i).coorStart;
                traffic.endCoorIndex = statuses.get(i).coorEnd;

                HWLog.info("nav", "traffic " + i + ": color=" + traffic.color + "|| status =" + traffic.status + " ||startCoorIndex=" + traffic.startCoorIndex + " ||endCoorIndex=" + traffic.endCoorIndex);
                // With 100 viaPoints the last valid index is 99; a segment whose end index is 100
                // marks the result invalid and stops the loop, so 1041 is skipped while 1025 still
                // goes out.
                if (traffic.startCoorIndex > currentRoute.viaPoints.size() - 1 || traffic.endCoorIndex > currentRoute.viaPoints.size() - 1) {
                    valid = false;
                    HWLog.info("nav", "traffic update error");
                    break;
                }

                // Offsets of up to 5 between the route point and the traffic point count as on the route
                LatLng latLng = currentRoute.viaPoints.get(traffic.startCoorIndex);
                LatLng startPos = statuses.get(i).startPos;
                int startDistance = 0;
                if (latLng != null && startPos != null) {
                    startDistance = getEngineAdapter()
                            .getDistanceBetween(latLng, startPos);
                }
                // Example: a distance of 7 stores 7, a distance of 5 stores 0, and only distances
                // above 5 raise the trace below.
                traffic.startShapeOffset = startDistance > 5 ? startDistance : 0;

                LatLng latLng2 = currentRoute.viaPoints.get(traffic.endCoorIndex);
                LatLng endPos = statuses.get(i).endPos;
                int endDistance = 0;
                if (latLng2 != null && endPos != null) {
                    endDistance = getEngineAdapter()
                            .getDistanceBetween(latLng2, endPos);
                }
                traffic.endShapeOffset = endDistance > 5 ? endDistance : 0;

                trafficResult.navigationTraffics.add(traffic);

                if (startDistance > 5 || endDistance > 5)
                {
                    Check.trace("服务器下发路况不在路线点上");
                }
            }

            // naviRouteCurrent is read again because it may have changed during the loop; with no
            // current route neither message is sent.
            if (colorfulResult != null && colorfulResult.colors != null && naviRouteCurrent != null && naviRouteCurrent.getSourceTag() != null) {
                if (trafficParser != null) {
                    // The result is tagged with the id of the route the traffic was parsed for,
                    // which handler case 1025 compares with the current route's tag.
                    colorfulResult.routeId = trafficParser.routeSummary;
                }

                Message messageColorful = messageHandler.obtainMessage();
                messageColorful.obj = colorfulResult;
                messageColorful.what = 1025;
                messageHandler.sendMessage(messageColorful);

                if (valid) {
                    Message message = messageHandler.obtainMessage();
                    message.obj = trafficResult;
                    message.what = 1041;
                    messageHandler.sendMessage(message);
                }
                Check.trace("彩虹蚯蚓刷新");
            }

        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
    }

    @Override
    public synchronized void pushNavData(byte[] data, int length, int offGpsTime, int cityId) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().pushNavData(data, length, offGpsTime, cityId);
    }

    /**
     * Reads two ints from the remote nav config: entry 0 goes to setAudioMode and entry 1 to
     * setPlaybackMode, each only when above 0, so 0 or a negative value leaves the engine's
     * setting alone. The array must have at least two entries.
     */
    public void applyApolloConfig() {
        final int[] loadNavConfigInts = ApolloHawaii.loadNavConfigInts();
        int audioMode = loadNavConfigInts[0];
        if (audioMode > 0) {
            setAudioMode(audioMode);
        }
        int playbackMode = loadNavConfigInts[1];
        if (playbackMode > 0) {
            setPlaybackMode(playbackMode);
        }
    }

    @Override
    @Nullable
    public EnlargementWebpCacher.EnlargeCache loadEnlargeCache(@NonNull String oid, boolean isIntersectionOid) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().loadEnlargeCache(oid, isIntersectionOid);
    }

    @Override
    public synchronized int getRouteLength(long routeId) {
        if (getEngineAdapter() == null) {
            return -1;
        }
        return getEngineAdapter().getRouteLength(routeId);
    }

    /** The flag handed to a manager made without a wrapper (the driver's controller's). */
    public NavigationFlag naviFlag;

    /**
     * Stored and pushed to the engine; getNaviFlag still prefers the wrapper's flag, so with a
     * wrapper present only the engine sees this value.
     */
    public void setNaviFlag(@NonNull NavigationFlag navigationFlag) {
        naviFlag = navigationFlag;
        engineWrapper.setNavigationFlag(navigationFlag);
    }

    /**
     * Sets the static NavigationWrapperUtil.isDebug and marks the flag as arrived; with no wrapper
     * and no setNaviFlag call the flag is null and only the static changes.
     */
    @Override
    public void arriveDestination() {
        HWLog.info("navsdk", "set boArrivedDestination=true");
        NavigationWrapperUtil.isDebug = true;
        // The flag the engine and the view read (the wrapper's, or the one handed to the manager).
        NavigationFlag flag = getNaviFlag();
        if (flag != null) {
            flag.setArrived(true);
        }
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getMarkerSections(routeId);
    }

    @Override
    public long getRouteTime(long routeId) {
        if (getEngineAdapter() == null) {
            return 0L;
        }
        return getEngineAdapter().getRouteTime(routeId);
    }

    /**
     * Playback mode becomes the adapter's speaker mode, the same call setSpeakerMode makes; this
     * one is synchronized and that one is not.
     */
    public synchronized void setPlaybackMode(int mode) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setSpeakerMode(mode);
    }

    @Override
    public int getRouteProgress(long routeId) {
        if (getEngineAdapter() == null) {
            return 0;
        }
        return getEngineAdapter().getRouteProgress(routeId);
    }

    @Override
    public int getRouteRemain(long routeId) {
        if (getEngineAdapter() == null) {
            return 0;
        }
        return getEngineAdapter().getRouteRemain(routeId);
    }

    /**
     * Audio mode becomes the adapter's voice level; setVoiceLevel comes here too.
     */
    public synchronized void setAudioMode(int mode) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setVoiceLevel(mode);
    }

    /**
     * Stamps the static logTime with the current time; getNaviDestinationId returns it, so the id
     * is the time of the last change, and 0 until the first change after construction.
     */
    @Override
    public void changeNaviDestinationId() {
        NavigationWrapperUtil_V2.logTime = HWSystem.currentTime();
    }

    @Override
    public void closeCurrentMJO() {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().closeCurrentMJO();
    }

    @Override
    public String getDebugInfo() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getDebugInfo();
    }

    /**
     * Synchronized with the other route setters; the route and its index go to the adapter's
     * applyRoute.
     */
    @Override
    public synchronized void selectRoute(Route route, int routeIndex) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().applyRoute(route, routeIndex);
    }

    /**
     * Without an adapter only segment[0] is written, with -1, so callers should test that entry;
     * segment must hold at least one element.
     */
    @Override
    public void computeSegment(LatLng point1, LatLng point2, int mode, double direction, int[] segment) {
        if (getEngineAdapter() == null) {
            segment[0] = -1;
            return;
        }
        getEngineAdapter().computeSegment(point1, point2, mode, direction, segment);
    }

    @Override
    public String getVoiceContent() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getVoiceContent();
    }

    /**
     * A non-null source only goes to the TTS listener's onTtsPlay; the engine is not involved.
     */
    @Override
    public void setRouteSource(String source) {
        OnNavigationTtsListener listener = this.ttsListener;
        if (null != listener && null != source) {
            listener.onTtsPlay(source);
        }
    }

    @Override
    public NavAttachedPoint getAttachedPoint(long routeId) {
        return engineWrapper.getAttachedPoint(routeId);
    }

    @Override
    public void setMuted(boolean isMuted) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setMuted(isMuted);
    }

    /**
     * 设置路线
     * @param route 路线
     * @param isOffRoute 是否偏航
     */
    @Override
    public void setPlanDescriptor(NavigationPlanDescriptor_V2 route, boolean isOffRoute) {
        HWLog.info("hw", "setRoute route:" + route + " isOffRoute:" + isOffRoute);
        if (route == null)
            return;

        // An off-route replan keeps naviRouteOriginal, so getRouteOrigin still returns the first
        // route while naviRouteCurrent follows the new plan.
        if (!isOffRoute) {
            naviRouteOriginal = route.route;
        }
        naviRouteCurrent = route.route;

        // From here on, callbacks whose routeId differs from this route's tag are dropped.
        engineWrapper.setCurrentRoute(naviRouteCurrent);

        ArrayList<RouteGuidanceTrafficTime> times = this.trafficTimes;
        if (times != null)
            times.clear();
    }

    @Override
    public List<Long> getAllRouteIds() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getAllRouteIds();
    }

    /**
     * Asks the engine, which after setCurrentRoute may hold a different route than
     * naviRouteCurrent; getActiveRoute returns the field instead.
     */
    @Override
    public Route getCurrentRoute() {
        return engineWrapper.getCurrentRoute();
    }

    /**
     * 返回车导引擎当前的路线id
     */
    @Override
    public long getCurrentRouteId() {
        // No current route gives 0, without asking the engine.
        if (naviRouteCurrent == null) {
            HWLog.info("hw", "getCurrentRouteId null");
            return 0L;
        }
        try {
            long resultRouteId = -1L;
            if (getEngineAdapter() != null) {
                resultRouteId = getEngineAdapter().getCurrentRouteId();
            }
            // The engine's id is used when positive; otherwise the tag is parsed. Example: engine
            // -1 and tag "4711" give 4711; a non-numeric tag throws inside the try and yields 0.
            if (resultRouteId <= 0L) {
                resultRouteId = Long.parseLong(naviRouteCurrent.getSourceTag());
            }
            return resultRouteId;
        } catch (Exception e) {
            HWLog.info("hw", "getCurrentRouteId exception routeId:" + naviRouteCurrent.getSourceTag());
            return 0L;
        }
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getMatchedRouteInfo();
    }

    @Override
    public String getNGVoiceContent(int eventCode) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getNGVoiceContent(eventCode);
    }

    @Override
    public final long getNaviDestinationId() {
        return NavigationWrapperUtil_V2.logTime;
    }

    @Override
    public NavigationFlag getNaviFlag() {
        // Without a navigation wrapper it is the flag setNaviFlag handed over (null before one is).
        return navigationWrapper != null ? navigationWrapper.getNavigationFlag() : naviFlag;
    }

    @Override
    public int getRecentlyPassedIndex() {
        return engineWrapper.getRecentlyPassedIndex();
    }

    @Override
    @Nullable
    public RemainTrafficInfo getRemainTrafficInfo(int tag) {
        final INaviEngineAdapter adapter = getEngineAdapter();
        if (adapter == null) {
            return null;
        }
        return adapter.getRemainTrafficInfo(tag);
    }

    /**
     * routeDownloader wins when set; otherwise the default is returned, which may also be null.
     */
    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader() {
        return routeDownloader != null ? routeDownloader : defaultRouteDownloader;
    }

    @Override
    public float getTurnDistancePercent() {
        if (getEngineAdapter() == null) {
            return -1.0F;
        }
        return getEngineAdapter().getTurnDistancePercent();
    }

    @Override
    public String getVersion() {
        return "0.1.8";
    }

    @Override
    public boolean isRouteValid(long routeId) {
        if (getEngineAdapter() == null) {
            return false;
        }
        return getEngineAdapter().isRouteValid(routeId);
    }

    @Override
    public long getArrivalTime() {
        if (naviRouteCurrent == null) {
            return 0L;
        }
        return arrivalTimestamp;
    }

    @Override
    public String getRouteSummary(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getRouteSummary(routeId);
    }

    /**
     * Needs a non-empty list and an engine route with a non-empty tag. Each event yields its id
     * and a MapTrafficIcon marked as not coming from a bubble; ids go out as 1044 and icons as
     * 6016, in that order. The events are not given to the engine here; updateTrafficEvents does
     * that.
     */
    @Override
    public void setTrafficEvents(List<TrafficEventRoutePoint> trafficEventRoutePoints) {
        if (trafficEventRoutePoints != null
                && trafficEventRoutePoints.size() > 0
                && getCurrentRoute() != null
                && !TextUtils.isEmpty(getCurrentRoute().getSourceTag())) {
            ArrayList<Long> eventIds = new ArrayList<>();
            ArrayList<MapTrafficIcon> mapTrafficIcons = new ArrayList<>();
            for (TrafficEventRoutePoint event : trafficEventRoutePoints) {
                eventIds.add(Long.valueOf(event.eventId));
                MapTrafficIcon icon = new MapTrafficIcon(event.eventId, event.mSubId, event.mType, true, event.pos);
                icon.setFromBubble(false);
                mapTrafficIcons.add(icon);
            }
            Message message = messageHandler.obtainMessage();
            message.obj = eventIds;
            message.what = 1044;
            messageHandler.sendMessage(message);
            Message iconMessage = messageHandler.obtainMessage();
            iconMessage.obj = mapTrafficIcons;
            iconMessage.what = 6016;
            messageHandler.sendMessage(iconMessage);
        }
    }

    @Override
    public RouteGuidanceJniWrapper.GuidInfo getGuidInfo() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getGuidInfo();
    }

    /**
     * Returns the cached clone itself, so a caller that changes it changes this manager's copy.
     */
    @Override
    public ArrayList<RouteGuidanceTrafficStatus> getTrafficStatuses() {
        return lastTrafficStatuses;
    }

    @Override
    public void updateTrafficEvents(long routeId, List<TrafficEventRoutePoint> trafficEventRoutePoints) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().updateTrafficEvents(routeId, trafficEventRoutePoints);
    }

    /**
     * Kept in the static NavigationWrapperUtil_V2.logPath; nothing else in this class reads it.
     */
    @Override
    public void setDestinationName(String destinationName) {
        NavigationWrapperUtil_V2.logPath = destinationName;
    }

    @Override
    public void resetNavState() {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().resetNavState();
    }

    /**
     * Returns the engine's distance between the current route's point at index and location. No
     * current route or an index at or past the end gives 0; a null point or location, or no
     * adapter, gives -1. Example: with 10 viaPoints, index 10 gives 0. index must not be negative.
     */
    @Override
    public int findNearestIndex(int index, LatLng location) {
        Route currentRoute = this.naviRouteCurrent;
        if (currentRoute != null && currentRoute.viaPoints.size() > index) {
            final LatLng pos = this.naviRouteCurrent.viaPoints.get(index);
            if (pos != null && location != null) {
                if (getEngineAdapter() == null) {
                    return -1;
                }
                return getEngineAdapter().getDistanceBetween(pos, location);
            }
            return -1;
        }
        return 0;
    }

    @Override
    public void setZoomLevel(int mapLevel) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setZoomLevel(mapLevel);
    }

    @Override
    public void removeNavigationListener(OnNavigationListener listener) {
        navigationListener = listener;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getRoutePoints();
    }

    @Override
    public Route getRouteOrigin() {
        return naviRouteOriginal;
    }

    @Override
    public void navPushData(int mode, String bizMsgs) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().navPushData(mode, bizMsgs);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setAutoPlay(autoPlay);
    }

    /**
     * Only posts 1042, which hands the flag to the extra listener's onChangeVehicleGray; the
     * engine is not called.
     */
    @Override
    public void setSimulate(boolean simulated) {
        Message message = messageHandler.obtainMessage();
        message.obj = simulated;
        message.what = 1042;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed code by code so no listener runs after destroy; a code
        // added to the handler must also be listed here, or its queued messages still run. The
        // engine is neither stopped nor released here.
        messageHandler.removeMessages(1001);
        messageHandler.removeMessages(1002);
        messageHandler.removeMessages(1003);
        messageHandler.removeMessages(1004);
        messageHandler.removeMessages(1005);
        messageHandler.removeMessages(1006);
        messageHandler.removeMessages(1007);
        messageHandler.removeMessages(1008);
        messageHandler.removeMessages(1009);
        messageHandler.removeMessages(1010);
        messageHandler.removeMessages(1011);
        messageHandler.removeMessages(1012);
        messageHandler.removeMessages(1013);
        messageHandler.removeMessages(1014);
        messageHandler.removeMessages(1015);
        messageHandler.removeMessages(MSG_LANE_LINE);
        messageHandler.removeMessages(MSG_SPACE_TIME_SAFETY);
        messageHandler.removeMessages(2021);
        messageHandler.removeMessages(1018);
        messageHandler.removeMessages(1019);
        messageHandler.removeMessages(1020);
        messageHandler.removeMessages(1021);
        messageHandler.removeMessages(1022);
        messageHandler.removeMessages(1024);
        messageHandler.removeMessages(1025);
        messageHandler.removeMessages(1026);
        messageHandler.removeMessages(1029);
        messageHandler.removeMessages(1030);
        messageHandler.removeMessages(1033);
        messageHandler.removeMessages(1035);
        messageHandler.removeMessages(1036);
        messageHandler.removeMessages(1037);
        messageHandler.removeMessages(1038);
        messageHandler.removeMessages(4001);
        messageHandler.removeMessages(5001);
        messageHandler.removeMessages(5002);
        messageHandler.removeMessages(5003);
        messageHandler.removeMessages(6001);
        messageHandler.removeMessages(6002);
        messageHandler.removeMessages(2002);
        messageHandler.removeMessages(1039);
        messageHandler.removeMessages(1040);
        messageHandler.removeMessages(1041);
        messageHandler.removeMessages(1042);
        messageHandler.removeMessages(1043);
        messageHandler.removeMessages(1044);
        messageHandler.removeMessages(1045);
        messageHandler.removeMessages(5004);
        messageHandler.removeMessages(5005);
        messageHandler.removeMessages(5006);
        messageHandler.removeMessages(6001);
        messageHandler.removeMessages(6002);
        messageHandler.removeMessages(6003);
        messageHandler.removeMessages(6004);
        messageHandler.removeMessages(6005);
        messageHandler.removeMessages(6006);
        messageHandler.removeMessages(6007);
        messageHandler.removeMessages(6008);
        messageHandler.removeMessages(6009);
        messageHandler.removeMessages(6010);
        messageHandler.removeMessages(6011);
        messageHandler.removeMessages(6012);
        messageHandler.removeMessages(6013);
        messageHandler.removeMessages(6014);
        messageHandler.removeMessages(6015);
        messageHandler.removeMessages(7001);
        messageHandler.removeMessages(7002);
        messageHandler.removeMessages(1046);
        messageHandler.removeMessages(1047);
        messageHandler.removeMessages(6016);
        messageHandler.removeMessages(6017);
        messageHandler.removeMessages(6018);
        messageHandler.removeMessages(6019);
        messageHandler.removeMessages(6020);
        messageHandler.removeMessages(6021);
        messageHandler.removeMessages(6022);
        messageHandler.removeMessages(6024);
        messageHandler.removeMessages(6023);
        messageHandler.removeMessages(6025);
        messageHandler.removeMessages(6026);
        messageHandler.removeMessages(6027);
        messageHandler.removeMessages(6028);
        messageHandler.removeMessages(6029);
        messageHandler.removeMessages(6030);
        messageHandler.removeMessages(6031);
        messageHandler.removeMessages(6032);

        // The routes are dropped only after the queue is cleared.
        clearRoute();
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor location, int currentSegmentIndex, String mjoResult) {
        engineWrapper.onLocationChanged(location, currentSegmentIndex, mjoResult);
    }

    @Override
    public RouteGuidanceJniWrapper.SegmentIntersection findSegmentIntersection(LatLng p1, LatLng p2, LatLng p3, LatLng p4) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().findSegmentIntersection(p1, p2, p3, p4);
    }

    /**
     * Lists every engine route id whose string form differs from the current route's tag, and
     * returns null when the engine has no ids. Example: ids [11, 12] with tag "12" give [11].
     * naviRouteCurrent must be set whenever the engine has ids.
     */
    @Override
    public List<Long> getPassedRouteIds() {
        final List<Long> routeIds = getAllRouteIds();
        if (routeIds == null || routeIds.size() <= 0) {
            return null;
        }
        final List<Long> passRoutes = new ArrayList<>(2);
        for (Long routeId : routeIds) {
            if (naviRouteCurrent.getSourceTag().equals(String.valueOf(routeId))) {
                continue;
            }
            passRoutes.add(routeId);
        }
        return passRoutes;
    }

    @Override
    public boolean playMannalVoice() {
        if (getEngineAdapter() == null) {
            return false;
        }
        return getEngineAdapter().playMannalVoice();
    }

    @Override
    public String getRouteLabel(long routeId) {
        if (getEngineAdapter() == null) {
            return null;
        }
        return getEngineAdapter().getRouteLabel(routeId);
    }

    /**
     * Only types 1 and 2 are played, as the VDR and weak-location temporary voices; any other type
     * returns after building the voice without playing it.
     */
    @Override
    public void notifyVoice(int type, String text, final int duration) {
        final INaviEngineAdapter adapter = getEngineAdapter();
        if (adapter == null) {
            return;
        }
        RGTemporaryVoice_t voice = new RGTemporaryVoice_t();
        voice.setTtsContent(text);
        voice.setDuration(duration);
        if (type == 1) {
            voice.setType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_VDR);
        } else if (type == 2) {
            voice.setType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_Weak);
        } else {
            return;
        }

        adapter.playTemporaryVoice(voice);
    }

    @Override
    public boolean isNavigating() {
        if (getEngineAdapter() == null) {
            return false;
        }
        return getEngineAdapter().isNavigating();
    }

    @Override
    public void setOverlayCallback(NavInternalOverlayCallback callback) {
        internalOverlayCallback = callback;
    }

    @Override
    public int getVoiceStatus(int text) {
        if (getEngineAdapter() == null) {
            return -1;
        }
        return getEngineAdapter().getVoiceStatus(text);
    }

    /**
     * Same 1/2 mapping as notifyVoice, but it sets the temporary voice type instead of playing
     * anything; other modes do nothing.
     */
    @Override
    public void setCameraMode(int mode) {
        final INaviEngineAdapter adapter = getEngineAdapter();
        if (adapter == null) {
            return;
        }
        if (mode == 1) {
            adapter.setTemporaryVoiceType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_VDR);
        } else if (mode == 2) {
            adapter.setTemporaryVoiceType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_Weak);
        }
    }

    @Override
    public void sendActionToNG(int mode) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().sendActionToNG(mode);
    }

    /**
     * The field also feeds the V3 adapter's isCrossingEnlargePictureEnabled, so both engine paths
     * see the value.
     */
    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        crossingEnlargePictureEnable = enable;
        engineWrapper.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public boolean setDayNight(boolean isNight) {
        if (getEngineAdapter() == null) {
            return false;
        }
        return getEngineAdapter().setDayNight(isNight);
    }

    /**
     * Kept in the static logEnabled, shared by every manager in the process.
     */
    @Override
    public void setDebug(boolean loggable) {
        NavigationWrapperUtil_V2.logEnabled = loggable;
    }

    @Override
    public void setDefaultRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        defaultRouteDownloader = downloader;
    }

    @Override
    public void setDidiDriverPhoneNumber(String phone) {
        NavigationWrapperUtil_V2.logName = phone;
    }

    @Override
    public void setDidiOrder(NavigationExtendInfo extendInfo) {
        NavigationWrapperUtil.extendInfo = extendInfo;
    }

    @Override
    public void setDynamicRouteState(boolean isDynamic) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setDynamicRouteState(isDynamic);
    }

    @Override
    public void setKeDaXunFei(boolean using) {
        keDaXunFeiEnabled = using;
    }

    @Override
    public void setMJOEnabled(boolean enabled) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setMJOEnabled(enabled);
    }

    @Override
    public void setMp3PkgDirName(String dirName) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setMp3PkgDirName(dirName);
    }

    @Override
    public void setNGVoicePlayMode(int mode) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setNGVoicePlayMode(mode);
    }

    /**
     * Stored as well as registered, so the getter stays reachable through lastLocationGetter.
     */
    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter getter) {
        lastLocationGetter = getter;
        engineWrapper.setOnLocationChangedListener(getter);
    }

    @Override
    public void setOverSpeedListener(OnNavigationOverSpeedListener listener) {
        overSpeedListener = listener;
    }

    @Override
    public void setPassPointNavMode(int mode) {
        engineWrapper.setPassPointNavMode(mode);
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        this.routeDownloader = downloader;
    }

    @Override
    public void setSimTickCountCallBack(boolean enable) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setSimTickCountCallBack(enable);
    }

    @Override
    public void setTrafficDialogState(long routeId, boolean isOn) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setTrafficDialogState(routeId, isOn);
    }

    /**
     * A non-null listener gets onTtsFinish immediately on registration.
     */
    @Override
    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        this.ttsListener = ttsListener;
        if (null != ttsListener) {
            ttsListener.onTtsFinish();
        }
    }

    @Override
    public void setVoiceAssistantState(int state) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setVoiceAssistantState(state);
    }

    @Override
    public void simTickCountIncrease() {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().simTickCountIncrease();
    }

    /**
     * Needs a current route from setPlanDescriptor; without one it records a start failure and
     * returns. After the engine starts, the config is applied again and the cached trafficData is
     * replayed with trafficTime, which does nothing unless the cache holds raw data tagged with
     * the current route.
     */
    @Override
    public void startNavi() {
        HWLog.info("hw", "startNavi");
        Route currentRoute = this.naviRouteCurrent;
        if (currentRoute == null) {
            OmegaUtils.trackNavStartFail("NavigationManager:this.naviRouteCurrent == null");
            return;
        }
        engineWrapper.startNavi(currentRoute);

        applyApolloConfig();

        TrafficData data = trafficData;
        if (data != null) {
            updateTrafficData(data, trafficTime);
        }
    }

    @Override
    public void stopNavi() {
        HWLog.info("hw", "stopNavi");
        engineWrapper.stopNavi();
    }

    @Override
    public void setLanguage(int language) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setLanguage(language);
    }

    /**
     * Builds a TTS request only when both a listener and a voice text exist. voiceType is copied
     * into both voiceType and ttsType. The voice id is attached, and the voice tracked, only when
     * upload is enabled and the flag's retry count is exactly 1, so getNaviFlag must be non-null
     * then.
     */
    @Override
    public void playVoiceText(NavVoiceText navVoiceText) {
        if (null != ttsListener && null != navVoiceText) {
            String ttsText = navVoiceText.voiceText;
            if (!keDaXunFeiEnabled) {
                // Example: "A[p0]B" becomes "A，B".
                ttsText = ttsText.replace(placeholderToken, "，");
            }
            String ttsPath = NaviConst.getVoiceFilePath(navVoiceText.voiceType);
            HWLog.info("VoiceSpeech", navVoiceText.voiceText);
            NavigationTtsTextInfo ttsInfo = new NavigationTtsTextInfo();

            if (ApolloHawaii.isVoiceUploadEnabled() && getNaviFlag().getRetryCount() == 1) {
                OmegaUtils.trackSendNaviVoice(navVoiceText.voiceId, navVoiceText.voiceText, navVoiceText.time);
                ttsInfo.voiceId = navVoiceText.voiceId;
            }

            ttsInfo.text = ttsText;
            ttsInfo.voicePath = ttsPath;
            ttsInfo.voiceType = navVoiceText.voiceType;
            ttsInfo.ttsType = navVoiceText.voiceType;
            ttsInfo.duration = navVoiceText.time;
            ttsInfo.priority = navVoiceText.priority;
            ttsInfo.extra1 = navVoiceText.extra1;
            ttsInfo.extra2 = navVoiceText.extra2;
            ttsInfo.extra3 = navVoiceText.extra3;
            ttsInfo.extra4 = navVoiceText.extra4;
            ttsInfo.extra5 = navVoiceText.extra5;
            ttsListener.onTtsText(ttsInfo);
            Check.traceValue("SDK语音播报回调", ttsInfo.text);
        }
    }

    @Override
    public void setTrafficEta(List<NavigationData.TrafficEta> etaList) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setTrafficEta(etaList);
    }

    /**
     * Builds one colourful result per TrafficData, whose message is parsed as a route id and
     * looked up through getPlanDescriptor; all results go out as a single 1047 message. Any
     * exception, such as a non-numeric id or an id with no plan, ends the whole batch with a
     * printed stack trace, and nothing is sent. Unlike updateTrafficData it covers every route,
     * not only the current one.
     */
    @Override
    public void setTrafficData(List<TrafficData> trafficDatas) {
        try {
            if (trafficDatas == null || trafficDatas.size() <= 0) {
                return;
            }

            if (colorfulRouteRefresher == null) {
                colorfulRouteRefresher = new NaviColorfulRouteRefresher();
            }
            List<NaviColorfulRouteRefresher.NavRouteColorfulResult> navRouteColorfulResults = new ArrayList<>();
            // The loop variable shadows the trafficData field; the cached traffic is not touched
            // here.
            for (TrafficData trafficData : trafficDatas) {

                Route route = this.getPlanDescriptor(Long.parseLong(trafficData.message)).route;

                navRouteColorfulResults.add(this.colorfulRouteRefresher.buildColorfulResult(route, trafficData.statusList));
            }

            Message messageColorful = messageHandler.obtainMessage();
            messageColorful.obj = navRouteColorfulResults;
            messageColorful.what = 1047;
            messageHandler.sendMessage(messageColorful);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDistanceBetween(final LatLng p1, final LatLng p2) {
        if (getEngineAdapter() == null) {
            return -1;
        }
        return getEngineAdapter().getDistanceBetween(p1, p2);
    }

    /**
     * Takes pre-parsed traffic for one route. Only data whose message equals the current route's
     * tag is cached, posted to the engine as 1046 and, when it has statuses, copied into the
     * parser and turned into colours; data for another route only moves
     * trafficParser.routeSummary.
     */
    @Override
    public void updateTrafficData(TrafficData trafficData, long systemTime) {

        trafficTime = systemTime;

        if (trafficData == null) {
            return;
        }

        if (trafficData.rawData == null)
            return;

        if (naviRouteCurrent == null) {
            return;
        }

        String routeId = trafficData.message;
        if (routeId == null)
            return;
        // Set even for a route that is not current, so a later 1025 colourful result carries this
        // id and may then fail the tag check.
        trafficParser.routeSummary = routeId;

        if (routeId.equals(naviRouteCurrent.getSourceTag())) {
            this.trafficData.rawData = trafficData.rawData;
            this.trafficData.message = trafficData.message;
            EngineTrafficMsg msg = new EngineTrafficMsg();
            msg.route = naviRouteCurrent;
            msg.trafficData = trafficData.rawData;
            msg.trafficTime = systemTime;
            Message message = messageHandler.obtainMessage();
            message.obj = msg;
            message.what = 1046;
            messageHandler.sendMessage(message);

            if (trafficData.statusList != null && trafficData.statusList.size() > 0) {
                // The parser's list is cleared and refilled rather than replaced, so anyone
                // holding that list, including the cache after decodeRouteData, sees the new
                // statuses.
                this.trafficParser.trafficStatuses.clear();
                this.trafficParser.trafficStatuses.addAll(trafficData.statusList);
                updateTrafficColors(trafficData.statusList);
                // The cache keeps the caller's list object, not a copy.
                this.trafficData.statusList = trafficData.statusList;
            }
        }

    }

    @Override
    public int getStatus() {
        if (getEngineAdapter() == null) {
            return -1;
        }
        return getEngineAdapter().getStatus();
    }

    @Override
    public void setLostListener(OnNavigationLostListener lostListener) {
        this.lostListener = lostListener;
    }

    @Override
    public String getRouteDescription(long routeId) {
        final INaviEngineAdapter adapter = getEngineAdapter();
        if (adapter == null) {
            return null;
        }
        return adapter.getRouteDescription(routeId);
    }

    /**
     * Maps each engine route id, except the current route's, to its attached point from the
     * engine; null when the engine has no ids. Example: ids [11, 12] with tag "12" give {11:
     * point}. naviRouteCurrent must be set whenever the engine has ids.
     */
    @Override
    public HashMap<Long, NavAttachedPoint> getAttachedPoints() {
        List<Long> routeIds = getAllRouteIds();
        if (routeIds == null || routeIds.size() <= 0) {
            return null;
        }

        HashMap<Long, NavAttachedPoint> attachedPoints = new HashMap<>(2);
        for (Long routeId : routeIds) {
            if (naviRouteCurrent.getSourceTag().equals(String.valueOf(routeId))) {
                continue;
            }
            attachedPoints.put(routeId, engineWrapper.getAttachedPoint(routeId));
        }
        return attachedPoints;
    }

    @Override
    public void setRouteSelected(long routeId, boolean selected, boolean searchTacticRoute) {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().setRouteSelected(routeId, selected, searchTacticRoute);
    }

    /**
     * Extracts traffic bytes from route data through the parser. When the parser's routeSummary
     * names the current route, the bytes are cached and posted as 1046, as in updateTrafficData,
     * and colours are rebuilt from the parser's status list. Returns routeSummary whether it
     * matched or not, and null when no bytes were extracted, no route is current or no summary is
     * known.
     */
    @Override
    public String decodeRouteData(byte[] data, long systemTime) {

        HWLog.info("NavigationManager", "NavigationManager.setTrafficData");

        this.trafficTime = systemTime;

        byte[] rawTraffic = trafficParser.extractTrafficFromRoute(data);
        if (rawTraffic == null)
            return null;

        if (naviRouteCurrent == null) {
            return null;
        }

        if (trafficParser.routeSummary == null)
            return null;

        if (trafficParser.routeSummary.equals(naviRouteCurrent.getSourceTag())) {
            this.trafficData.rawData = rawTraffic;
            this.trafficData.message = trafficParser.routeSummary;
            EngineTrafficMsg msg = new EngineTrafficMsg();
            msg.route = naviRouteCurrent;
            msg.trafficData = rawTraffic;
            msg.trafficTime = systemTime;
            Message message = messageHandler.obtainMessage();
            message.obj = msg;
            message.what = 1046;
            messageHandler.sendMessage(message);

            updateTrafficColors(trafficParser.trafficStatuses);

            this.trafficData.rawData = rawTraffic;
            // The cache now shares the parser's live status list, so a later updateTrafficData
            // refill also changes the cached statuses.
            this.trafficData.statusList = trafficParser.trafficStatuses;
            this.trafficData.message = trafficParser.routeSummary;
        }

        return trafficParser.routeSummary;
    }

    /** The key of the route request this navigation runs under (see setRouteKey). */
    public String routeKey;

    @Override
    public void setRouteKey(String routeKey) {
        this.routeKey = routeKey;
    }

    @Override
    public long getActiveRouteId() {
        if (getEngineAdapter() == null) {
            return -1L;
        }
        return getEngineAdapter().getActiveRouteId();
    }

    /** The current route's time, as the engine gives it; -1 without an engine. */
    @Override
    public long getCurrentRouteTime() {
        if (getEngineAdapter() == null) {
            return -1L;
        }
        // getCurrentRouteId gives 0 without a current route, and that 0 is then passed to the
        // engine as the id.
        return getEngineAdapter().getRouteTime(getCurrentRouteId());
    }

    @Override
    public int getRouteType(long routeId) {
        if (getEngineAdapter() == null) {
            return -1;
        }
        return getEngineAdapter().getRouteType(routeId);
    }

    /**
     * Same answer as isNavigating, including false when there is no adapter.
     */
    @Override
    public boolean isNaviStart() {
        return isNavigating();
    }

    @Override
    public void reset() {
        resetNavState();
    }

    @Override
    public void setMirror(boolean enable) {
        if (getEngineAdapter() != null) {
            getEngineAdapter().setMirror(enable);
        }
    }

    @Override
    public void setSpeakerMode(int speaker) {
        if (getEngineAdapter() != null) {
            getEngineAdapter().setSpeakerMode(speaker);
        }
    }

    @Override
    public void setVoiceLevel(int level) {
        setAudioMode(level);
    }

    @Override
    public void releaseEngine() {
        if (getEngineAdapter() == null) {
            return;
        }
        getEngineAdapter().releaseEngine();
    }

    @Override
    public Route getActiveRoute() {
        return naviRouteCurrent;
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {

    }

    /**
     * Payload of message 1046: the route that was current when the traffic was accepted, its raw
     * bytes and their system time. The private constructor can still be used by NavigationManager,
     * the enclosing class.
     */
    public static class EngineTrafficMsg {
        public Route route;
        public byte[] trafficData;
        public long trafficTime;

        private EngineTrafficMsg() {}
    }

    /**
     * 内部回调
     */
    public class CarNavCallback implements CarNavEngineCallback {
        /**
         * routeId, attachedPoint and eventPoint hold the last onAttachedPoint call accepted for
         * the current route, and notifyAttachedRoute replays them; lastAttachedPoint keeps the
         * last valid attachment and is cleared by any call for another route.
         */
        public String routeId;
        public NavAttachedPoint attachedPoint;
        public NavEventPoint eventPoint;
        public NavAttachedPoint lastAttachedPoint;

        /**
         * Only the carNavCallback field initializer creates it.
         */
        private CarNavCallback() {}

        /**
         * Most callbacks below just wrap their arguments in a Message for messageHandler, so
         * listener code runs on the handler's thread in the order the engine called; the routeId
         * argument is usually discarded.
         */
        @Override
        public void showTrafficEvent(TrafficEventRoutePoint trafficEventRoutePoint) {
            Message message = messageHandler.obtainMessage();
            message.what = 6009;
            message.obj = trafficEventRoutePoint;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> mjoLinkInfos) {
            Message message = messageHandler.obtainMessage();
            message.what = 6005;
            message.obj = mjoLinkInfos;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showTrafficIconStatus(MapTrafficIcon mapTrafficIcon, @DisPlayType.StatusType int status) {
            Message message = messageHandler.obtainMessage();
            message.arg1 = status;
            message.obj = mapTrafficIcon;
            message.what = 6021;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNoParkEvent(NoParkEvent event) {
            Message message = messageHandler.obtainMessage();
            message.what = 6003;
            message.obj = event;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNavStatus(int status) {
            Message message = messageHandler.obtainMessage(5001);
            message.arg1 = status;
            messageHandler.sendMessage(message);
        }

        /**
         * Answered synchronously on the engine's calling thread rather than through the handler;
         * false when no overlay is set.
         */
        @Override
        public boolean handleRawData(String routeId, byte[] data, int size) {
            if (internalOverlayCallback != null) {
                return internalOverlayCallback.onOverlayData(routeId, data, size);
            }
            return false;
        }

        /**
         * A zero remaining time is sent as -1; otherwise an empty road name is replaced by a fixed
         * placeholder name. Example: (0, "") sends -1 with the empty name, and (30, "") sends 30
         * with the placeholder.
         */
        @Override
        public void onTimeUpdate(long remainTime, String roadName) {
            HWLog.info("ENGINE", "continuousTurn i=" + remainTime + ", n=" + roadName);
            if (remainTime == 0L) {
                remainTime = -1L;
            } else if (TextUtils.isEmpty(roadName)) {
                roadName = "无名路";
            }
            Message message = messageHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putLong("index", remainTime);
            bundle.putString("roadName", roadName);
            message.setData(bundle);
            message.what = 1003;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onRouteIndexChanged(int currentIndex) {
            Message message = messageHandler.obtainMessage(5003);
            message.arg1 = currentIndex;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onTrafficSectionUpdate(int index, NavTrafficSection section) {
            Message message = messageHandler.obtainMessage();
            message.what = 6002;
            message.arg1 = index;
            message.obj = section;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showSafetyInfo(final SpaceTimeSafetyInfo info, @DisPlayType.StatusType final int type) {
            SpaceTimeSafetyWrapper safetyWrapper = new SpaceTimeSafetyWrapper();
            safetyWrapper.type = type;
            safetyWrapper.info = info;
            Message message = messageHandler.obtainMessage();
            message.what = MSG_SPACE_TIME_SAFETY;
            message.obj = safetyWrapper;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onTipCode(int code) {
            Message message = messageHandler.obtainMessage(5002);
            message.arg1 = code;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNavFinished() {
            Message message = messageHandler.obtainMessage();
            message.what = 6027;
            messageHandler.sendMessage(message);
        }

        /**
         * Wraps the single camera in a one-element list; cameraInfo and its mapPoint must be
         * non-null because both are read unchecked. arg1 carries the distance argument, which is
         * separate from the cameraInfo.distance stored in the descriptor.
         */
        @Override
        public void onCameraAhead(boolean isShow, int distance, NavElectronicEye cameraInfo) {
            ArrayList<NavigationCameraDescriptor> camDescriptors = new ArrayList<>();
            NavigationCameraDescriptor descriptor = new NavigationCameraDescriptor();
            descriptor.distance = cameraInfo.distance;
            descriptor.mapPoint = new LatLng(cameraInfo.mapPoint);
            descriptor.bubbleType = cameraInfo.bubbleType;
            camDescriptors.add(descriptor);
            Message message = messageHandler.obtainMessage();
            message.what = 6001;
            message.arg1 = distance;
            message.arg2 = isShow ? 1 : 0;
            message.obj = camDescriptors;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNaviNotify(String text, int type) {
            Message message = messageHandler.obtainMessage();
            message.arg1 = type;
            message.obj = text;
            message.what = 1045;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onRoadNameChange(boolean bridge, String roadName) {
            VdrToast vdrToast = new VdrToast(roadName, bridge);
            Message message2 = messageHandler.obtainMessage(6017, vdrToast);
            messageHandler.sendMessage(message2);
        }

        /**
         * arrivalTimestamp takes the int as it comes, and the same number reaches listeners as the
         * argument of the 1007 prompt.
         */
        @Override
        public void onPointPassed(String routeId, int arg1) {
            arrivalTimestamp = arg1;
            Message message = messageHandler.obtainMessage();
            message.arg1 = arg1;
            message.what = 1007;
            messageHandler.sendMessage(message);
            HWLog.log(1, "hw", "GangAoTai onUpdateRouteLeftDistance sendMessageDelayed 1007");
            Check.traceValue("导航引擎回调，更新EDA", String.valueOf(arg1));
        }

        @Override
        public void showTrafficIcon(final boolean show, final MapTrafficIcon mapTrafficIcon) {
            Message message = messageHandler.obtainMessage(6023, mapTrafficIcon);
            message.arg1 = show ? 1 : 0;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onRouteDataUpdate(String routeId, String routeTextData) {
            Message message = messageHandler.obtainMessage();
            message.obj = routeTextData;
            message.what = 1005;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onMJOChanged(boolean isShow) {
            Message message = messageHandler.obtainMessage();
            message.what = 6004;
            message.obj = isShow;
            messageHandler.sendMessage(message);
        }

        /**
         * Status 0 goes out as turn icon 1 and other values pass through. Example: 0 sends 1, 5
         * sends 5. The point indexes ride in a Bundle as a long array and may be null.
         */
        @Override
        public void onTrafficUpdate(String routeId, int status, long[] crossingIDPointIndexs) {
            HWLog.info("ENGINE", "onUpdateTurnIcon:" + status);
            if (crossingIDPointIndexs != null && crossingIDPointIndexs.length > 0) {
                HWLog.info("NavigationManager", "newSections[0]:" + crossingIDPointIndexs[0]);
            }
            int turnIcon = status == 0 ? 1 : status;
            Message message = messageHandler.obtainMessage();
            message.arg1 = turnIcon;
            Bundle bundle = new Bundle();
            bundle.putLongArray("sections", crossingIDPointIndexs);
            message.setData(bundle);
            message.what = 1004;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showBackgroundIcon(boolean show, Drawable icon) {
            StreetViewOfDest streetViewOfDest = new StreetViewOfDest(icon, show);
            Message message2 = messageHandler.obtainMessage(6026, streetViewOfDest);
            messageHandler.sendMessage(message2);
        }

        /**
         * Answered synchronously with the overlay's map vector size; null when no overlay is set.
         */
        @Override
        public int[] getVisibleIndexes() {
            if (internalOverlayCallback != null) {
                return internalOverlayCallback.getMapVecSize();
            }
            return null;
        }

        /**
         * Synchronous; the overlay processes the bytes, and null comes back when no overlay is
         * set.
         */
        @Override
        public byte[] encodeRouteData(byte[] routeRawData) {
            if (internalOverlayCallback != null) {
                return internalOverlayCallback.onProcessBytes(routeRawData);
            }
            return null;
        }

        @Override
        public void onSpeakEvent(String routeId, int type) {
            Message message = messageHandler.obtainMessage();
            message.arg1 = type;
            message.what = 1006;
            messageHandler.sendMessage(message);
        }

        /**
         * Returns 1 to the engine once the text is queued; speech itself is not triggered here.
         */
        @Override
        public int onVoiceText(NavVoiceText navVoiceText) {
            Message message = messageHandler.obtainMessage();
            message.obj = navVoiceText;
            message.what = 1024;
            messageHandler.sendMessage(message);
            return 1;
        }

        @Override
        public void onArrived(String routeId, NavArrivedEventBackInfo backInfo) {
            Message message = messageHandler.obtainMessage();
            message.what = 1020;
            message.obj = backInfo;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNavStopped() {
            Message msgStop = messageHandler.obtainMessage();
            msgStop.what = 6008;
            messageHandler.sendMessage(msgStop);
        }

        /**
         * Stored directly on the engine's calling thread, not through the handler.
         */
        @Override
        public void onEventTriggered(String routeId, int remainTime) {
            updateTimestamp = remainTime;
        }

        @Override
        public void onGuidanceStart() {
            Message message = messageHandler.obtainMessage();
            message.what = 6007;
            messageHandler.sendMessage(message);
        }

        /**
         * Copies only the lane count and arrows; the picture always uses the failed-lane bitmap,
         * and code 1013 hides the overlay's lane layer. laneInfo must be non-null.
         */
        @Override
        public void showLaneInfo(String routeId, RouteGuidanceLaneInfo laneInfo) {
            NavigationLaneDescriptor pictureDescriptor = new NavigationLaneDescriptor();
            String laneShape = laneInfo.flag;
            if (laneShape != null) {
                pictureDescriptor.laneCount = laneShape.length();
            }
            pictureDescriptor.lane = laneInfo.arrow;
            pictureDescriptor.bitmap = laneBitmap.createFailedLaneBitmap();
            Message msgLaneLine = messageHandler.obtainMessage();
            msgLaneLine.obj = pictureDescriptor;
            msgLaneLine.what = 1013;
            messageHandler.sendMessage(msgLaneLine);
        }

        @Override
        public void onEngineReady() {
            messageHandler.sendEmptyMessage(5005);
        }

        /**
         * Accepts the attachment only for the current route: it remembers it and posts 1001 with
         * copies of the attach and event data. A call with an empty id, no current route or
         * another route's id clears lastAttachedPoint and is dropped, and a mismatch with an
         * existing current route is also tracked.
         */
        @Override
        public void onAttachedPoint(String routeId, NavAttachedPoint attachedPoint, NavEventPoint eventPoint, boolean isTarget) {
            final Route currentRoute = naviRouteCurrent;
            // When notifyAttachedRoute replays the stored point, both references are the same
            // object, so the timestamps match and the point is stamped with the current time; case
            // 1001 then measures delay from now, not from the original fix. Otherwise the old
            // point takes the new timestamp before it is replaced.
            if (this.attachedPoint != null && attachedPoint != null) {
                if (this.attachedPoint.currentTimeMs == attachedPoint.currentTimeMs) {
                    this.attachedPoint.currentTimeMs = HWSystem.currentTime();
                } else {
                    this.attachedPoint.currentTimeMs = attachedPoint.currentTimeMs;
                }
            }

            if (StringUtil.isEmpty(routeId) || currentRoute == null || !routeId.equals(currentRoute.getSourceTag())) {
                if (currentRoute != null && !StringUtil.isEmpty(routeId) && !routeId.equals(currentRoute.getSourceTag())) {
                    OmegaUtils.trackNavExceptionDebug("NavigationManager onUpdateMapView routeId != currentRouteId");
                }
                HWLog.info("navsdk", "checkroute-----onUpdateMapView: routeId=" + routeId + "----currentRouteId=" + (currentRoute == null ? (Object) Integer.valueOf(-1) : (Object) currentRoute.getSourceTag()));
                lastAttachedPoint = null;
                return;
            }

            this.routeId = routeId;
            this.attachedPoint = attachedPoint;
            this.eventPoint = eventPoint;

            // Only a valid attachment becomes lastAttachedPoint, the fallback notifyAttachedRoute
            // sends as 4001.
            if (attachedPoint != null && attachedPoint.IsValidAttach) {
                lastAttachedPoint = attachedPoint;
            }

            NavigationPositionDescriptor descriptor = new NavigationPositionDescriptor();
            if (attachedPoint != null) {
                NavigationAttachResult result = new NavigationAttachResult();
                result.preProcessTime = attachedPoint.currentTimeMs;
                result.localTime = attachedPoint.localTime;
                result.attachedPoint = new LatLng(attachedPoint.attachedPoint);
                result.direction = attachedPoint.direction;
                result.isValidAttach = attachedPoint.IsValidAttach;
                result.location = new LatLng(attachedPoint.location);
                result.prePointIndex = attachedPoint.prePointIndex;
                result.velocity = attachedPoint.speed;
                // orignalPrePointIndex starts out equal to prePointIndex.
                result.orignalPrePointIndex = result.prePointIndex;

                result.shapeOffset = attachedPoint.shapeOffset;
                descriptor.attachResult = result;

                result.timeStamp = attachedPoint.timestamp;
                result.locationAccuracy = attachedPoint.accuracy;
            }

            if (eventPoint != null) {
                NavigationEventDescriptor eventDescriptor = new NavigationEventDescriptor();
                eventDescriptor.count = eventPoint.actionLength;
                eventDescriptor.index = eventPoint.pointIndex;
                eventDescriptor.eventLevel = eventPoint.pointLevel;
                eventDescriptor.distance = eventPoint.pointDistance;
                eventDescriptor.speed = eventPoint.pointWeight;
                eventDescriptor.eventCode = eventPoint.eventIndex;
                eventDescriptor.eventType = eventPoint.pointType;
                descriptor.eventDescriptor = eventDescriptor;
            }

            descriptor.attached = isTarget;

            // naviRouteCurrent is read again because it may have changed since the check at the
            // top; a change in between drops the message but keeps the fields stored above.
            Route latestRoute = naviRouteCurrent;
            if (!StringUtil.isEmpty(this.routeId) && latestRoute != null && this.routeId.equals(latestRoute.getSourceTag())) {
                Message message = messageHandler.obtainMessage();
                message.obj = descriptor;
                message.what = 1001;
                messageHandler.sendMessage(message);
            } else {
                HWLog.info("navsdk", "checkroute-----onUpdateMapView: routeId=StringUtil.isEmpty(mRouteId) || naviRouteCurrent == null || !mRouteId.equals(naviRouteCurrent.getRouteId())");
            }
        }

        @Override
        public void onRerouteStateChanged(boolean isRerouting) {
            Message message = messageHandler.obtainMessage();
            message.what = 1043;
            message.obj = isRerouting;
            messageHandler.sendMessage(message);
        }

        /**
         * Packs the show flag, road type and confidence into a ParallelRoadInfo for code 4002.
         */
        @Override
        public void onRouteProgress(boolean show, int type, int confidence) {
            Message message = messageHandler.obtainMessage();
            message.what = 4002;
            ParallelRoadInfo info = new ParallelRoadInfo();
            info.setShow(show);
            info.setRoadType(type);
            info.setConfidence(confidence);
            message.obj = info;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showTrafficCause(TrafficCauseInfo info) {
            Message message = messageHandler.obtainMessage();
            message.obj = info;
            message.what = 6028;
            messageHandler.sendMessage(message);
        }

        /**
         * Synchronous and returns a new option on every call: the map size when an overlay exists,
         * and the extend param of routeDownloader's current request when both exist;
         * defaultRouteDownloader is not consulted.
         */
        @Override
        @Nullable
        public VecEnlargeReqOption getEnlargeRequestOption() {
            VecEnlargeReqOption option = new VecEnlargeReqOption();
            if (internalOverlayCallback != null) {
                option.wh = internalOverlayCallback.getMapVecSize();
            }
            if (routeDownloader != null) {
                DriverRouteParamReq req = routeDownloader.doParamGet();
                if (req != null) {
                    option.extendParam = req.extendParam;
                }
            }
            return option;
        }

        @Override
        public void onSpecialAreaEnter(String areaName) {
            Message message = messageHandler.obtainMessage();
            message.obj = areaName;
            message.what = 6014;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onHideCameraEnlargement(String routeId) {
            Message message = messageHandler.obtainMessage();
            message.what = 1019;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNextRoadNameChanged(String nextRoadName) {
            Message message = messageHandler.obtainMessage();
            message.what = 5004;
            message.obj = nextRoadName;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showHighwayFacilities(String routeId, ArrayList<NavHighwayFacility> highwayFacilities) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 6010;
            msg.obj = highwayFacilities;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onVoiceLost(NavLostVoicesInfo lostPoint) {
            Message message = messageHandler.obtainMessage();
            message.what = 6024;
            message.obj = lostPoint;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onTurnCompleted(String routeId) {
            Message message = messageHandler.obtainMessage();
            message.what = 1009;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onServiceAreaShow(String routeId) {
            Message message = messageHandler.obtainMessage();
            message.what = 6013;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onTollStationShow(String routeId) {
            Message message = messageHandler.obtainMessage();
            message.what = 6012;
            messageHandler.sendMessage(message);
        }

        @Override
        public void setTrafficIconVisible(MapTrafficIcon trafficIcon, boolean isShow) {
            Message message = messageHandler.obtainMessage();
            message.arg1 = isShow ? 1 : 0;
            message.obj = trafficIcon;
            message.what = 6015;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onTurnStart(String routeId) {
            Message message = messageHandler.obtainMessage();
            message.what = 1008;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onRouteComplete() {
            Message message = messageHandler.obtainMessage();
            message.what = 1040;
            messageHandler.sendMessage(message);
        }

        /**
         * Copies the full lane info into a descriptor without a bitmap, laneCount being the length
         * of the flag string, or 0 when it is null; a four-character flag gives 4. The state
         * travels with it in a LaneLineInnerWrapper so the handler can switch the lane layer.
         */
        @Override
        public void showLaneGuide(int state, RouteGuidanceLaneInfo laneInfo) {
            NavigationLaneDescriptor pictureDescriptor = new NavigationLaneDescriptor();
            pictureDescriptor.distance = laneInfo.distance;
            String laneShape = laneInfo.flag;
            pictureDescriptor.flag = laneShape;
            pictureDescriptor.laneCount = laneShape != null ? laneShape.length() : 0;
            pictureDescriptor.property = laneInfo.property;
            pictureDescriptor.lane = laneInfo.arrow;
            pictureDescriptor.mapPoint = new LatLng(laneInfo.location);
            pictureDescriptor.startIndex = laneInfo.startIndex;
            pictureDescriptor.bitmap = null;
            pictureDescriptor.type = laneInfo.type;
            pictureDescriptor.status = laneInfo.status;
            pictureDescriptor.recommendFlag = laneInfo.recFlag;
            // laneInfo.recommendState must be non-null, because its SWIG value is read without a check.
            pictureDescriptor.recommendState = laneInfo.recommendState.swigValue();

            HWLog.info("LaneLine", "state:" + state + "picture:" + pictureDescriptor.toString());

            LaneLineInnerWrapper laneLineInnerWrapper = new LaneLineInnerWrapper();
            laneLineInnerWrapper.state = state;
            laneLineInnerWrapper.descriptor = pictureDescriptor;

            Message msgLaneLine = messageHandler.obtainMessage();
            msgLaneLine.what = MSG_LANE_LINE;
            msgLaneLine.obj = laneLineInnerWrapper;
            messageHandler.sendMessage(msgLaneLine);
        }

        @Override
        public void showCameraInfo(String routeId, NavElectronicEye cameraInfo) {
            Message message = messageHandler.obtainMessage();
            NavigationCameraDescriptor descriptor = new NavigationCameraDescriptor();
            descriptor.eyeType = cameraInfo.eyeType;
            descriptor.distance = cameraInfo.distance;
            descriptor.mapPoint = new LatLng(cameraInfo.mapPoint);
            descriptor.speed = cameraInfo.speed;
            descriptor.direction = cameraInfo.direction;
            descriptor.describe = cameraInfo.describe;
            message.what = 1015;
            message.obj = descriptor;
            messageHandler.sendMessage(message);
        }

        // Engine events the manager takes no action on.
        @Override
        public void onAutoModeAudio(String keyFlag) {}

        @Override
        public void onError(String routeId, int errorCode) {}

        @Override
        public void onGpsLost() {}

        @Override
        public void onLaneChange(String laneText) {}

        @Override
        public void onLostRoute(boolean isLost) {}

        @Override
        public void onNaviRecalTypeChange(int type) {}

        @Override
        public void onNightModeChanged(boolean isNightMode) {}

        @Override
        public void onRoadSignShow(String signPath) {}

        @Override
        public void onRouteChanged(String routeId) {}

        @Override
        public void onRouteFailed(String code) {}

        @Override
        public void onRouteInfoUpdate(String routeId, String extendedInfo) {}

        @Override
        public void onRouteReset() {}

        @Override
        public void onStandbyRouteUpdate(String activeRouteId, String standbyRouteId) {}

        @Override
        public void onTrafficRemind(String desc) {}

        @Override
        public void onTrafficTip(String tip) {}

        @Override
        public void onSignBoardHide(String routeId) {}

        /**
         * Posted with obtainMessage(6031), which sets the what-code directly.
         */
        @Override
        public void onTunnelEnter() {
            Message message = messageHandler.obtainMessage(6031);
            messageHandler.sendMessage(message);
        }

        /**
         * Code 1011 reaches listeners as onHideCrossingEnlargement.
         */
        @Override
        public void onSignBoardShow(String routeId) {
            Message message = messageHandler.obtainMessage();
            message.what = 1011;
            messageHandler.sendMessage(message);
        }

        /**
         * The lane bitmap is built from laneInfo on the calling thread before 1012 is posted,
         * which then shows the overlay's lane layer.
         */
        @Override
        public void showLaneInfoAt(String routeId, RouteGuidanceLaneInfo laneInfo) {
            NavigationLaneDescriptor pictureDescriptor = new NavigationLaneDescriptor();
            pictureDescriptor.distance = laneInfo.distance;
            String laneShape = laneInfo.flag;
            pictureDescriptor.flag = laneShape;
            if (laneShape != null) {
                pictureDescriptor.laneCount = laneShape.length();
            }
            pictureDescriptor.property = laneInfo.property;
            pictureDescriptor.lane = laneInfo.arrow;
            pictureDescriptor.mapPoint = new LatLng(laneInfo.location);
            pictureDescriptor.startIndex = laneInfo.startIndex;
            pictureDescriptor.bitmap = laneBitmap.configLaneBitmap(laneInfo);

            Message msgLaneLine = messageHandler.obtainMessage();
            msgLaneLine.obj = pictureDescriptor;
            msgLaneLine.what = 1012;
            messageHandler.sendMessage(msgLaneLine);
        }

        @Override
        public void showHighwayFacilityAt(String routeId, ArrayList<NavHighwayFacility> highwayFacilities) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 6011;
            msg.obj = highwayFacilities;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onArrivedDestination() {
            Message message = messageHandler.obtainMessage(6025);
            messageHandler.sendMessage(message);
        }

        /**
         * Code 1015 with no obj, so listeners get a null camera update followed by onHideCamera.
         */
        @Override
        public void onCameraHidden() {
            Message message = messageHandler.obtainMessage();
            message.what = 1015;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onArrivingFreeWay() {
            Message message = messageHandler.obtainMessage();
            message.what = 1036;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onHighWayEntry(String text) {
            Message message = messageHandler.obtainMessage();
            message.obj = text;
            message.what = 1037;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onHighWayExit(String text) {
            Message message = messageHandler.obtainMessage();
            message.obj = text;
            message.what = 1038;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNearRoad(boolean isNearRoad) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 2001;
            msg.obj = isNearRoad;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onPassPassed(String routeId, NavArrivedEventBackInfo backInfo) {
            Message message = messageHandler.obtainMessage();
            message.obj = backInfo;
            message.what = 1035;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onRoute(boolean isOnRoad) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 2002;
            msg.obj = isOnRoad;
            messageHandler.sendMessage(msg);
        }

        /**
         * cameraInfos must be non-null; null entries and entries without a map point are skipped.
         * Example: [A, null, B without point] gives a list holding only A's descriptor.
         */
        @Override
        public void onShowCamera(String routeId, ArrayList<NavElectronicEye> cameraInfos) {
            ArrayList<NavigationCameraDescriptor> camDescriptors = new ArrayList<>();
            final int length = cameraInfos.size();
            for (int i = 0; i < length; i++) {
                NavElectronicEye cameraInfo = cameraInfos.get(i);
                if (cameraInfo == null) {
                    continue;
                }
                NavigationCameraDescriptor descriptor = new NavigationCameraDescriptor();
                descriptor.eyeType = cameraInfo.eyeType;
                descriptor.distance = cameraInfo.distance;
                if (cameraInfo.mapPoint != null) {
                    descriptor.mapPoint = new LatLng(cameraInfo.mapPoint);
                } else {
                    continue;
                }
                descriptor.speed = cameraInfo.speed;
                descriptor.direction = cameraInfo.direction;

                descriptor.index = cameraInfo.index;
                descriptor.groupId = cameraInfo.groupId;
                descriptor.describe = cameraInfo.describe;
                descriptor.weight = cameraInfo.weight;
                descriptor.bubbleType = cameraInfo.bubbleType;
                descriptor.hidden = cameraInfo.hidden;
                camDescriptors.add(descriptor);
            }
            Message message = messageHandler.obtainMessage();
            message.obj = camDescriptors;
            message.what = 1014;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onShowCameraEnlargement(String routeId, Drawable cameraSheetPicture) {
            Message message = messageHandler.obtainMessage();
            message.obj = cameraSheetPicture;
            message.what = 1018;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onShowCrossingEnlargement(String routeId, Drawable enlargedCrossingIcon, int maxTimeToShow) {
            Message message = messageHandler.obtainMessage();
            message.obj = enlargedCrossingIcon;
            message.arg1 = maxTimeToShow;
            message.what = 1010;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onShowToastText(int type, String toast) {
            Message message = messageHandler.obtainMessage();
            message.what = 5006;
            message.arg1 = type;
            message.obj = toast;
            messageHandler.sendMessage(message);
        }

        /**
         * Either value may be null; the handler drops only a null wrapper, which cannot happen
         * here, so both values reach the listeners.
         */
        @Override
        public void showNextRoadIcon(@Nullable final String picUrl, @Nullable final Drawable drawable) {
            StreetViewOfBoardingPoint streetViewOfBoardingPoint = new StreetViewOfBoardingPoint(picUrl, drawable);
            Message message2 = messageHandler.obtainMessage(6030, streetViewOfBoardingPoint);
            messageHandler.sendMessage(message2);
        }

        @Override
        public void onUpdateDrivingRoadName(String routeId, String roadName) {
            Message message = messageHandler.obtainMessage();
            message.what = 1033;
            message.obj = roadName;
            messageHandler.sendMessage(message);
        }

        /**
         * Unlike onShowCamera, entries without a map point are kept with a null mapPoint, and
         * weight, bubble type and the hidden flag are not copied.
         */
        @Override
        public void showCameraList(ArrayList<NavElectronicEye> cameraInfos) {
            ArrayList<NavigationCameraDescriptor> camDescriptors = new ArrayList<>();
            final int size = cameraInfos.size();
            for (int i = 0; i < size; i++) {
                NavElectronicEye cameraInfo = cameraInfos.get(i);
                if (cameraInfo == null) {
                    continue;
                }
                NavigationCameraDescriptor descriptor = new NavigationCameraDescriptor();
                descriptor.eyeType = cameraInfo.eyeType;
                descriptor.distance = cameraInfo.distance;
                if (cameraInfo.mapPoint != null) {
                    descriptor.mapPoint = new LatLng(cameraInfo.mapPoint);
                }
                descriptor.speed = cameraInfo.speed;
                descriptor.direction = cameraInfo.direction;
                descriptor.describe = cameraInfo.describe;
                descriptor.index = cameraInfo.index;
                descriptor.groupId = cameraInfo.groupId;

                camDescriptors.add(descriptor);
            }
            Message message = messageHandler.obtainMessage();
            message.obj = camDescriptors;
            message.what = 1016;
            messageHandler.sendMessage(message);
        }

        /**
         * Replays the stored attachment for the current route. With both points stored it reruns
         * onAttachedPoint with isTarget false, posting 1001 again. If the latest attachment is
         * missing or invalid but an earlier valid one exists, a reduced result from that point
         * goes out as 4001. Handler case 1025 calls it on the handler thread.
         */
        public void notifyAttachedRoute() {
            Route currentRoute = naviRouteCurrent;
            if (!StringUtil.isEmpty(routeId) && currentRoute != null && routeId.equals(currentRoute.getSourceTag())) {
                if (attachedPoint != null && eventPoint != null) {
                    onAttachedPoint(routeId, attachedPoint, eventPoint, false);
                }
                if (!(attachedPoint != null && attachedPoint.IsValidAttach) && lastAttachedPoint != null) {
                    NavigationAttachResult result = new NavigationAttachResult();

                    result.attachedPoint = new LatLng(lastAttachedPoint.attachedPoint);
                    result.direction = lastAttachedPoint.direction;
                    result.isValidAttach = lastAttachedPoint.IsValidAttach;
                    result.location = new LatLng(lastAttachedPoint.location);
                    result.prePointIndex = lastAttachedPoint.prePointIndex;
                    result.velocity = lastAttachedPoint.speed;
                    result.orignalPrePointIndex = result.prePointIndex;
                    if (!StringUtil.isEmpty(routeId) && routeId.equals(currentRoute.getSourceTag())) {
                        Message message = messageHandler.obtainMessage();
                        message.obj = result;
                        message.what = 4001;
                        messageHandler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public void onTrafficLightUpdate(final int distance, final TrafficLightData data) {
            Message message = messageHandler.obtainMessage();
            message.what = 6032;
            message.obj = data;
            message.arg1 = distance;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onTrafficStatusUpdate(RouteGuidanceTrafficStatus status, int result) {}

        @Override
        public void onTrafficHidden() {
            Message message = messageHandler.obtainMessage();
            message.what = 6019;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onSpeedInfo(NavSpeedInfo naviSpeedInfo) {
            Message message = messageHandler.obtainMessage();
            message.obj = naviSpeedInfo;
            message.what = 1039;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onMissionInfo(NaviMissionListener.NavInternalMissionInfo info) {
            Message message = messageHandler.obtainMessage();
            message.what = 6006;
            message.obj = info;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showBubble(@NonNull ClickBlockBubbleParam params) {
            Message message = messageHandler.obtainMessage();
            message.obj = params;
            message.what = 6020;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onRouteRefresh(String text) {
            Message message = messageHandler.obtainMessage();
            message.obj = text;
            message.what = 6018;
            messageHandler.sendMessage(message);
        }

        @Override
        public void showTrafficSegments(@Nullable NavTrafficSectionSegments segments) {
            final Message message = messageHandler.obtainMessage();
            message.what = 6022;
            message.obj = segments;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onUnreasonableRoute(boolean isShow, ReasonForUnreasonableRouteInfo reasonForUnreasonableRouteInfo) {
            Message message = messageHandler.obtainMessage();
            message.obj = reasonForUnreasonableRouteInfo;
            message.arg1 = isShow ? 1 : 0;
            message.what = 6029;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Pairs safety info with its display status type so both fit in one Message obj for
     * MSG_SPACE_TIME_SAFETY.
     */
    public class SpaceTimeSafetyWrapper {
        public int type;
        public SpaceTimeSafetyInfo info;
    }

    /**
     * Carries the lane-guide state with its descriptor for MSG_LANE_LINE; only states 0 and 1
     * change the overlay's lane layer.
     */
    public class LaneLineInnerWrapper {
        public int state;
        public NavigationLaneDescriptor descriptor;
    }
}

/*
 * Declares the callbacks through which the car navigation engine hands guidance results to its
 * listener: route state, arrival, lanes, signs, traffic, cameras, enlargement images, lights and
 * road names. It extends NavEngineCallback, and onPassPassed and onArrivingFreeWay carry @Override
 * because they redeclare methods of that parent. Four members return a value the engine then uses:
 * encodeRouteData, handleRawData, getVisibleIndexes and getEnlargeRequestOption; the rest are
 * notifications. Members with default bodies do nothing, so an implementer overrides only those it
 * needs, while every abstract member must be implemented. Calls such as onAttachedPoint and
 * onArrived, which CarPassengerEngine makes on this type, come from the parent interface.
 */
package com.didi.hawiinav.core.engine.car;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEngineCallback;
import com.didi.hawiinav.core.enlarge.VecEnlargeReqOption;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;

public interface CarNavEngineCallback extends NavEngineCallback {
    void onRoute(boolean bool);

    /**
     * 到达终点
     */
    void onArrivedDestination();

    /**
     * 开始导航
     */
    void onGuidanceStart();

    void onHighWayEntry(String enterRoadName);

    void onHighWayExit(String exitRoadName);

    void onRouteReset();

    void onRoadSignShow(String signPath);

    void onLaneChange(String laneText);

    void onSignBoardShow(String boardPath);

    void onSignBoardHide(String boardPath);

    /**
     * 导航停止
     */
    void onNavStopped();

    void onRouteFailed(String code);

    void onNavStatus(int status);

    void onNavFinished();

    void onTrafficSectionUpdate(int type, NavTrafficSection navTrafficSection);

    void onSpeedInfo(NavSpeedInfo speedInfo);

    void onVoiceLost(NavLostVoicesInfo info);

    @Override
    void onPassPassed(String passId, NavArrivedEventBackInfo navArrivedEventBackInfo);

    void onNearRoad(boolean isNearRoad);

    void onRoadNameChange(boolean isCurrentRoad, String roadName);

    /**
     * Unlike the notifications, the engine receives the returned array, so an implementer must
     * return the bytes to be used rather than only observe the input.
     */
    byte[] encodeRouteData(byte[] data);

    void onTrafficTip(String tip);

    void onTipCode(int code);

    void onMissionInfo(NaviMissionListener.NavInternalMissionInfo info);

    void onTrafficStatusUpdate(RouteGuidanceTrafficStatus status, int itemId);

    void onTrafficHidden();

    void onCameraHidden();

    void onRouteProgress(boolean update, int segIndex, int linkIndex);

    void showLaneGuide(int mode, RouteGuidanceLaneInfo laneInfo);

    void onNightModeChanged(boolean isNightMode);

    void onShowCrossingEnlargement(String key, Drawable drawable, int priority);

    void onShowCameraEnlargement(String key, Drawable drawable);

    void showBackgroundIcon(boolean show, Drawable iconData);

    void showBubble(@NonNull ClickBlockBubbleParam param);

    void showHighwayFacilities(String key, ArrayList<NavHighwayFacility> highwayFacilities);

    void showTrafficEvent(TrafficEventRoutePoint trafficEventRoutePoint);

    void showTrafficIcon(boolean show, MapTrafficIcon iconData);

    void showHighwayFacilityAt(String order, ArrayList<NavHighwayFacility> highwayFacilities);

    void showMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> linkInfos);

    void showNextRoadIcon(@Nullable String roadName, @Nullable Drawable drawable);

    void showTrafficCause(TrafficCauseInfo trafficCauseInfo);

    /**
     * segments may be null, which every implementation must accept.
     */
    void showTrafficSegments(@Nullable NavTrafficSectionSegments segments);

    /**
     * status is an int limited by the DisPlayType.StatusType annotation to that type's declared
     * constants; showSafetyInfo takes the same kind of value.
     */
    void showTrafficIconStatus(MapTrafficIcon iconData, @DisPlayType.StatusType int status);

    void showSafetyInfo(SpaceTimeSafetyInfo info, @DisPlayType.StatusType int status);

    void onShowToastText(int type, String msg);

    /**
     * Returns a boolean to the engine, so an implementation decides an outcome for the given key,
     * bytes and type rather than only observing them.
     */
    boolean handleRawData(String key, byte[] data, int type);

    void onLostRoute(boolean isLost);

    void onNoParkEvent(NoParkEvent noParkEvent);

    void onTunnelEnter();

    /**
     * Also redeclared from NavEngineCallback; its signature has to match the parent's.
     */
    @Override
    void onArrivingFreeWay();

    void onNaviRecalTypeChange(int type);

    void setTrafficIconVisible(MapTrafficIcon data, boolean isVisible);
    
    void onUnreasonableRoute(boolean isUnReasonable, ReasonForUnreasonableRouteInfo unReasonForRouteInfo);

    void showLaneInfoAt(String originLaneRoutePointIndex, RouteGuidanceLaneInfo laneInfo);

    void showLaneInfo(String routeId, RouteGuidanceLaneInfo laneInfo);

    void onAutoModeAudio(String keyFlag);

    void onTrafficRemind(String desc);

    void showCameraInfo(String routeId, NavElectronicEye eye);

    void showCameraList(ArrayList<NavElectronicEye> list);

    void onShowCamera(String routeId, ArrayList<NavElectronicEye> electronicEyeList);

    void onCameraAhead(boolean isAheadLastCamera, int cameraId, NavElectronicEye electronicEye);

    void onTrafficLightUpdate(int type, TrafficLightData trafficLightData);

    void onSpecialAreaEnter(String splitArea);

    void onGpsLost();

    void onRouteIndexChanged(int navigationType);

    void onRerouteStateChanged(boolean visible);

    void onRouteDataUpdate(String routeId, String roadName);

    void onServiceAreaShow(String routeId);

    void onUpdateDrivingRoadName(String routeId, String roadName);

    int[] getVisibleIndexes();

    @Nullable
    VecEnlargeReqOption getEnlargeRequestOption();

    // Events the navigation manager takes; the engine stand-in raises none of them.
    default void onEngineReady() {
    }

    /**
     * Empty default body: an implementer that ignores this event need not override it, and the
     * same holds for each default below.
     */
    default void onHideCameraEnlargement(String routeId) {
    }

    default void onMJOChanged(boolean isShow) {
    }

    default void onNextRoadNameChanged(String nextRoadName) {
    }

    default void onRouteComplete() {
    }

    default void onRouteRefresh(String text) {
    }

    default void onTollStationShow(String routeId) {
    }

    default void onTurnCompleted(String routeId) {
    }

    default void onTurnStart(String routeId) {
    }
}

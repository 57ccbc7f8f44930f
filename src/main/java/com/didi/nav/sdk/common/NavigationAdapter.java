package com.didi.nav.sdk.common;

import android.content.Context;
import android.graphics.PointF;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The order pages' facade over the navigation engine: it takes the engine's wrapper from the
 * registered navigation factory (NavCreater), hands it the map, and turns the pages' calls into
 * the wrapper's. With no factory registered there is no wrapper, and every call does nothing
 * (a getter answers as for no navigation).
 */
public class NavigationAdapter {

    public final Context context;
    public final DidiMap didiMap;
    public final ReqParam reqParam;
    public final INaviWrapper navigation;
    /** The order's points, sent as the route's way points. */
    public List<DriverRouteParamReq.OrderPoint> orderPoints;
    /** The parallel road last switched to (ParallelRoadInfo's road types), 0 before any. */
    public int parallelRoadType;

    public NavigationAdapter(Context context, DidiMap didiMap, ReqParam reqParam) {
        this.context = context;
        this.didiMap = didiMap;
        this.reqParam = reqParam;
        navigation = NavCreater.createNaviWrapper(context);
        if (navigation != null) {
            navigation.setDidiMap(didiMap);
        }
    }

    public INaviWrapper getNavigation() {
        return navigation;
    }

    /**
     * Searches a route from start to end over the order's points; the scene names the request, so
     * a newer search of the same scene replaces a running one. The listener hears the result.
     */
    public void searchNavigationRoute(NaviPoi start, NaviPoi end, List<DriverRouteParamReq.OrderPoint> points,
                                      SearchNavigationRouteScene scene, INaviWrapper.OnNavigationPlanListener listener) {
        if (navigation == null) {
            return;
        }
        INaviWrapper.Option option = navigation.getOption();
        boolean multiRoute = option != null && option.queryMultiRoute;
        boolean avoidJam = option != null && option.avoidJam;
        int timeoutSeconds = option != null ? option.timeoutSeconds : 10;
        navigation.startExtraRouteSearch(scene == null ? null : scene.name(), listener, navigation.getRouteDownloader(),
                start == null ? null : start.point, end == null ? null : end.point, 0f, multiRoute, avoidJam,
                false, false, toLatLngs(points), reqParam == null ? 0 : reqParam.source, timeoutSeconds, 0f, null, 0, 0);
    }

    /**
     * Searches the routes the order already has (its ids), keyed by the scene's name like a route
     * search; the listener hears the result.
     */
    public void searchNavigationRouteByOrder(NaviPoi start, NaviPoi end, List<DriverRouteParamReq.OrderPoint> points,
                                             long orderId, long passengerId, String routeIds,
                                             SearchNavigationRouteScene scene, INaviWrapper.OnNavigationPlanListener listener) {
        if (navigation == null) {
            return;
        }
        navigation.searchNavigationRouteByOrder(start == null ? null : start.point, end == null ? null : end.point,
                toLatLngs(points), orderId, passengerId, routeIds, scene == null ? null : scene.name(), listener);
    }

    public static List<LatLng> toLatLngs(List<DriverRouteParamReq.OrderPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        if (points != null) {
            for (DriverRouteParamReq.OrderPoint point : points) {
                if (point != null && point.point != null) {
                    latLngs.add(point.point);
                }
            }
        }
        return latLngs;
    }

    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> orderPoints) {
        this.orderPoints = orderPoints;
        if (navigation != null) {
            navigation.setWayPoints(toLatLngs(orderPoints));
        }
    }

    public List<LatLng> getWayPoints() {
        return navigation == null ? null : navigation.getWayPoints();
    }

    public void startNavigation(NavigationPlanDescriptor plan) {
        if (navigation != null) {
            navigation.startNavi(plan);
        }
    }

    public void stopNavigation() {
        if (navigation != null) {
            navigation.stopNavi();
        }
    }

    public void destroy() {
        if (navigation != null) {
            navigation.onDestroy();
        }
    }

    public void onArrived() {
        if (navigation != null) {
            navigation.arriveDestination();
        }
    }

    public void refreshRoute(int type) {
        if (navigation != null) {
            navigation.refreshRoute(type);
        }
    }

    public void refreshRoute(int type, INaviWrapper.RefreshOption option) {
        if (navigation != null) {
            navigation.refreshRoute(type, option);
        }
    }

    public boolean changeBetterRoute() {
        return navigation != null && navigation.changeBetterRoute();
    }

    public void changeDestination(NaviPoi poi, INaviWrapper.OnNavigationPlanListener listener) {
        if (navigation != null) {
            navigation.changeDestination(poi, listener);
        }
    }

    public void doPassPointChangedRequest(List<NavigationNodeDescriptor> passPoints) {
        if (navigation != null) {
            navigation.doPassPointChangedRequest(passPoints);
        }
    }

    public boolean forcePassNext() {
        return navigation != null && navigation.forcePassNext();
    }

    public void selectMapLine(long routeId) {
        if (navigation != null) {
            navigation.selectMapLine(routeId);
        }
    }

    public void rejectChargeRoute() {
        if (navigation != null) {
            navigation.rejectChargeRoute();
        }
    }

    public void sendActionToNG(int action) {
        if (navigation != null) {
            navigation.sendActionToNG(action);
        }
    }

    public boolean playManualVoice() {
        return navigation != null && navigation.playMannalVoice();
    }

    /** Switches to the main road or the side road beside it. */
    public boolean switchMainRoad(RoadType type) {
        return switchRoad(type);
    }

    /** Switches to the bridge's upper or lower deck. */
    public boolean switchBridge(RoadType type) {
        return switchRoad(type);
    }

    /** ParallelRoadInfo's road types: 1 main road, 2 side road, 3 upper deck, 4 lower deck. */
    public boolean switchRoad(RoadType type) {
        if (navigation == null || type == null) {
            return false;
        }
        parallelRoadType = type.ordinal() + 1;
        navigation.switchToRoadType(parallelRoadType);
        return true;
    }

    public int getParallelRoadType() {
        return parallelRoadType;
    }

    /** How far the car has come through the junction that the big view shows, 0 to 1. */
    public float getBigViewProgress() {
        return navigation == null ? 0f : navigation.getTurnDistancePercent();
    }

    public float getDrivedDistance() {
        return navigation == null ? 0f : navigation.getDrivedDistance();
    }

    public LatLng getMatchedPoint() {
        return navigation == null ? null : navigation.getMatchedPoint();
    }

    public NavMatchedRouteInfo getMatchedRouteInfo() {
        return navigation == null ? null : navigation.getMatchedRouteInfo();
    }

    public List<Long> getOptionalNavRouteIds() {
        return navigation == null ? null : navigation.getOptionalNavRouteIds();
    }

    public RemainTrafficInfo getRemainTrafficInfo(long type) {
        return navigation == null ? null : navigation.getRemainTrafficInfo((int) type);
    }

    public int getRemainingDistance(int index) {
        return navigation == null ? 0 : navigation.getRemainingDistance(index);
    }

    public int getRemainingTime(int index) {
        return navigation == null ? 0 : navigation.getRemainingTime(index);
    }

    public INaviWrapper.TrafficInfo getTrafficInfo() {
        return navigation == null ? null : navigation.getTrafficInfo();
    }

    public void updateDefaultPosition(DIDILocation location) {
        if (navigation != null && location != null) {
            navigation.updateDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                    location.getBearing());
        }
    }

    public void naviMissionDialogShow(long lineId) {
        if (navigation != null) {
            navigation.naviMissionDialogShow(lineId);
        }
    }

    public void naviMissionDialogDismiss() {
        if (navigation != null) {
            navigation.naviMissionDialogDisMiss();
        }
    }

    public void notifyTrafficDialogShow(long eventId, boolean isMandatory) {
        if (navigation != null) {
            navigation.notifyTrafficDialogShow(eventId, isMandatory);
        }
    }

    public void setTrafficDialogState(long beginLinkIndex, boolean active) {
        if (navigation != null) {
            navigation.setTrafficDialogState(beginLinkIndex, active);
        }
    }

    public void setAccidentDialogState(long beginLinkIndex, boolean active) {
        if (navigation != null) {
            navigation.setAccidentDialogState(beginLinkIndex, active);
        }
    }

    public void exitMjo() {
        if (navigation != null) {
            navigation.closeCurrentMJO();
        }
    }

    public void setEnableMJO(boolean enable) {
        if (navigation != null) {
            navigation.setMJOEnable(enable);
        }
    }

    public void prepareVectorBigView() {
        if (navigation != null) {
            navigation.showNewVecEnlargeMap();
        }
    }

    public void setVoiceAssistState(int state) {
        if (navigation != null) {
            navigation.setVoiceAssistantState(state);
        }
    }

    /** The pages' margins are left, right, top, bottom; the wrapper takes top, right, bottom, left. */
    public void setLineMargins(int left, int right, int top, int bottom) {
        if (navigation != null) {
            navigation.setNavigationLineMargin(top, right, bottom, left);
        }
    }

    public void set3DOffset(int top, int right, int bottom, int left) {
        if (navigation != null) {
            navigation.setNavigationLineMargin3DOffset(top, right, bottom, left);
        }
    }

    public void setFullScreenViewBounds(List<DidiMap.ViewBounds> bounds, int left, int top, int right, int bottom) {
        if (navigation != null) {
            navigation.setFullScreenViewBounds(bounds, left, top, right, bottom);
        }
    }

    public void zoomAndOverView(List<IMapElement> elements, int left, int top, int right, int bottom) {
        if (navigation != null) {
            navigation.zoomAndOverview(elements, right, bottom, left, top);
        }
    }

    public void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int padding) {
        if (navigation != null) {
            navigation.zoomToLeftRoute(points, elements, padding);
        }
    }

    public void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int padding,
                                List<DidiMap.ViewBounds> bounds, int left, int right, int top, int bottom) {
        if (navigation != null) {
            navigation.zoomToLeftRoute(points, elements, padding, bounds, left, right, top, bottom);
        }
    }

    public void setMapVisible(boolean visible) {
        if (navigation != null) {
            navigation.setMapVisibility(visible);
        }
    }

    public void setOnNavigationListener(INaviWrapper.OnNavigationListener listener) {
        if (navigation != null) {
            navigation.setNaviCallback(listener);
        }
    }

    public void setOnNavigationLostListener(INaviWrapper.OnNavigationLostListener listener) {
        if (navigation != null) {
            navigation.setSearchOffRouteCallback(listener);
        }
    }

    public void setOnNavigationRequestStateListener(INaviWrapper.OnNavigationRequestStateListener listener) {
        if (navigation != null) {
            navigation.setNavigationRequestStateCallback(listener);
        }
    }

    public void setOnNavigationTtsListener(OnNavigationTtsListener listener) {
        if (navigation != null) {
            navigation.setTtsListener(listener);
        }
    }

    public void setCalculateRouteCallback(INaviWrapper.OnCalculateRouteListener listener) {
        if (navigation != null) {
            navigation.setCalculateRouteCallback(listener);
        }
    }

    public void setDynamicRouteListener(DynamicRouteListener listener) {
        if (navigation != null) {
            navigation.setDynamicRouteListener(listener);
        }
    }

    public void setNaviMissionListener(NaviMissionListener listener) {
        if (navigation != null) {
            navigation.setNaviMissionListener(listener);
        }
    }

    public void setTrafficForPushListener(OnTrafficForPushListener listener) {
        if (navigation != null) {
            navigation.setTrafficForPushListener(listener);
        }
    }

    public void setTrafficDataForPush(byte[] data) {
        if (navigation != null) {
            navigation.setTrafficDataForPush(data);
        }
    }

    public void setAutoSetNaviMode(boolean autoSet3DView) {
        if (navigation != null) {
            navigation.setAutoSetNaviMode(autoSet3DView);
        }
    }

    public void setCurRoadNameVisible(boolean visible) {
        if (navigation != null) {
            navigation.setCurRoadNameVisible(visible);
        }
    }

    public void setDayNight(boolean isDay) {
        if (navigation != null) {
            navigation.setDayNight(isDay);
        }
    }

    public void setRealDayNight(boolean realMode) {
        if (navigation != null) {
            navigation.setRealDayNight(realMode);
        }
    }

    public void setDestinationPosition(LatLng position) {
        if (navigation != null) {
            navigation.setDestinationPosition(position);
        }
    }

    public void setGuideInfo(NaviPoi poi, String reason) {
        if (navigation != null) {
            navigation.setGuideInfo(poi, reason);
        }
    }

    public void setGuidelineDest(LatLng dest) {
        if (navigation != null) {
            navigation.setGuidelineDest(dest);
        }
    }

    public void setKeepTrafficEvent(boolean keep) {
        if (navigation != null) {
            navigation.setKeepTrafficEvent(keep);
        }
    }

    public void setLandScapeView(boolean landScape) {
        if (navigation != null) {
            navigation.setLandScapeView(landScape);
        }
    }

    public void setMp3PkgDirName(String dirName) {
        if (navigation != null) {
            navigation.setMp3PkgDirName(dirName);
        }
    }

    public void setNGVoicePlayMode(int mode) {
        if (navigation != null) {
            navigation.setNGVoicePlayMode(mode);
        }
    }

    public void setNaviScene(int scene) {
        if (navigation != null) {
            navigation.setNaviScene(scene);
        }
    }

    public void setOnOrderTravel(boolean onOrderTravel) {
        if (navigation != null) {
            navigation.setOnOrderTravel(onOrderTravel);
        }
    }

    public boolean setPassPointNavMode(int mode) {
        return navigation != null && navigation.setPassPointNavMode(mode);
    }

    public void setRouteStrategy(boolean multiRouting, boolean avoidJam, boolean openHighTag,
                                 boolean multiRouting1, boolean avoidToll, boolean noHighway) {
        if (navigation != null) {
            navigation.setRouteStrategy(multiRouting, avoidJam, openHighTag, multiRouting1, avoidToll, noHighway);
        }
    }

    public void setSpecialLightMode(boolean open) {
        if (navigation != null) {
            navigation.setSpecialLightMode(open);
        }
    }

    public void setTrafficGuideBarn(double barWidth, PointF btnSize, PointF btnMarginBottom, double maxNumber) {
        if (navigation != null) {
            navigation.setTrafficGuideBarn(barWidth, btnSize, btnMarginBottom, maxNumber);
        }
    }

    public void setTrafficGuideIconState(boolean state) {
        if (navigation != null) {
            navigation.setTrafficGuideIconState(state);
        }
    }

    /** The view mode last set, which resetViewMode applies again. */
    public ViewMode viewMode = ViewMode.LIGHT;

    public void setViewMode(ViewMode mode) {
        viewMode = mode;
        if (navigation != null) {
            navigation.setViewMode(mode.ordinal());
        }
    }

    public void resetViewMode(boolean animate) {
        if (navigation != null) {
            navigation.setViewMode(viewMode.ordinal());
            navigation.resetViewMode(animate);
        }
    }

    /** Takes the dynamic (better) route the engine offered. */
    public void chooseDynamicRoute() {
        if (navigation != null) {
            navigation.chooseNewRoute();
        }
    }

    public void closeDynamicRoute(boolean byUser) {
        if (navigation != null) {
            navigation.closeDynamicRoute(byUser);
        }
    }

    public void setDynamicRouteState(boolean enabled) {
        if (navigation != null) {
            navigation.setDynamicRouteState(enabled);
        }
    }

    /** The end of the route is the order's destination. */
    public void setEndNaviPoi(NaviPoi poi) {
        if (navigation != null && poi != null) {
            navigation.setDestinationPosition(poi.point);
        }
    }

    public void setNaviMode(int mode) {
        if (navigation != null) {
            navigation.setNaviMode(mode);
        }
    }

    public void setSafeNotifyJsonData(String safeDrivingData) {
        if (navigation != null) {
            navigation.setSafeNotifyJsonData(safeDrivingData);
        }
    }

    public void setMapAreaShrink(boolean shrink, float heightPercent) {
        if (navigation != null) {
            navigation.setMapAreaShrink(shrink, heightPercent);
        }
    }

    public void switchToYawRoadType(boolean yawRoad) {
        if (navigation != null) {
            navigation.switchToYawRoadType(yawRoad);
        }
    }

    public void setUseOperationAutoBack(boolean useAutoBack) {
        if (navigation != null) {
            navigation.setUseOperationAutoBack(useAutoBack);
        }
    }

    public void updateRouteState(boolean shouldMove) {
        if (navigation != null) {
            navigation.updateRouteState(shouldMove);
        }
    }

    public void setQueryMultiRouteLightOrderNav(boolean query) {
        if (navigation != null) {
            navigation.setQueryMultiRouteLightOrderNav(query);
        }
    }

    public void setIsAllowRefreshRouterWhenLightNav(boolean allow) {
        if (navigation != null) {
            navigation.setIsAllowRefreshRouterWhenLightNav(allow);
        }
    }

    public void setParallelOffRouteEnable(boolean enable) {
        if (navigation != null) {
            navigation.setParallelOffRouteEnable(enable);
        }
    }

    public void setSettingWindowActive(boolean active) {
        if (navigation != null) {
            navigation.setSettingWindowActive(active);
        }
    }

    public void updatePassengerTraceId(String passengerTraceId) {
        if (navigation != null) {
            navigation.updatePassengerTraceId(passengerTraceId);
        }
    }

    public String getPrimaryText() {
        return navigation == null ? "" : navigation.getPrimaryText();
    }

    public String getSecondaryText() {
        return navigation == null ? "" : navigation.getSecondaryText();
    }

    public String getFirstVoiceContent() {
        return navigation == null ? "" : navigation.getFirstVoiceContent();
    }

    public String getNextBroadcast() {
        return navigation == null ? "" : navigation.getNextBroadcast();
    }

    public String getLinkId() {
        return navigation == null ? "" : navigation.getLinkId();
    }

    public boolean isSoundPlaying() {
        return navigation != null && navigation.isSoundPlaying();
    }

    public boolean isMandatoryLocalNav() {
        return navigation != null && navigation.IsMandatoryLocalNav();
    }

    public boolean isSimulating() {
        return navigation != null && navigation.isSimulating();
    }

    public List<com.didi.map.base.TrafficEventRoutePoint> getTrafficEventRoutePoints(long eventId) {
        return navigation == null ? new ArrayList<com.didi.map.base.TrafficEventRoutePoint>()
                : navigation.getTrafficEventRoutePoints(eventId);
    }

    public com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId) {
        return navigation == null ? null : navigation.getMultiRouteEtaEdaInfo(routeId);
    }

    /**
     * How the map shows the drive: the light route view of an order page, or full navigation
     * seen from above (2D), behind the car (3D), or behind the car with north kept up.
     */
    public enum ViewMode {
        LIGHT,
        FULL_2D,
        FULL_3D,
        FULL_3D_NORTH
    }

    /**
     * Why a route is searched: to draw it, to navigate it, to follow the passenger's route, or
     * because the destination or a pass point changed.
     */
    public enum SearchNavigationRouteScene {
        CALC_TYPE_DRAW_LINE,
        CALC_TYPE_DRAW_NAV,
        CALC_TYPE_SYNC_PASSENGER,
        CALC_TYPE_DRIVER_CHANGE_DESTINATION,
        CALC_TYPE_PASSENGER_CHANGE_DESTINATION,
        CALC_TYPE_CHANGE_PASSPOINT,
        CALC_TYPE_CHANGE_PASSPOINT_AND_DEST
    }

    /**
     * The road a driver tells navigation he is on: the main road or the side road beside it, or
     * the upper or lower deck of a bridge.
     */
    public enum RoadType {
        MAIN_ROAD,
        SERVING_ROAD,
        UPSTAIRS,
        DOWNSTAIRS
    }
}

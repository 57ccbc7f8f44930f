/*
 * Translates between the app's common navigation types and the map engine's navigation types, in
 * both directions, through stateless static methods. Data converters copy fields one for one
 * between paired classes, often under different field names. Callback adapters wrap a common
 * listener in an engine callback interface, forwarding some engine events and dropping others. A
 * route plan goes through a round trip: toNaviRoute hides the engine descriptor inside a
 * NaviRouteDelegate, and toNavigationPlanDescriptor takes it back out. Most converters return null
 * for null input, but several callback wrappers instead return a live object that checks its
 * listener on each event.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.didiadapter.NaviRouteDelegate;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ICalculateDeltaZoomLevelCallback;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.MissionInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassNaviMode;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.hawaii.DidiRoutePersonalCallback;
import com.didi.map.hawaii.DidiSCTXRouteDriver;
import com.didi.map.hawaii.DidiSCTXRoutePassenger;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DiDiAdapter {

    /**
     * Always returns a callback, even for a null listener; such a callback takes route events and
     * drops them. Each of the three engine points goes through Converter.toCommonLatLng before it
     * reaches onRouteChanged.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback toSctxRouteChangeCallback(
            final ISctxRouteChangeCallback listener) {
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {

            @Override
            public void onRouteComing(LatLng carLatLng, LatLng destLatlng, LatLng haseDepartLl) {
                if (listener != null) {
                    listener.onRouteChanged(Converter.toCommonLatLng(carLatLng),
                            Converter.toCommonLatLng(destLatlng), Converter.toCommonLatLng(haseDepartLl));
                }
            }
        };
    }

    /**
     * Its body matches toSctxRouteChangeCallback line for line, so callers get the same behaviour
     * from either method.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback toDidiSctxRouteChangeCallback(final ISctxRouteChangeCallback listener) {
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {

            @Override
            public void onRouteComing(LatLng carLatLng, LatLng destLatlng, LatLng haseDepartLl) {
                if (listener != null) {
                    listener.onRouteChanged(Converter.toCommonLatLng(carLatLng),
                            Converter.toCommonLatLng(destLatlng), Converter.toCommonLatLng(haseDepartLl));
                }
            }
        };
    }

    /**
     * Unlike the route-change wrappers, a null callback gives a null result here rather than a
     * wrapper that does nothing. The zoom delta is passed on unchanged.
     */
    public static DriverController.CalculateDeltaZoomLevelCallback toCalculateDeltaZoomLevelCallback(
            final ICalculateDeltaZoomLevelCallback callback) {
        return callback == null ? null : new DriverController.CalculateDeltaZoomLevelCallback() {
            @Override
            public void onResult(float deltaZoomLevel) {
                callback.onResult(deltaZoomLevel);
            }
        };
    }

    /**
     * Copies four fields by a fixed pairing whose names differ between the two classes. A change
     * to either class must keep this pairing, because no value is converted or checked on the way.
     */
    public static DriverProperty toDriverProperty(
            com.didi.common.navigation.data.DriverProperty domain) {
        if (domain == null) {
            return null;
        }
        DriverProperty entity = new DriverProperty();
        entity.driverId = domain.timestamp;
        entity.driverPhoneNumber = domain.key;
        entity.driverTicket = domain.value;
        entity.traverId = domain.source;
        return entity;
    }

    /**
     * The delegate keeps the engine descriptor, which lets toNavigationPlanDescriptor unwrap it
     * later from the NaviRoute.
     */
    public static NaviRoute toNaviRoute(NavigationPlanDescriptor planDescriptor) {
        if (planDescriptor == null) {
            return null;
        }
        NaviRouteDelegate naviRouteDelegate = new NaviRouteDelegate(planDescriptor);
        return new NaviRoute(naviRouteDelegate);
    }

    /**
     * A null list gives null, but an empty list gives an empty list. Null entries are dropped,
     * because toNaviRoute returns null for them, so positions can shift: [d0, null, d2] comes back
     * as two routes, with d2's route at index 1.
     */
    public static ArrayList<NaviRoute> toNaviRoutes(ArrayList<NavigationPlanDescriptor> planDescriptors) {
        if (planDescriptors == null) {
            return null;
        }
        ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
        // The size is read once, so the source list must not change while this loop runs.
        for (int i = 0, size = planDescriptors.size(); i < size; i++) {
            NavigationPlanDescriptor descriptor = planDescriptors.get(i);
            NaviRoute naviRoute = toNaviRoute(descriptor);
            if (naviRoute != null) {
                naviRoutes.add(naviRoute);
            }
        }
        return naviRoutes;
    }

    /**
     * Copies the lane descriptor's fields across by a fixed pairing. The map point is the only
     * value that is converted, through Converter.toCommonLatLng.
     */
    public static LaneInfo toLaneInfo(NavigationLaneDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        LaneInfo domain = new LaneInfo();
        domain.laneName = descriptor.newFlag;
        domain.iconUrl = descriptor.flag;
        domain.arrowBitmap = descriptor.bitmap;
        domain.laneType = descriptor.startIndex;
        domain.position = Converter.toCommonLatLng(descriptor.mapPoint);
        return domain;
    }

    /**
     * Reverses toNavigationNodeDescriptor: index pairs with coorIndex and pointType pairs with
     * passPointIndex. The two methods must keep that pairing in step for waypoints to survive a
     * round trip.
     */
    public static WayPoint toWayPoint(NavigationNodeDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        WayPoint domain = new WayPoint();
        domain.index = descriptor.coorIndex;
        domain.pointType = descriptor.passPointIndex;
        domain.position = Converter.toCommonLatLng(descriptor.targetPoint);
        return domain;
    }

    /**
     * Both null and empty input give null, not an empty list as toNaviRoutes does. Null entries
     * stay in place as null WayPoints, so the output always has the same length and order as the
     * input.
     */
    public static List<WayPoint> toWayPoints(List<NavigationNodeDescriptor> descriptors) {
        if (descriptors == null || descriptors.isEmpty()) {
            return null;
        }
        int size = descriptors.size();
        List<WayPoint> domains = new ArrayList<>(size);
        for (NavigationNodeDescriptor nodeDescriptor : descriptors) {
            domains.add(toWayPoint(nodeDescriptor));
        }
        return domains;
    }

    /**
     * The marker argument is never passed on, so every marker gets the views that the common
     * adapter's a(), c() and b() return. The body matches toDidiMultiInfoWindowAdapter.
     */
    public static DidiMap.MultiPositionInfoWindowAdapter toDidiInfoWindowAdapter(
            final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) {
            return null;
        }
        return new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return adapter.a();
            }

            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.c();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.b();
            }
        };
    }

    /**
     * Builds a fresh common MissionInfo. The three list fields are always set to new lists, so a
     * result that is not null never has a null button or point list, though a list may be empty.
     */
    public static MissionInfo toMissionInfo(com.didi.navi.outer.model.MissionInfo didiMissionInfo) {
        if (didiMissionInfo == null) {
            return null;
        }
        MissionInfo missionInfo = new MissionInfo();
        // The engine's mission carries no id, and the common one no duration.
        missionInfo.distance = didiMissionInfo.getTotalDistance();
        missionInfo.startTime = didiMissionInfo.getStartTime();
        missionInfo.title = didiMissionInfo.getTitle();
        missionInfo.subtitle = didiMissionInfo.getSubtitle();
        missionInfo.endTime = didiMissionInfo.getEndTime();
        missionInfo.buttons = new ArrayList<MissionInfo.ButtonInfo>();
        // The loop reads getButtons() directly with no null check, so a null button list from the
        // source throws. The same holds for the point lists below.
        for (com.didi.navi.outer.model.MissionInfo.ButtonInfo buttonInfo : didiMissionInfo.getButtons()) {
            MissionInfo.ButtonInfo result = new MissionInfo.ButtonInfo();
            result.label = buttonInfo.getLabel();
            result.actionUrl = buttonInfo.getAction();
            result.type = buttonInfo.getButtonType();
            result.code = buttonInfo.getButtonStyle();
            missionInfo.buttons.add(result);
        }
        missionInfo.routePoints = new ArrayList<com.didi.common.map.model.LatLng>();
        for (GeoPoint geoPoint : didiMissionInfo.getRoutePoints()) {
            // Engine points store degrees times one million as integers, so dividing by 1e6
            // restores degrees. For example, a latitudeE6 of 39904200 becomes 39.9042.
            com.didi.common.map.model.LatLng latLng = new com.didi.common.map.model.LatLng(geoPoint.getLatitudeE6() / 1e6, geoPoint.getLongitudeE6() / 1e6);
            missionInfo.routePoints.add(latLng);
        }
        missionInfo.passPoints = new ArrayList<com.didi.common.map.model.LatLng>();
        for (GeoPoint geoPoint : didiMissionInfo.getWaypoints()) {
            com.didi.common.map.model.LatLng latLng = new com.didi.common.map.model.LatLng(geoPoint.getLatitudeE6() / 1e6, geoPoint.getLongitudeE6() / 1e6);
            missionInfo.passPoints.add(latLng);
        }
        return missionInfo;
    }


    /**
     * Always returns a logger, even when navLogger is null; such a logger drops every message.
     * Level and text are passed through unchanged.
     */
    public static NavigationLogger toNavigationLogger(final NavLogger navLogger) {
        return new NavigationLogger() {
            @Override
            public void onLog(int level, String logInfo) {
                if (navLogger != null) {
                    navLogger.onLog(level, logInfo);
                }
            }
        };
    }

    public static DidiMap.MultiPositionInfoWindowAdapter toDidiMultiInfoWindowAdapter(final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) {
            return null;
        }
        return new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return adapter.a();
            }

            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.c();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.b();
            }
        };
    }

    /**
     * A null listener gives no getter at all. Otherwise each engine request asks the listener for
     * its current location at that moment, with no caching, and a null location comes back as a
     * null descriptor.
     */
    public static OnLastLocationGetter toLastLocationGetter(final ILocationChangedListener listener) {
        if (listener == null) {
            return null;
        }
        return new OnLastLocationGetter() {
            @Override
            public NavigationGpsDescriptor getLastLocation() {
                GpsLocation location = listener.getLocation();
                return toNavigationGpsDescriptor(location);
            }
        };
    }

    /**
     * Copies the fix field by field with no unit conversion, so units must already match on both
     * sides. The only renamed field is bearing, which becomes heading.
     */
    public static NavigationGpsDescriptor toNavigationGpsDescriptor(GpsLocation gpsLocation) {
        if (gpsLocation == null) {
            return null;
        }
        NavigationGpsDescriptor descriptor = new NavigationGpsDescriptor();
        descriptor.latitude = gpsLocation.lat;
        descriptor.longitude = gpsLocation.lng;
        descriptor.satelliteCount = gpsLocation.satelliteCount;
        descriptor.accuracy = gpsLocation.accuracy;
        descriptor.time = gpsLocation.time;
        descriptor.altitude = gpsLocation.altitude;
        descriptor.speed = gpsLocation.speed;
        descriptor.heading = gpsLocation.bearing;
        descriptor.provider = gpsLocation.provider;
        return descriptor;
    }

    /**
     * A null callback gives null. Otherwise the returned adapter forwards a subset of engine
     * events, some under new names and some with converted arguments. Every method with an empty
     * body drops its event, so the common callback never hears of it.
     */
    public static NavigationCallback toNavigationCallback
            (final INavigationCallback callback) {
        if (callback == null) {
            return null;
        }
        return new NavigationCallback() {

            // The route selection and its traffic points are not forwarded.
            @Override
            public void onSelectRoute(String routeId, List<LatLng> trafficPoints) {
            }

            @Override
            public void onUpdateDrivingRoadName(String roadName) {
                callback.onUpdateDrivingRoadName(roadName);
            }

            @Override
            public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> traffNodes) {

            }

            // The distance array is passed as the same reference, so the engine and the common
            // callback share it.
            @Override
            public void onTurnDirection(int direction, long[] distance) {
                callback.onTurnDirection(direction, distance);
            }

            @Override
            public void onTurnStart() {
                callback.onTurnStart();
            }

            @Override
            public void onTurnCompleted() {
                callback.onTurnCompleted();
            }

            @Override
            public void onSetNextRoadName(String roadName) {
                callback.onSetNextRoadName(roadName);
            }

            @Override
            public void onSetDistanceToNextEvent(int distance) {
                callback.onSetDistanceToNextEvent(distance);
            }

            @Override
            public void onSetDistanceTotalLeft(int left) {
                callback.onSetDistanceTotalLeft(left);
            }

            @Override
            public void onSetTrafficEvent(List<Long> traffic) {

            }

            @Override
            public void onRoute(boolean onRoute) {

            }

            @Override
            public void onShowCameraEnlargement(String pictureName, Drawable drawable) {
                callback.onShowCameraEnlargement(pictureName, drawable);
            }

            @Override
            public void onHideCameraEnlargement() {
                callback.onHideCameraEnlargement();
            }

            @Override
            public void onShowCrossingEnlargement(String pictureName, Drawable drawable, int repeatCount) {
                callback.onShowCrossingEnlargement(pictureName, drawable, repeatCount);
            }

            @Override
            public void onHideCrossingEnlargement() {
                callback.onHideCrossingEnlargement();
            }

            // Engine lane-picture events reach the common side as onLaneInfoUpdate, carrying a
            // converted LaneInfo in place of the engine descriptor.
            @Override
            public void onShowLanePicture(String identify, NavigationLaneDescriptor laneInfo) {
                // The lane descriptor is converted first. A null descriptor arrives as a null
                // LaneInfo.
                callback.onLaneInfoUpdate(identify, DiDiAdapter.toLaneInfo(laneInfo));
            }

            // The three arguments go on in order without conversion.
            @Override
            public void onHideLanePicture(int inClosePic, int pLeft, long tLeft) {
                callback.onHideLanePicture(inClosePic, pLeft, tLeft);
            }

            @Override
            public void onOffRoute(int times) {
                callback.onOffRoute(times);
            }

            @Override
            public void onNearRoad(boolean nearRoad) {
                callback.onNearRoad(nearRoad);
            }

            @Override
            public void onHighWayEntry(String roadName) {
                callback.onHighWayEntry(roadName);
            }

            @Override
            public void onHighWayExit(String roadName) {
                callback.onHighWayExit(roadName);
            }

            @Override
            public void onEnterMountainRoad() {
                callback.onEnterMountainRoad();
            }

            @Override
            public void onExitMountainRoad() {
                callback.onExitMountainRoad();
            }

            @Override
            public void onShowCamera(String identify, ArrayList<NavigationCameraDescriptor> cameraInfos) {

            }

            @Override
            public void onHideCamera() {

            }

            @Override
            public void onUpdateMapView(String name, NavigationAttachResult attachResult, NavigationEventDescriptor attachEvent) {

            }

            @Override
            public void onShowToastText(int i, String st) {

            }

            // Arrival is renamed to onArrivalInfo, and the engine's NavArrivedEventBackInfo is
            // passed through unconverted. The common callback therefore depends on that engine
            // type.
            @Override
            public void onArriveDestination(NavArrivedEventBackInfo info) {
                callback.onArrivalInfo(info);
            }

            // Arrivals at pass points are not forwarded, only arrival at the destination.
            @Override
            public void onPassPassed(String passName, NavArrivedEventBackInfo info) {
            }

            @Override
            public void onTrafficGetFinish(NavigationTrafficResult traffic) {

            }

            @Override
            public void onHideServiceInfo() {

            }

            @Override
            public void onChangeVehicleGray(boolean change) {

            }

            @Override
            public void showTrafficEvent() {

            }

            @Override
            public void onSatelliteValidCountChanged(int currentNum) {
                callback.onSatelliteValidCountChanged(currentNum);
            }

            @Override
            public void onGpsStatusChanged(boolean gpsWeak) {
                callback.onGpsStatusChanged(gpsWeak);
            }

            // Only this event builds a new common object per call. Each broadcast creates a fresh
            // TtsText, so the callback can keep it.
            @Override
            public void onVoiceBroadcast(final String voiceText) {

                // Only the spoken text is carried over. The type is fixed at 0 and the audio path at
                // null, because the engine event gives nothing else.
                TtsText textInfo = new TtsText();
                textInfo.audioPath = null;
                textInfo.type = 0;
                textInfo.text = voiceText;

                callback.onVoiceBroadcast(textInfo);
            }

            @Override
            public void onRecomputeRouteStarted() {
                callback.onRecomputeRouteStarted();
            }

            @Override
            public void onRecomputeRouteFinished(boolean success) {
                callback.onRecomputeRouteFinished(success);
            }

            @Override
            public void onArrivingFreeWay() {

            }

            @Override
            public void onGpsSignalLow(boolean gpslow) {

            }

            @Override
            public void onGpsSwitched(boolean isGpsOpen) {
                callback.onGpsSwitched(isGpsOpen);
            }

            @Override
            public void onCarPositionChange(int x, int y, float angle) {

            }

            @Override
            public void onShowWarningSchool(com.didi.map.outer.model.LatLng latLng) {

            }

            @Override
            public void onHideWarningSchool() {

            }

            @Override
            public void onShowServiceInfo(NavigationServiceDescriptor serviceDescriptor) {

            }
        };
    }

    /**
     * A null callback gives null. Search results are converted through toNaviRoutes before
     * delivery, so a null engine list reaches the callback as null, and null descriptors are left
     * out of the list.
     */
    public static SearchRouteCallback toSearchRouteCallback(
            final ISearchRouteCallback callback) {
        if (callback == null) {
            return null;
        }
        return new SearchRouteCallback() {

            @Override
            public void onBeginToSearch() {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> descriptors, String errorInfo) {
                ArrayList<NaviRoute> naviRouteList = toNaviRoutes(descriptors);
                callback.
                        onFinishToSearch(naviRouteList, errorInfo);
            }
        };
    }

    public static SearchOffRouteCallback toSearchOffRouteCallback(
            final ISearchOffRouteCallback callback) {
        if (callback == null) {
            return null;
        }
        return new SearchOffRouteCallback() {
            // The engine's search phase is dropped, because the common callback's onBeginToSearch
            // takes no argument.
            @Override
            public void onBeginToSearch(int phase) {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> descriptors, String tip, boolean match) {
                ArrayList<NaviRoute> naviRouteList = toNaviRoutes(descriptors);
                callback.onFinishToSearch(naviRouteList, tip);
            }

            // Passenger sync-route results are ignored, and so is the request timeout below. Of
            // the off-route failure events, only onOffRouteRetryFail reaches the common callback.
            @Override
            public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> arrayList, String s) {

            }

            @Override
            public void onNavigationFence() {
                callback.onNavigationFence();
            }

            @Override
            public void onOffRouteRetryFail() {
                callback.onOffRouteRetryFail();
            }

            @Override
            public void onOffRouteRequestTimeOut() {

            }
        };
    }

    /**
     * Mirrors toWayPoints in the other direction: null or empty input gives null, and a null
     * waypoint becomes a null descriptor at the same position.
     */
    public static List<NavigationNodeDescriptor> toNavigationNodeDescriptors(List<WayPoint> wayPoints) {
        if (wayPoints == null || wayPoints.isEmpty()) {
            return null;
        }
        int size = wayPoints.size();
        List<NavigationNodeDescriptor> descriptors = new ArrayList<>(size);
        for (WayPoint wayPoint : wayPoints) {
            descriptors.add(toNavigationNodeDescriptor(wayPoint));
        }
        return descriptors;
    }

    public static NavigationNodeDescriptor toNavigationNodeDescriptor(WayPoint wayPoint) {
        if (wayPoint == null) {
            return null;
        }
        NavigationNodeDescriptor descriptor = new NavigationNodeDescriptor();
        descriptor.coorIndex = wayPoint.index;
        descriptor.passPointIndex = wayPoint.pointType;
        // The position goes through Converter.convertToDidiLatLng, the reverse of the
        // toCommonLatLng call in toWayPoint.
        descriptor.targetPoint = Converter.convertToDidiLatLng(wayPoint.position);
        return descriptor;
    }

    /**
     * Copies three values by a fixed pairing between differently named fields, with no scaling or
     * range check. A value keeps the same number on both sides whatever unit either field name
     * suggests.
     */
    public static NavigationWrapper.NavigationPlanConfig toNavigationPlanConfig(DidiConfig didiConfig) {
        if (didiConfig == null) {
            return null;
        }
        NavigationWrapper.NavigationPlanConfig planConfig = new NavigationWrapper.NavigationPlanConfig();
        planConfig.searchRadius = didiConfig.connectTimeout;
        planConfig.maxRetryCount = didiConfig.retryCount;
        planConfig.searchRadiusLimit = didiConfig.readTimeout;
        return planConfig;
    }

    /**
     * Only a route built by toNaviRoute, whose delegate is a NaviRouteDelegate, gives back a
     * descriptor. A null route, a null delegate or any other delegate type gives null, because
     * instanceof is false for null.
     */
    public static NavigationPlanDescriptor toNavigationPlanDescriptor(NaviRoute route) {
        if (route != null && route.getDelegate() instanceof NaviRouteDelegate) {
            return ((NaviRouteDelegate) route.getDelegate()).getPlanDescriptor();
        }

        return null;
    }

    /**
     * Order id, business type and stage are passed to the constructor in that order. The
     * constructor's parameter order must match them.
     */
    public static NavigationExtendInfo toNavigationExtendInfo(Order order) {
        if (order == null) {
            return null;
        }
        return new NavigationExtendInfo(order.orderId, order.bizType, order.orderStage);
    }

    /**
     * The result is a plain int for the engine and can only be 0 or 1.
     */
    public static int toPassNaviType(PassNaviMode naviMode) {
        if (naviMode == null) {
            return 0;
        }
        // Any mode other than NAVI_MODE maps to 1, and NAVI_MODE maps to 0. A null mode also maps
        // to 0.
        return naviMode.getMode() != PassNaviMode.NAVI_MODE ? 1 : 0;
    }

    /**
     * Always returns a callback; a null listener is checked at each result, and the result is
     * dropped when the listener is null.
     */
    public static DidiRoutePersonalCallback toRoutePersonalCallback(final IRoutePersonalCallback callback) {
        return new DidiRoutePersonalCallback() {
            @Override
            public void onRoutePersonalResult(int i, String s) {
                if (callback != null) {
                    callback.onRoutePersonalResult(i, s);
                }
            }
        };
    }

    /**
     * The two enum types differ, so values are matched by their toString text. Six engine
     * constants are checked in turn, and any other text gives null. For example, a common value
     * whose toString is "DIDI_NATIVE" returns the engine's DIDI_NATIVE.
     */
    public static DidiSCTXRouteDriver.DriverNavType toDidiDriverNavType(DriverNavType navType) {
        if (navType == null) {
            return null;
        }

        if (navType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE;
        }

        if (navType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD;
        }

        if (navType.toString().equals(DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD;
        }

        if (navType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE;
        }

        if (navType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD;
        }

        if (navType.toString().equals(DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE;
        }
        return null;
    }

    /**
     * Unlike the other converters, this has no null guard. A null options, or a null
     * passengerOrderParam, endPosition or startPosition, throws NullPointerException.
     */
    public static PassengerRouteReq toPassengerRouteReq(DidiNavigation.RouteSearchOptions options) {
        // Fills the builder field by field from the options and then builds once. Fields not set
        // here are left at whatever the builder starts with.
        PassengerRouteReq.Builder builder = new PassengerRouteReq.Builder();
        builder.setRouteType(options.passengerOrderParam.getRouteType());
        PassengerRouteReq.DoublePoint destination = new PassengerRouteReq.DoublePoint();
        // Coordinates are narrowed from double to float. For longitudes between 64 and 128
        // degrees, a float can only hold steps of about 7.6e-6 degrees (2 to the minus 17th), so
        // finer digits are rounded away.
        destination.setLatitude((float) options.endPosition.latitude);
        destination.setLongitude((float) options.endPosition.longitude);
        destination.setName(options.endName);
        // The POI id is written straight to the public uid field, because the name and coordinates
        // have setters but the id has none.
        destination.uid = options.endPoiId;
        builder.setDestination(destination);
        PassengerRouteReq.DoublePoint origin = new PassengerRouteReq.DoublePoint();
        origin.setLatitude((float) options.startPosition.latitude);
        origin.setLongitude((float) options.startPosition.longitude);
        origin.setName(options.startName);
        origin.uid = options.startPoiId;
        builder.setOrigin(origin);
        // Values go into request fields under different names: the token fills the user id, and
        // the passenger phone fills the extra info.
        builder.setOrderId(options.orderId);
        builder.setUserId(options.token);
        builder.setExtraInfo(options.passengerPhone);
        // The passenger id is parsed as a long for setDeadline. A null or empty id skips this
        // step. A non-numeric one such as "12a" throws NumberFormatException, which is logged and
        // swallowed, so the request is still built, just without that value.
        if (!TextUtils.isEmpty(options.passengerId)) {
            try {
                builder.setDeadline(Long.valueOf(options.passengerId));
            } catch (NumberFormatException e) {
                Logger.e("NumberFormatException convert passenger failed " + options.passengerId);
            }
        }

        // Two more values cross under different names: needTraffic feeds the highway preference
        // and expectedRouteId feeds the expire time.
        builder.setPreferHighway(options.needTraffic);
        builder.setExpireTime(options.expectedRouteId);
        // The request always names its caller as "android.sdk", whatever the options say.
        builder.setCarType("android.sdk");
        return builder.build();
    }


    /**
     * A null list gives null, and an empty list gives an empty list. Each point goes through the
     * same Converter.convertToDidiLatLng call that toNavigationNodeDescriptor uses.
     */
    public static ArrayList<LatLng> toLatLngs(List<com.didi.common.map.model.LatLng> points) {
        if (points == null) {
            return null;
        }

        ArrayList<LatLng> latLngs = new ArrayList<>();
        // The size is read once, so the list must not change while this loop runs.
        for (int i = 0, size = points.size(); i < size; i++) {
            LatLng latLng = Converter.convertToDidiLatLng(points.get(i));
            // Points that Converter.convertToDidiLatLng turns into null are skipped, so the output may be shorter
            // than the input.
            if (latLng != null) {
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }
}

/*
 * Wraps one navigation engine behind a single object. The constructor asks
 * NavigationDelegateFactory for an INavigationDelegate that fits the map's vendor, and almost
 * every public method forwards to that delegate after a null check. When the delegate is null, a
 * method does nothing or returns false, 0, -1 or null, depending on its return type. The delegate
 * field is shared state that the vendor-change listener replaces, and nothing here re-applies
 * earlier settings, listeners or the line width of 10 to the replacement. Route searches use
 * calculateRoute on the current delegate, while the static searchExtraRoute builds its own
 * delegate on each call.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverOrderRouteReqParam;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

import java.util.List;

public class DidiNavigation {
    public static final String routePlanTag = "tag_route_plan";
    public static final String logTag = "DidiNavigation";

    /**
     * Public, and reassigned by the vendor-change listener, so a reference read once can go stale
     * after the map's vendor changes. It is null whenever the factory could not build an engine.
     */
    public INavigationDelegate delegate;
    public Line routeLine;
    /**
     * Always the application context taken from the constructor argument, never the caller's own
     * context.
     */
    public Context context;

    /**
     * The map given to the constructor; the vendor-change listener reads the context from this
     * field and passes the map to the factory.
     */
    public Map map;

    /**
     * Both arguments are dereferenced before any check, so neither may be null. The anonymous
     * vendor listener registered below holds a reference to this object.
     */
    public DidiNavigation(Context context, Map mapView) {
        // create returns null for vendors it does not handle and when even the fallback fails. The
        // line width is then not applied.
        delegate = NavigationDelegateFactory.create(context.getApplicationContext(), mapView);
        if (delegate != null) {
            delegate.setNavigationLineWidth(10);//导航路线宽度
        }
        this.map = mapView;
        this.context = context.getApplicationContext();

        //切换地图供应商时，销毁老的delegate并创建新的delegate
        mapView.addOnMapVendorChangeListener(new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor mapVendor) {
                // The old delegate is destroyed before the factory runs, so the old and new
                // engines never both stay live on this map.
                if (null != delegate) {
                    delegate.onDestroy();
                }
                // The factory can return null, so delegate may become null here. A later vendor
                // change creates a new delegate again.
                delegate = NavigationDelegateFactory.create(map.getContext().getApplicationContext(),
                        map
                );
            }
        });
    }

    /**
     * May return null, and the returned object can be replaced later by a vendor change.
     */
    public INavigationDelegate getDelegate() {
        return this.delegate;
    }

    public static class NaviRouteType {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
    }


    /**
     * Returns false without calling callback when the options, either end point or the delegate is
     * missing; otherwise it returns the delegate's own answer.
     */
    public boolean calculateRoute(RouteSearchOptions routeSearchOptions, ISearchRouteCallback callback) {
        if (routeSearchOptions == null || routeSearchOptions.startPosition == null || routeSearchOptions.endPosition == null || delegate == null) {
            return false;
        }

        // Builds a location from the start point only when none was given, and stores it in the
        // caller's options object, so reusing those options later keeps this location. Example:
        // start (39.9, 116.4) with accuracy 15 and bearing 90 gives gpsLocation lat 39.9, lng
        // 116.4, accuracy 15 and bearing 90, with altitude and time copied from altitude and
        // locationTime.
        if (routeSearchOptions.gpsLocation == null) {
            GpsLocation gpsLocation = new GpsLocation();
            gpsLocation.lat = routeSearchOptions.startPosition.latitude;
            gpsLocation.lng = routeSearchOptions.startPosition.longitude;
            gpsLocation.altitude = routeSearchOptions.altitude;
            gpsLocation.accuracy = routeSearchOptions.accuracy;
            gpsLocation.bearing = routeSearchOptions.bearing;
            gpsLocation.time = routeSearchOptions.locationTime;
            routeSearchOptions.gpsLocation = gpsLocation;
        }

        return delegate.calculateRoute(routeSearchOptions, callback);
    }


    /**
     * 算路请求参数封装
     */
    public static class RouteSearchOptions {
        /**
         * Values for searchMode, which starts at MODE_ZERO.
         */
        public static final int MODE_ZERO = 0;
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;

        /**
         * When this is null at calculateRoute time, it is built from startPosition and the
         * accuracy, altitude, bearing and locationTime fields below.
         */
        public GpsLocation gpsLocation;
        public LatLng startPosition;
        public LatLng endPosition;
        public ISearchRouteCallback callback;
        public PassengerOrderRouteReqParam passengerOrderParam;
        public DriverOrderRouteReqParam driverOrderParam;
        /**
         * Apart from searchMode and needTraffic (true), every field starts as null, 0 or false
         * until a caller sets it.
         */
        public int searchMode = MODE_ZERO;
        public boolean needTraffic = true;
        public String orderId;
        public String traceId;
        public String productId;
        public String startName;
        public String endName;
        public String startPoiId;
        public boolean isPassenger;
        public int accuracy;
        public double altitude;
        public float bearing;
        public long locationTime;
        public String endPoiId;
        public String cityId;
        public int bizType;
        public int routeCount;
        public String extraParams;
        public boolean isMultiRoute;
        public int routeType;
        public long requestTime;
        // What a passenger's route request carries besides the places: who asks (the passenger's
        // id, token and phone) and the route that is expected (0 for none).
        public String passengerId;
        public String token;
        public String passengerPhone;
        public long expectedRouteId;

        /**
         * Leaves gpsLocation null, so calculateRoute derives it from startPosition.
         */
        public RouteSearchOptions(LatLng startPosition, LatLng endPosition) {
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        /**
         * With a non-null gpsLocation, calculateRoute sends that location unchanged, even if it
         * does not match startPosition.
         */
        public RouteSearchOptions(GpsLocation gpsLocation, LatLng startPosition, LatLng endPosition) {
            this.gpsLocation = gpsLocation;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

    }


    /**
     * The start point is built from curLocation's lat and lng, and curLocation itself becomes
     * gpsLocation. All other options keep their defaults, such as needTraffic true and searchMode
     * MODE_ZERO. The options go straight to the delegate rather than through calculateRoute.
     * Returns false on null input or when there is no delegate.
     */
    @Deprecated
    public boolean calculateRouteFromLocation(GpsLocation curLocation, LatLng endPosition,
            ISearchRouteCallback mISearchRouteCallback) {
        if (curLocation == null || endPosition == null || delegate == null) {
            return false;
        }

        //只更新起点位置和的终点位置
        RouteSearchOptions mRouteSearchOptions = new RouteSearchOptions(curLocation, new LatLng(curLocation.lat,curLocation.lng), endPosition);

        return delegate.calculateRoute(mRouteSearchOptions, mISearchRouteCallback);
    }

    /**
     * This and the plain setters and actions below do nothing when there is no delegate, and they
     * report no error.
     */
    public void animateToCarPosition() {
        if (delegate != null) {
            delegate.animateToCarPosition();
        }
    }

    public void setDestinationPosition(LatLng position) {
        if (delegate != null) {
            delegate.setDestinationPosition(position);
        }
    }

    public void setStartPosition(LatLng position) {
        if (delegate != null) {
            delegate.setStartPosition(position);
        }
    }

    public void setKeDaXunFei(boolean düxEnable) {
        if (delegate != null) {
            delegate.setKeDaXunFei(düxEnable);
        }
    }

    public void setIsPassNavi(boolean naviEndvice) {
        if (delegate != null) {
            delegate.setIsPassNavi(naviEndvice);
        }
    }

    public void setNaviRouteType(int naviRouteType) {
        if (delegate != null) {
            delegate.setNaviRouteType(naviRouteType);
        }
    }

    public void setNaviType(NaviTypeEnum naviOrEndNaviEnum) {
        if (delegate != null) {
            delegate.setNaviType(naviOrEndNaviEnum);
        }
    }

    public void chooseOldRoute() {
        if (delegate != null) {
            delegate.chooseOldRoute();
        }
    }

    public void chooseNewRoute() {
        if (delegate != null) {
            delegate.chooseNewRoute();
        }
    }

    /**
     * Reports day mode (false) when there is no delegate.
     */
    public boolean isNowNightMode() {
        return delegate != null && delegate.isNowNightMode();
    }

    /**
     * Returns false both when there is no delegate and when the delegate itself returns false, so
     * the two cases look the same to a caller.
     */
    public boolean simulateNavi() {
        if (delegate != null) {
            return delegate.simulateNavi();
        } else {
            return false;
        }
    }

    public void switchToRoadType(boolean flag) {
        if (delegate != null) {
            delegate.switchToRoadType(flag);
        }
    }

    /**
     * Forwards to the delegate's playMannalVoice, and returns false when there is no delegate.
     */
    public boolean playManualVoice() {
        if (delegate != null) {
            return delegate.playMannalVoice();
        }
        return false;
    }

    /**
     * Returns 0 when there is no delegate.
     */
    public int getNaviTime() {
        if (delegate != null) {
            return delegate.getNaviTime();
        }
        return 0;
    }

    /**
     * Returns null when there is no delegate, so callers must check the result before use.
     */
    public LatLng getCarPosition() {
        if (delegate != null) {
            return delegate.getCarPosition();
        }
        return null;
    }

    /**
     * Returns 0 when there is no delegate.
     */
    public int getNaviBarHight() {
        if (delegate != null) {
            return delegate.getNaviBarHight();
        }

        return 0;
    }

    /**
     * 停止算路计算
     */
    public void stopCalcuteRouteTask() {
        if (delegate != null) {
            delegate.stopCalcuteRouteTask();
        }
    }

    /**
     * Returns null when there is no delegate.
     */
    public LatLng getReportCarPosition() {
        if (delegate != null) {
            return delegate.getReportCarPosition();
        }
        return null;
    }

    public void setTrafficDataForPush(byte[] traffic_data_for_push) {
        if (delegate != null) {
            delegate.setTrafficDataForPush(traffic_data_for_push);
        }
    }

    public void setMarkerOvelayVisible(boolean visible) {
        if (delegate != null) {
            delegate.setMarkerOvelayVisible(visible);
        }

    }

    public void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter mapView) {
        if (delegate != null) {
            delegate.showCarMarkerInfoWindow(mapView);
        }
    }

    public void hideCarMarkerInfoWindow() {
        if (delegate != null) {
            delegate.hideCarMarkerInfoWindow();
        }
    }

    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (delegate != null) {
            delegate.setCrossingEnlargePictureEnable(enable);
        }
    }


    public void stopNavi() {
        if (delegate != null) {
            delegate.stopNavi();
        }
    }

    public void stopSimulateNavi() {
        if (delegate != null) {
            delegate.stopSimulateNavi();
        }
    }

    /**
     * selectedRoute is not checked here; the delegate decides what a null route means. Returns
     * false when there is no delegate.
     */
    public boolean startNavi(NaviRoute selectedRoute) {
        boolean result = false;
        if (delegate != null) {
            result = delegate.startNavi(selectedRoute);
        }
        return result;
    }

    public void removeNavigationOverlay() {
        if (delegate != null) {
            delegate.removeNavigationOverlay();
        }
    }

    /**
     * Calls onDestroy on the current delegate but keeps the reference and leaves the vendor-change
     * listener registered, so a later vendor change still builds a new delegate.
     */
    public void destroy() {
        if (null != delegate) {
            delegate.onDestroy();
        }
    }


    public void setNavigationOverlayEnable(boolean enable) {
        if (delegate != null) {
            delegate.setNavigationOverlayEnable(enable);
        }

    }


    /**
     * Options for the static searchExtraRoute. needTraffic, multiRoute and needGeometry start true
     * and routeMode starts at 0; every other field is off or null until set.
     */
    public static class ExtraRouteSearchOptions {
        public LatLng startPosition;
        public LatLng endPosition;

        public boolean avoidToll;
        public boolean avoidCongestion;
        public boolean needTraffic = true;
        public boolean multiRoute = true;

        public List<LatLng> wayPoints;
        public int routeMode = 0;

        public PassengerOrderRouteReqParam passengerOrderParam;
        public DriverOrderRouteReqParam driverOrderParam;
        public String extraTag;
        public String extraName;
        public int extraCount;
        public float routeWeight;
        public boolean isRecommend;
        public boolean needGeometry = true;
        public boolean avoidHighway;
        public boolean isPassenger;

        public ExtraRouteSearchOptions(LatLng startPosition, LatLng endPosition) {
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }



    }


    /**
     * 发起额外路线搜索
     */
    public static boolean searchExtraRoute(Context mContext, ExtraRouteSearchOptions extraRouteOptions, Map map, ISearchRouteCallback mISearchRouteCallback) {
        // A null callback is also rejected here, which calculateRoute allows.
        if (extraRouteOptions == null || null == extraRouteOptions.startPosition || null == extraRouteOptions.endPosition || mISearchRouteCallback == null) {
            return false;
        }

        // Each call builds a new delegate from the map's vendor, separate from any DidiNavigation
        // instance. For a vendor the factory does not serve here, such as AMAP, this is null and
        // the search returns false.
        INavigationDelegate extraSearchDelegate =
                NavigationDelegateFactory.createForExtraSearch(mContext, map);
        if (null != extraSearchDelegate) {
            return extraSearchDelegate.startExtraRouteSearch(extraRouteOptions, mISearchRouteCallback);
        }
        return false;
    }

    /**
     * This and the listener setters below register on the delegate current at call time; with no
     * delegate, the listener is dropped without notice.
     */
    public void setGetLatestLocationListener(ILocationChangedListener listener) {
        if (delegate != null) {
            delegate.setGetLatestLocationListener(listener);
        }
    }

    public void setTtsListener(ITtsListener listener) {
        if (delegate != null) {
            delegate.setTtsListener(listener);
        }
    }

    public void setOverSpeedListener(IOverSpeedListener listener) {
        if (delegate != null) {
            delegate.setOverSpeedListener(listener);
        }
    }

    public void setOffRouteEnable(boolean enable) {
        if (delegate != null) {
            delegate.setOffRouteEnable(enable);
        }
    }

    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
        if (delegate != null) {
            delegate.setSearchOffRouteCallback(callback);
        }
    }

    public void setTrafficForPushListener(ITrafficForPushListener listener) {
        if (delegate != null) {
            delegate.setTrafficForPushListener(listener);
        }
    }

    public void setTraverId(boolean flag, DriverProperty property, final SameRouteProxy proxy) {
        if (delegate != null) {
            delegate.setTraverId(flag, property, proxy);
        }
    }

    public void setExtraStatisticalInfo(final StatisticalInfo statisticalInfo) {
        if (delegate != null) {
            delegate.setExtraStatisticalInfo(statisticalInfo);
        }
    }

    public void setDayNightModeChangeCallback(IDayNightModeChangeCallback callback) {
        if (delegate != null) {
            delegate.setDayNightModeChangeCallback(callback);
        }
    }


    public void setDynamicRouteListener(IDynamicRouteListener listener) {
        if(delegate != null) {
            delegate.setDynamicRouteListener(listener);
        }
    }

    public void showNaviOverlay(boolean varvalue) {
        if(delegate != null) {
            delegate.showNaviOverlay(varvalue);
        }
    }



    public void setCurrentPasspointIndex(int index) {
        if(delegate != null) {
            delegate.setCurrentPasspointIndex(index);
        }
    }



    public void setWayPoints(List<LatLng> wayPoints) {
        if(delegate != null) {
            delegate.setWayPoints(wayPoints);
        }
    }



    public void setGuideLineOpen(boolean guideLineOpen) {
        if (delegate != null) {
            delegate.setGuideLineOpen(guideLineOpen);
        }
    }

    public void setGuidelineDest(LatLng desLatlnt) {
        if(delegate != null) {
            delegate.setGuidelineDest(desLatlnt);
        }
    }

    public void setNavOverlayVisible(boolean flag) {
        if(delegate != null) {
            delegate.setNavOverlayVisible(flag);

        }
    }


    public void set3D(boolean naviEnableTwEnge) {
        if(delegate != null) {
            delegate.set3D(naviEnableTwEnge);
        }
    }

    public void setElectriEyesPictureEnable(boolean enable) {
        if(delegate != null) {
            delegate.setElectriEyesPictureEnable(enable);
        }
    }

    public void setZoomToRouteAnimEnable(boolean returnVal) {
        if(delegate != null) {
            delegate.setZoomToRouteAnimEnable(returnVal);
        }
    }

    /**
     * This getter and the remaining-time and remaining-distance getters below return 0 when there
     * is no delegate, which looks the same as a real zero.
     */
    public long getNaviDestinationId() {
        if(delegate != null) {
            return delegate.getNaviDestinationId();
        }
        return 0;
    }

    public int getRemainTime() {
        if(delegate != null) {
            return delegate.getRemainTime();
        }
        return 0;
    }

    public int getRemainTime(int routeId) {
        if(delegate != null) {
            return delegate.getRemainTime(routeId);
        }
        return 0;
    }

    public int getRemainDistance(int routeId) {
        if(delegate != null) {
            return delegate.getRemainDistance(routeId);
        }
        return 0;
    }
    public void setUseDefaultRes(boolean flag) {
        if(delegate != null) {
            delegate.setUseDefaultRes(flag);
        }
    }

    /**
     * Forwards to the delegate's setDayNightMode.
     */
    public void setGuideDayNightMode(NaviDayNightTypeEnum naviDayNightTypeEnum) {
        if(delegate != null) {
            delegate.setDayNightMode(naviDayNightTypeEnum);
        }
    }

    public void setNaviMapType(NaviMapTypeEnum navimapTypeEnum) {
        if(delegate != null) {
            delegate.setNaviMapType(navimapTypeEnum);
        }
    }

    /**
     * Uses the density of the context passed in, not of the stored one. Example: 10.4 dp at
     * density 2.0 gives 20.8 + 0.5 = 21.3; an int cast then yields 21, the nearest whole pixel.
     * The method itself returns the float.
     */
    public final float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public void setNavigationLineMargin(int mapPadding, int mapPadding1, int mapPadding2, int mapPadding3) {
        if(delegate != null) {
            delegate.setNavigationLineMargin(mapPadding, mapPadding1, mapPadding2, mapPadding3);
        }
    }

    public void setNaviBarHighAndBom(int barHeight, int barBottom) {
        if(delegate != null) {
            delegate.setNaviBarHighAndBom(barHeight, barBottom);
        }
    }

    public void setNaviFixingProportion(float proportionX, float proportionY) {
        if(delegate != null) {
            delegate.setNaviFixingProportion(proportionX, proportionY);
        }
    }

    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bom) {
        if(delegate != null) {
            delegate.setNavigationLineMargin3DOffset(left, top, right, bom);
        }
    }

    /**
     * Returns false when there is no delegate.
     */
    public boolean setPassPointNavMode(int param) {
        if(delegate != null) {
            return delegate.setPassPointNavMode(param);
        }
        return false;
    }

    public void setUserAttachPoints(List<GpsLocation> attachPoints) {
        if(delegate != null) {
            delegate.setUserAttachPoints(attachPoints);
        }
    }

    /**
     * Overrides the width of 10 set in the constructor, on the current delegate only.
     */
    public void setNavigationLineWidth(int width) {
        if(delegate != null) {
            delegate.setNavigationLineWidth(width);
        }
    }

    public void setNaviRoute(NaviRoute route) {
        if(delegate != null) {
            delegate.setNaviRoute(route);
        }
    }

    public NaviRoute getCurrentRoute() {
        if(delegate != null) {
            return delegate.getCurrentRoute();
        }
        return null;
    }

    /**
     * Forwards to the delegate's setNavLogger.
     */
    public void setNaviLogger(NavLogger logger) {
        if(delegate != null) {
            delegate.setNavLogger(logger);
        }
    }

    public void setNaviFixingProportion2D(float proportionX, float proportionY) {
        if(delegate != null) {
            delegate.setNaviFixingProportion2D(proportionX, proportionY);
        }
    }

    /**
     * Returns -1 when there is no delegate; otherwise it returns the delegate's value.
     */
    public int addRoute(RouteSearchOptions options) {
        if(delegate != null) {
            return delegate.addRoute(options);
        }
        return -1;
    }

    public void removeRoute(int routeId) {
        if(delegate != null) {
            delegate.removeRoute(routeId);
        }
    }

    public void choseDaynamicRoute() {
        if(delegate != null) {
            delegate.choseDaynamicRoute();
        }
    }

    /**
     * Forwards to the delegate's setDidiOrder.
     */
    public void  setOrder(Order order) {
        if(delegate != null) {
            delegate.setDidiOrder(order);
        }
    }

    public void setVehicle(String vehicle) {
        if(delegate != null) {
            delegate.setVehicle(vehicle);
        }
    }

    public void setDidiDriverPhoneNumber(String phoneNumber) {
        if(delegate != null) {
            delegate.setDidiDriverPhoneNumber(phoneNumber);
        }
    }

    public void setDynamicRouteState(boolean flag) {
        if(delegate != null) {
            delegate.setDynamicRouteState(flag);
        }
    }

    public void forcePassNext() {
        if(delegate != null) {
            delegate.forcePassNext();
        }
    }

    public void setAutoChooseNaviRoute(boolean naviEnableTwEnge) {
        if(delegate != null) {
            delegate.setAutoChooseNaviRoute(naviEnableTwEnge);
        }
    }

    public void setIsShowCamera(boolean isShowCalmuera) {
        if(delegate != null) {
            delegate.setIsShowCamera(isShowCalmuera);
        }
    }

    /**
     * Static accessor for the map field; throws NullPointerException when didiNavigation is null.
     */
    public static Map getMap(final DidiNavigation didiNavigation) {
        return didiNavigation.map;
    }

    public void setConfig(DidiConfig config) {
        if(delegate != null) {
            delegate.setConfig(config);
        }
    }

    public void setNaviCallback(INavigationCallback naviCallback) {
        if(delegate != null) {
            delegate.setNaviCallback(naviCallback);
        }
    }

    public void setTrafficIconPosition(int type, String linkId, LatLng latLng) {
        if(delegate != null) {
            delegate.setTrafficIconPosition(type, linkId, latLng);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if(delegate != null) {
            delegate.setCarMarkerBitmap(bitmapDescriptor);
        }
    }

    public void setBusUserPoints(List<LatLng> latLng) {

        if(delegate != null) {
            delegate.setBusUserPoints(latLng);
        }
    }

    public void setIsShowNaviLane(boolean isShowNaviLane) {
        if(delegate != null) {
            delegate.setIsShowNaviLane(isShowNaviLane);
        }
    }

    /**
     * Incoming status updates go to the current delegate; with no delegate they are dropped.
     */
    public void onStatusUpdate(String errorCode, int status, String message) {
        if(delegate != null) {
            delegate.onStatusUpdate(errorCode, status, message);
        }
    }

    /**
     * Incoming location fixes go to the current delegate; with no delegate they are dropped.
     */
    public void onLocationChanged(GpsLocation location, int typeLocation, String provider) {
        if(delegate != null) {
            delegate.onLocationChanged(location, typeLocation, provider);
        }
    }


}

package com.didi.common.navigation.adapter.emptyadapter;

import android.content.Context;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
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
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import java.util.List;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

/**
 * The fallback navigation (NavigationDelegateFactory hands it out when a vendor's navigation can't
 * be built): it guides nothing, searches no route (each search answers false), draws nothing and
 * knows no car position, but keeps the route and the day or night mode it is given.
 */
public class EmptyNavigation extends INavigationDelegate {

    private NaviRoute currentRoute;
    private NaviDayNightTypeEnum dayNightType;

    public EmptyNavigation(Context context, Map map) {
        mContext = context;
    }

    @Override
    public int getNaviTime() {
        return 0;
    }

    @Override
    public boolean calculateRoute(DidiNavigation.RouteSearchOptions routeSearchOptions, final ISearchRouteCallback searchRouteCallback) {
        return false;
    }

    @Override
    public void stopCalcuteRouteTask() {}

    @Override
    public boolean startExtraRouteSearch(DidiNavigation.ExtraRouteSearchOptions routeSearchOptions, final ISearchRouteCallback searchRouteCallback) {
        return false;
    }

    @Override
    public void setNaviRoute(NaviRoute naviRoute) {
        currentRoute = naviRoute;
    }

    @Override
    public void setNaviRouteType(int type) {}

    @Override
    public NaviRoute getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public void onLocationChanged(GpsLocation location, int errCode, String msg) {}

    @Override
    public void onStatusUpdate(String provider, int status, String bundle) {}

    @Override
    public void setDidiDriverPhoneNumber(String phone) {}

    @Override
    public boolean startNavi(NaviRoute naviRoute) {
        return false;
    }

    @Override
    public boolean simulateNavi() {
        return false;
    }

    @Override
    public void stopSimulateNavi() {}

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {}

    @Override
    public void stopNavi() {
        currentRoute = null;
    }

    @Override
    public void onDestroy() {
        currentRoute = null;
    }

    @Override
    public void setDayNightMode(NaviDayNightTypeEnum naviDayNightType) {
        dayNightType = naviDayNightType;
    }

    @Override
    public boolean isNowNightMode() {
        return dayNightType == NaviDayNightTypeEnum.NIGHT;
    }

    @Override
    public void setDayNightModeChangeCallback(IDayNightModeChangeCallback dayNightModeChangeCallback) {}

    @Override
    public void hideCarMarkerInfoWindow() {}

    @Override
    public void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter) {}

    @Override
    public int getRemainTime() {
        return 0;
    }

    @Override
    public int getRemainDistance(int unit) {
        return 0;
    }

    @Override
    public int getRemainTime(int unitTime) {
        return 0;
    }

    @Override
    public void setNaviBarHighAndBom(int navibarHigh,int bomHigh) {}

    @Override
    public void setStartPosition(LatLng start) {}

    @Override
    public void setDestinationPosition(LatLng dest) {}

    @Override
    public void animateToCarPosition() {}

    @Override
    public LatLng getCarPosition() {
        return null;
    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {}

    @Override
    public void setTraverId(boolean isUseSctx, DriverProperty driverProperty, SameRouteProxy sameRouteProxy) {}

    @Override
    public void setConfig(DidiConfig config) {}

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {}

    @Override
    public void setAutoChooseNaviRoute(boolean auto) {}

    @Override
    public void chooseOldRoute() {}

    @Override
    public void chooseNewRoute() {}

    @Override
    public void showNaviOverlay(boolean isShow) {}

    @Override
    public void setTrafficIconPosition(int px,String py,LatLng latLng) {}

    @Override
    public void setOffRouteEnable(boolean enable) {}

    @Override
    public void setZoomToRouteAnimEnable(boolean enable) {}

    @Override
    public void setIsShowCamera(boolean isShowCamera) {}

    @Override
    public void setIsShowNaviLane(boolean isShowNaviLane) {}

    @Override
    public void setElectriEyesPictureEnable(boolean isShowCameraEnlarge) {}

    @Override
    public void setCrossingEnlargePictureEnable(boolean isShowCrossImageEnlarge) {}

    @Override
    public void setNaviCallback(INavigationCallback navigationCallback) {}

    @Override
    public void setNavOverlayVisible(boolean visible) {}

    @Override
    public void setMarkerOvelayVisible(boolean visible) {}

    @Override
    public void setVehicle(String vehicle) {}

    @Override
    public void setUserAttachPoints(List<GpsLocation> gpsLocations) {}

    @Override
    public void setDynamicRouteListener(IDynamicRouteListener dynamicRouteListener) {}

    @Override
    public void setDynamicRouteState(boolean isChose2Dynamic) {}

    @Override
    public void choseDaynamicRoute() {}

    @Override
    public void removeRoute(int routeNO) {}

    @Override
    public long getNaviDestinationId() {
        return 0;
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {}

    @Override
    public void setBusUserPoints(List<LatLng> busUserPoints) {}

    @Override
    public void setExtraStatisticalInfo(StatisticalInfo extraStatisticalInfo) {}

    @Override
    public void setKeDaXunFei(boolean enble) {}

    @Override
    public void setNavLogger(NavLogger logger) {}

    @Override
    public int addRoute(DidiNavigation.RouteSearchOptions options) {
        return 0;
    }

    @Override
    public void setDidiOrder(Order didiOrder) {}

    @Override
    public void setGetLatestLocationListener(ILocationChangedListener locationChangedListener) {}

    @Override
    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {}

    @Override
    public void switchToRoadType(boolean isIndoor) {}

    @Override
    public void setNavigationLineWidth(int lineWidth) {}

    @Override
    public void setGuidelineDest(LatLng dest) {}

    @Override
    public void setGuideLineOpen(boolean isOpen) {}

    @Override
    public void setIsPassNavi(boolean isPass) {}

    @Override
    public void setNavigationLineMargin3DOffset(int left,int right, int top, int bottom) {}

    @Override
    public void setNaviMapType(NaviMapTypeEnum mapTypeEnum) {}

    @Override
    public int getNaviBarHight() {
        return 0;
    }

    @Override
    public void forcePassNext() {}

    @Override
    public void setNaviType(NaviTypeEnum naviTypeEnum) {}

    @Override
    public void set3D(boolean open) {}

    @Override
    public void setCurrentPasspointIndex(int mCurrentPasspointIndex) {}

    @Override
    public void setNaviFixingProportion(float pitchDegreeHolder, float zoomDegreeHolder) {}

    @Override
    public void setNaviFixingProportion2D(float zoomFixingProportion2D, float borderScaleFixingProportion2D) {}

    @Override
    public void setTtsListener(ITtsListener listener) {}

    @Override
    public void setOverSpeedListener(IOverSpeedListener listener) {}

    @Override
    public void setNavigationOverlayEnable(boolean visible) {}

    @Override
    public boolean playMannalVoice() {
        return false;
    }

    @Override
    public void removeNavigationOverlay() {}

    @Override
    public boolean setPassPointNavMode(int passPointNavMode) {
        return false;
    }
}

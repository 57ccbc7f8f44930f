/*
 * Adds a logging layer in front of a DriverController_V2 navigation controller. The constructor
 * builds one inner controller from the given Context. Each DriverController method then writes its
 * name and arguments to HWLog under the tag "hw", passes the same arguments to the same-named
 * inner method, and returns that method's result unchanged. The single field is the only state, so
 * route setup, navigation start and stop, map drawing and listener wiring all live in the inner
 * controller and follow its call-order rules. Two methods differ: setMultipleRoutes stops after
 * logging, and IsMandatoryLocalNav writes an extra "nv" line.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 导航能力
 */
@ClassLogInject(methodReg = "\\w*", methodModifiers = Modifier.PUBLIC)
public final class DriverControllerV3 implements DriverController {
    /**
     * Created once in the constructor and never reassigned, so one inner instance serves every
     * forwarded call for the life of this wrapper. Because the field is public, callers can also
     * reach the inner controller directly, and calls made that way skip the "hw" log lines written
     * here.
     */
    @NonNull
    public final DriverController_V2 driverControllerV2;

    /**
     * Each wrapper owns its own inner controller, so two DriverControllerV3 objects built from the
     * same Context share nothing through this class.
     */
    public DriverControllerV3(Context context) {
        driverControllerV2 = new DriverController_V2(context);
        // This runs only after the inner constructor returns, so if that constructor throws, no
        // line is written. The Context is logged through its toString.
        HWLog.j("hw", "DriverControllerV3: DriverControllerV3 (" + context + ")");
    }


    /**
     * The answer comes straight from the inner controller. This class keeps no copy of the flag.
     */
    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.j("hw", "DriverControllerV3: IsMandatoryLocalNav ()");
        // The inner flag is read twice, once for this "nv" line and once for the return below, so
        // the logged value and the returned value come from separate calls.
        HWLog.j("nv", "drivercontrollerv3 nav  parse navi data mandatory ++++ " + driverControllerV2.IsMandatoryLocalNav());
        return driverControllerV2.IsMandatoryLocalNav();
    }

    /**
     * Satisfies the interface but changes no state in this class or in the wrapped controller, so
     * a later calculateRoute runs the same whether true or false was passed.
     */
    @Override
    public void setMultipleRoutes(boolean isMultipleRoute) {
        // only logged, not forwarded
        HWLog.j("hw", "DriverControllerV3: setMultipleRoutes (" + isMultipleRoute + ")");
    }

    @Override
    public void setOrder(NavigationExtendInfo navigationExtendInfo) {
        // String concatenation writes "null" for a null argument, so this log line and the others
        // in the class do not throw on null input. The null is then handed on as is.
        HWLog.j("hw", "DriverControllerV3: setOrder (" + navigationExtendInfo + ")");
        driverControllerV2.setOrder(navigationExtendInfo);
    }

    @Override
    public void setAutoSwitch(boolean autoSwitch, boolean autoSwitchOppositeLane) {
        // Arguments are logged comma-separated in parameter order; for example,
        // setAutoSwitch(true, false) writes "DriverControllerV3: setAutoSwitch (true,false)".
        // Every other logging line here follows the same pattern.
        HWLog.j("hw", "DriverControllerV3: setAutoSwitch (" + autoSwitch + "," + autoSwitchOppositeLane + ")");
        driverControllerV2.setAutoSwitch(autoSwitch, autoSwitchOppositeLane);

    }

    @Override
    public void removeLineFromMap() {
        HWLog.j("hw", "DriverControllerV3: removeLineFromMap ()");
        driverControllerV2.removeLineFromMap();
    }

    /**
     * The DidiMap is passed through unchanged, and isMoveToCar is not acted on in this class.
     */
    @Override
    public void addToMap(DidiMap map, boolean isMoveToCar) {
        HWLog.j("hw", "DriverControllerV3: addToMap (" + map + "," + isMoveToCar + ")");
        driverControllerV2.addToMap(map, isMoveToCar);
    }

    @Override
    public void removeFromMap() {
        HWLog.j("hw", "DriverControllerV3: removeFromMap ()");
        driverControllerV2.removeFromMap();
    }

    /**
     * The no-argument form maps to the inner no-argument overload, not to calculateRoute(int)
     * further down, so any default strategy is chosen inside the inner controller.
     */
    @Override
    public boolean calculateRoute() {
        HWLog.j("hw", "DriverControllerV3: calculateRoute ()");
        return driverControllerV2.calculateRoute();
    }

    @Override
    public void arriveDestination() {
        HWLog.j("hw", "DriverControllerV3: arriveDestination ()");
        driverControllerV2.arriveDestination();
    }

    /**
     * The start methods each have a matching stop method (stopNavi, stopSimulateNavi). This
     * wrapper does not track which one was started, so pairing them is up to the caller and the
     * inner controller.
     */
    @Override
    public void startNavi() {
        HWLog.j("hw", "DriverControllerV3: startNavi ()");
        driverControllerV2.startNavi();
    }

    @Override
    public void simulateNavi() {
        HWLog.j("hw", "DriverControllerV3: simulateNavi ()");
        driverControllerV2.simulateNavi();
    }

    @Override
    public void stopNavi() {
        HWLog.j("hw", "DriverControllerV3: stopNavi ()");
        driverControllerV2.stopNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.j("hw", "DriverControllerV3: stopSimulateNavi ()");
        driverControllerV2.stopSimulateNavi();
    }

    /**
     * clearRoute and removeLineFromMap are separate inner calls, and this class does not chain one
     * to the other.
     */
    @Override
    public void clearRoute() {
        HWLog.j("hw", "DriverControllerV3: clearRoute ()");
        driverControllerV2.clearRoute();
    }

    /**
     * The position is fetched from the inner controller on every call, so it reflects the inner
     * state at that moment rather than any cached value.
     */
    @Override
    public LatLng getCarPosition() {
        HWLog.j("hw", "DriverControllerV3: getCarPosition ()");
        return driverControllerV2.getCarPosition();
    }

    /**
     * setCarMarkerBitmap, restoreCarMarkerBitmap and replaceCarMarkerBitmap each map to their own
     * inner method. This class does not remember earlier bitmaps, so any restore relies on what
     * the inner controller kept.
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carbmp) {
        HWLog.j("hw", "DriverControllerV3: setCarMarkerBitmap (" + carbmp + ")");
        driverControllerV2.setCarMarkerBitmap(carbmp);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        HWLog.j("hw", "DriverControllerV3: restoreCarMarkerBitmap ()");
        driverControllerV2.restoreCarMarkerBitmap();
    }


    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor carbmp) {
        HWLog.j("hw", "DriverControllerV3: replaceCarMarkerBitmap (" + carbmp + ")");
        driverControllerV2.replaceCarMarkerBitmap(carbmp);
    }

    @Override
    public boolean getCompassMode() {
        HWLog.j("hw", "DriverControllerV3: getCompassMode ()");
        return driverControllerV2.getCompassMode();
    }

    @Override
    public void setCompassMode(boolean mode) {
        HWLog.j("hw", "DriverControllerV3: setCompassMode (" + mode + ")");
        driverControllerV2.setCompassMode(mode);
    }

    @Override
    public void setDrawPolyline(boolean b) {
        HWLog.j("hw", "DriverControllerV3: setDrawPolyline (" + b + ")");
        driverControllerV2.setDrawPolyline(b);
    }

    /**
     * The float zoom is logged with Java's default float formatting, so 16.5f appears as "16.5".
     * The value reaches the inner method without rounding.
     */
    @Override
    public void showDefaultPosition(DidiMap map, LatLng point, float zoom) {
        HWLog.j("hw", "DriverControllerV3: showDefaultPosition (" + map + "," + point + "," + zoom + ")");
        driverControllerV2.showDefaultPosition(map, point, zoom);
    }

    @Override
    public void updateDefaultPosition(LatLng point, float zoom) {
        HWLog.j("hw", "DriverControllerV3: updateDefaultPosition (" + point + "," + zoom + ")");
        driverControllerV2.updateDefaultPosition(point, zoom);
    }

    /**
     * Listener setters in this class pass the object on without wrapping it, so this class adds no
     * logging or threading around later callbacks.
     */
    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener onTrafficForPushListener) {
        HWLog.j("hw", "DriverControllerV3: setTrafficForPushListener (" + onTrafficForPushListener + ")");
        driverControllerV2.setTrafficForPushListener(onTrafficForPushListener);
    }

    /**
     * The index is forwarded with no range check; -1 or an index past the last point reaches the
     * inner method untouched, so the valid range is whatever the inner controller accepts.
     */
    @Override
    public int getRemainingDistance(int index) {
        HWLog.j("hw", "DriverControllerV3: getRemainingDistance (" + index + ")");
        return driverControllerV2.getRemainingDistance(index);
    }

    @Override
    public int getRemainingTime(int index) {
        HWLog.j("hw", "DriverControllerV3: getRemainingTime (" + index + ")");
        return driverControllerV2.getRemainingTime(index);
    }

    /**
     * Returns the inner controller's version string. This wrapper reports no version of its own.
     */
    @Override
    public String getVersion() {
        HWLog.j("hw", "DriverControllerV3: getVersion ()");
        return driverControllerV2.getVersion();
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter onLastLocationGetter) {
        HWLog.j("hw", "DriverControllerV3: setOnLocationChangedListener (" + onLastLocationGetter + ")");
        driverControllerV2.setOnLocationChangedListener(onLastLocationGetter);
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.j("hw", "DriverControllerV3: zoomToNaviRoute ()");
        driverControllerV2.zoomToNaviRoute();
    }

    /**
     * Still forwarded despite the deprecation, so callers that use it keep the inner behaviour.
     */
    @Override
    @Deprecated
    public void setUseDefaultRes(boolean useDefaultRes) {
        HWLog.j("hw", "DriverControllerV3: setUseDefaultRes (" + useDefaultRes + ")");
        driverControllerV2.setUseDefaultRes(useDefaultRes);
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener onNavigationTtsListener) {
        HWLog.j("hw", "DriverControllerV3: setTtsListener (" + onNavigationTtsListener + ")");
        driverControllerV2.setTtsListener(onNavigationTtsListener);
    }

    @Override
    public int getRecentlyPassedIndex() {
        HWLog.j("hw", "DriverControllerV3: getRecentlyPassedIndex ()");
        return driverControllerV2.getRecentlyPassedIndex();
    }

    @Override
    public int getNaviBarHight() {
        HWLog.j("hw", "DriverControllerV3: getNaviBarHight ()");
        return driverControllerV2.getNaviBarHight();
    }

    @Override
    public void setShowNaviBar(boolean showNaviBar) {
        HWLog.j("hw", "DriverControllerV3: setShowNaviBar (" + showNaviBar + ")");
        driverControllerV2.setShowNaviBar(showNaviBar);
    }

    /**
     * Lists are logged through List.toString, which prints each LatLng, so a long way-point list
     * produces a long log line. The same list object is passed on.
     */
    @Override
    public void setWayPoints(List<LatLng> waypoints) {
        HWLog.j("hw", "DriverControllerV3: setWayPoints (" + waypoints + ")");
        driverControllerV2.setWayPoints(waypoints);
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor startPosition) {
        HWLog.j("hw", "DriverControllerV3: setStartPosition (" + startPosition + ")");
        driverControllerV2.setStartPosition(startPosition);
    }

    @Override
    public void setDestinationPosition(LatLng end) {
        HWLog.j("hw", "DriverControllerV3: setDestinationPosition (" + end + ")");
        driverControllerV2.setDestinationPosition(end);
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        HWLog.j("hw", "DriverControllerV3: setCarMarkerZIndex (" + zIndex + ")");
        driverControllerV2.setCarMarkerZIndex(zIndex);
    }

    /**
     * The route descriptor and curReport go through in the same order. The descriptor appears in
     * the log only as its own toString.
     */
    @Override
    public void setRoute(NavigationPlanDescriptor routeInfo, boolean curReport) {
        HWLog.j("hw", "DriverControllerV3: setRoute (" + routeInfo + "," + curReport + ")");
        driverControllerV2.setRoute(routeInfo, curReport);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean isOpen) {
        HWLog.j("hw", "DriverControllerV3: setElectriEyesPictureEnable (" + isOpen + ")");
        driverControllerV2.setElectriEyesPictureEnable(isOpen);
    }

    /**
     * Returns the inner boolean unchanged. A false result is neither logged nor acted on here.
     */
    @Override
    public boolean forcePassNext() {
        HWLog.j("hw", "DriverControllerV3: forcePassNext ()");
        return driverControllerV2.forcePassNext();
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        HWLog.j("hw", "DriverControllerV3: getCurrentRoute ()");
        return driverControllerV2.getCurrentRoute();
    }

    @Override
    public void setServiceErrorCode(int errno) {
        HWLog.j("hw", "DriverControllerV3: setServiceErrorCode (" + errno + ")");
        driverControllerV2.setServiceErrorCode(errno);
    }

    @Override
    public void setVehicle(String vehicle) {
        HWLog.j("hw", "DriverControllerV3: setVehicle (" + vehicle + ")");
        driverControllerV2.setVehicle(vehicle);
    }

    @Override
    public void setRetryCount(int retryCount) {
        HWLog.j("hw", "DriverControllerV3: setRetryCount (" + retryCount + ")");
        driverControllerV2.setRetryCount(retryCount);
    }

    @Override
    public void setIsEraseLine(boolean isErase) {
        HWLog.j("hw", "DriverControllerV3: setIsEraseLine (" + isErase + ")");
        driverControllerV2.setIsEraseLine(isErase);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        HWLog.j("hw", "DriverControllerV3: setMarkerOvelayVisible (" + visible + ")");
        driverControllerV2.setMarkerOvelayVisible(visible);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean isOpen) {
        HWLog.j("hw", "DriverControllerV3: setCrossingEnlargePictureEnable (" + isOpen + ")");
        driverControllerV2.setCrossingEnlargePictureEnable(isOpen);
    }

    @Override
    public void set3D(boolean is3D) {
        HWLog.j("hw", "DriverControllerV3: set3D (" + is3D + ")");
        driverControllerV2.set3D(is3D);
    }

    /**
     * Concatenating a byte array prints its type and identity hash, not its contents. The log line
     * therefore tells which array instance arrived, but not its size or data.
     */
    @Override
    public void setTrafficDataForPush(byte[] totalByteArray) {
        HWLog.j("hw", "DriverControllerV3: setTrafficDataForPush (" + totalByteArray + ")");
        driverControllerV2.setTrafficDataForPush(totalByteArray);
    }

    @Override
    public void setKeDaXunFei(boolean isKeDa) {
        HWLog.j("hw", "DriverControllerV3: setKeDaXunFei (" + isKeDa + ")");
        driverControllerV2.setKeDaXunFei(isKeDa);
    }

    /**
     * The mode number is not checked or interpreted here, and the inner boolean comes back as is.
     */
    @Override
    public boolean setPassPointNavMode(int mode) {
        HWLog.j("hw", "DriverControllerV3: setPassPointNavMode (" + mode + ")");
        return driverControllerV2.setPassPointNavMode(mode);
    }

    @Override
    public void setDriverPhoneNumber(String phoneNumber) {
        HWLog.j("hw", "DriverControllerV3: setDriverPhoneNumber (" + phoneNumber + ")");
        driverControllerV2.setDriverPhoneNumber(phoneNumber);
    }

    @Override
    public void setBusUserPoints(List<LatLng> busUserPoints) {
        HWLog.j("hw", "DriverControllerV3: setBusUserPoints (" + busUserPoints + ")");
        driverControllerV2.setBusUserPoints(busUserPoints);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean autoChooseNaviRoute) {
        HWLog.j("hw", "DriverControllerV3: setAutoChooseNaviRoute (" + autoChooseNaviRoute + ")");
        driverControllerV2.setAutoChooseNaviRoute(autoChooseNaviRoute);
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        HWLog.j("hw", "DriverControllerV3: setAutoChooseRouteCallback (" + autoChooseRouteCallback + ")");
        driverControllerV2.setAutoChooseRouteCallback(autoChooseRouteCallback);
    }

    @Override
    public void setOffRouteEnable(boolean offRouteEnable) {
        HWLog.j("hw", "DriverControllerV3: setOffRouteEnable (" + offRouteEnable + ")");
        driverControllerV2.setOffRouteEnable(offRouteEnable);
    }

    /**
     * This overload takes an explicit strategy and maps to the inner calculateRoute(int). The
     * integer is passed without validation.
     */
    @Override
    public boolean calculateRoute(int strategy) {
        HWLog.j("hw", "DriverControllerV3: calculateRoute (" + strategy + ")");
        return driverControllerV2.calculateRoute(strategy);
    }

    @Override
    public void stopCalcuteRouteTask() {
        HWLog.j("hw", "DriverControllerV3: stopCalcuteRouteTask ()");
        driverControllerV2.stopCalcuteRouteTask();
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        HWLog.j("hw", "DriverControllerV3: setCarAnimateDuration (" + duration + ")");
        driverControllerV2.setCarAnimateDuration(duration);
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        HWLog.j("hw", "DriverControllerV3: setCarAnimateEnable (" + enable + ")");
        driverControllerV2.setCarAnimateEnable(enable);
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        HWLog.j("hw", "DriverControllerV3: setRouteDownloader (" + downloader + ")");
        driverControllerV2.setRouteDownloader(downloader);
    }

    @Override
    public void setNavigationLineWidth(int width) {
        HWLog.j("hw", "DriverControllerV3: setNavigationLineWidth (" + width + ")");
        driverControllerV2.setNavigationLineWidth(width);
    }

    /**
     * The four margins keep left, top, right, bottom order both in the log and in the call; for
     * example, (10, 20, 30, 40) logs "(10,20,30,40)".
     */
    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        HWLog.j("hw", "DriverControllerV3: setNavigationLineMargin (" + left + "," + top + "," + right + "," + bottom + ")");
        driverControllerV2.setNavigationLineMargin(left, top, right, bottom);
    }

    /**
     * The three zoomToLeftRoute overloads each go to the inner overload with the same parameter
     * list. Any defaulting of a missing map-element list or strategy happens inside the inner
     * controller, not here.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> laglngs) {
        HWLog.j("hw", "DriverControllerV3: zoomToLeftRoute (" + laglngs + ")");
        driverControllerV2.zoomToLeftRoute(laglngs);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> laglngs, List<IMapElement> mapElements) {
        HWLog.j("hw", "DriverControllerV3: zoomToLeftRoute (" + laglngs + "," + mapElements + ")");
        driverControllerV2.zoomToLeftRoute(laglngs, mapElements);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> laglngs, List<IMapElement> mapElements, int strategy) {
        HWLog.j("hw", "DriverControllerV3: zoomToLeftRoute (" + laglngs + "," + mapElements + "," + strategy + ")");
        driverControllerV2.zoomToLeftRoute(laglngs, mapElements, strategy);
    }

    @Override
    public boolean notifyResearchRouteFail() {
        HWLog.j("hw", "DriverControllerV3: notifyResearchRouteFail ()");
        return driverControllerV2.notifyResearchRouteFail();
    }

    @Override
    public boolean isOutScreen(LatLng searchPos) {
        HWLog.j("hw", "DriverControllerV3: isOutScreen (" + searchPos + ")");
        return driverControllerV2.isOutScreen(searchPos);
    }

    /**
     * The three synchronous getDeltaZoomLevelCurTarget overloads mirror the zoomToLeftRoute ones
     * and return the inner float unchanged.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> bounds, List<IMapElement> mapElements, int strategy) {
        HWLog.j("hw", "DriverControllerV3: getDeltaZoomLevelCurTarget (" + bounds + "," + mapElements + "," + strategy + ")");
        return driverControllerV2.getDeltaZoomLevelCurTarget(bounds, mapElements, strategy);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> bounds, List<IMapElement> mapElements) {
        HWLog.j("hw", "DriverControllerV3: getDeltaZoomLevelCurTarget (" + bounds + "," + mapElements + ")");
        return driverControllerV2.getDeltaZoomLevelCurTarget(bounds, mapElements);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> bounds) {
        HWLog.j("hw", "DriverControllerV3: getDeltaZoomLevelCurTarget (" + bounds + ")");
        return driverControllerV2.getDeltaZoomLevelCurTarget(bounds);
    }

    /**
     * Returns nothing itself. The wrapper logs only the request and the callback object, not any
     * result later delivered to that callback.
     */
    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> bounds, List<IMapElement> mapElements, int strategy, CalculateDeltaZoomLevelCallback calculateDeltaZoomLevelCallback) {
        HWLog.j("hw", "DriverControllerV3: getDeltaZoomLevelCurTargetAsyns (" + bounds + "," + mapElements + "," + strategy + "," + calculateDeltaZoomLevelCallback + ")");
        driverControllerV2.getDeltaZoomLevelCurTargetAsyns(bounds, mapElements, strategy, calculateDeltaZoomLevelCallback);
    }

    @Override
    public void moveToCarPosition(List<LatLng> laglngs) {
        HWLog.j("hw", "DriverControllerV3: moveToCarPosition (" + laglngs + ")");
        driverControllerV2.moveToCarPosition(laglngs);
    }

    @Override
    public boolean isBubbleOutScreen() {
        HWLog.j("hw", "DriverControllerV3: isBubbleOutScreen ()");
        return driverControllerV2.isBubbleOutScreen();
    }

    @Override
    public boolean isNavigationLineNull() {
        HWLog.j("hw", "DriverControllerV3: isNavigationLineNull ()");
        return driverControllerV2.isNavigationLineNull();
    }

    /**
     * setMapView and updateOverlayView both take a MapView and forward it. This class keeps no
     * reference to either view, so which view is current is known only to the inner controller.
     */
    @Override
    public void setMapView(MapView mapView) {
        HWLog.j("hw", "DriverControllerV3: setMapView (" + mapView + ")");
        driverControllerV2.setMapView(mapView);
    }

    @Override
    public void setNaviCallback(NavigationCallback navigationCallback) {
        HWLog.j("hw", "DriverControllerV3: setNaviCallback (" + navigationCallback + ")");
        driverControllerV2.setNaviCallback(navigationCallback);
    }

    @Override
    public void setNaviBarHigh(int naviBarHigh, int naviBarVisibleHigh) {
        HWLog.j("hw", "DriverControllerV3: setNaviBarHigh (" + naviBarHigh + "," + naviBarVisibleHigh + ")");
        driverControllerV2.setNaviBarHigh(naviBarHigh, naviBarVisibleHigh);
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallback) {
        HWLog.j("hw", "DriverControllerV3: setSearchRouteCallbck (" + searchRouteCallback + ")");
        driverControllerV2.setSearchRouteCallbck(searchRouteCallback);
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        HWLog.j("hw", "DriverControllerV3: setSearchOffRouteCallback (" + searchOffRouteCallback + ")");
        driverControllerV2.setSearchOffRouteCallback(searchOffRouteCallback);
    }

    @Override
    public void updateOverlayView(MapView mapView) {
        HWLog.j("hw", "DriverControllerV3: updateOverlayView (" + mapView + ")");
        driverControllerV2.updateOverlayView(mapView);
    }

    @Override
    public void setTrafficData(NavigationData navigationData) {
        HWLog.j("hw", "DriverControllerV3: setTrafficData (" + navigationData + ")");
        driverControllerV2.setTrafficData(navigationData);
    }

    /**
     * As with the push traffic data, the byte array shows in the log only as its type and identity
     * hash.
     */
    @Override
    public void setTestData(byte[] naviData) {
        HWLog.j("hw", "DriverControllerV3: setTestData (" + naviData + ")");
        driverControllerV2.setTestData(naviData);
    }

    @Override
    public void setAsistCompassMode(boolean compassMode) {
        HWLog.j("hw", "DriverControllerV3: setAsistCompassMode (" + compassMode + ")");
        driverControllerV2.setAsistCompassMode(compassMode);
    }

    /**
     * getRemainTime returns a long, while getRemainingTime(int) above returns an int for a given
     * index. Each goes to its own inner method, and neither is derived from the other here.
     */
    @Override
    public long getRemainTime() {
        HWLog.j("hw", "DriverControllerV3: getRemainTime ()");
        return driverControllerV2.getRemainTime();
    }

    @Override
    public long getCurrentRouteId() {
        HWLog.j("hw", "DriverControllerV3: getCurrentRouteId ()");
        return driverControllerV2.getCurrentRouteId();
    }

    @Override
    public void createOverlay() {
        HWLog.j("hw", "DriverControllerV3: createOverlay ()");
        driverControllerV2.createOverlay();
    }

    /**
     * Answers from the inner controller, so the result also reflects overlays created through the
     * public field rather than through createOverlay on this wrapper.
     */
    @Override
    public boolean hasOverlay() {
        HWLog.j("hw", "DriverControllerV3: hasOverlay ()");
        return driverControllerV2.hasOverlay();
    }

    @Override
    public void resetCancelTaskFlag() {
        HWLog.j("hw", "DriverControllerV3: resetCancelTaskFlag ()");
        driverControllerV2.resetCancelTaskFlag();
    }

    @Override
    public boolean isOffRouting() {
        HWLog.j("hw", "DriverControllerV3: isOffRouting ()");
        return driverControllerV2.isOffRouting();
    }

    @Override
    public long getNaviDestinationId() {
        HWLog.j("hw", "DriverControllerV3: getNaviDestinationId ()");
        return driverControllerV2.getNaviDestinationId();
    }

    /**
     * The dynamic-update callback is handed on unwrapped. stopNavDynamicUpdate takes no argument,
     * so stopping is not tied to a particular callback in this class.
     */
    @Override
    public void startNavDynamicUpdate(DynamicChangedCallback callback) {
        HWLog.j("hw", "DriverControllerV3: startNavDynamicUpdate (" + callback + ")");
        driverControllerV2.startNavDynamicUpdate(callback);
    }

    @Override
    public void stopNavDynamicUpdate() {
        HWLog.j("hw", "DriverControllerV3: stopNavDynamicUpdate ()");
        driverControllerV2.stopNavDynamicUpdate();
    }

    @Override
    public Marker getCarMarker() {
        HWLog.j("hw", "DriverControllerV3: getCarMarker ()");
        return driverControllerV2.getCarMarker();
    }

    /**
     * The three status arguments are forwarded in the same order they arrive. Null strings print
     * as "null" in the log and are passed on as null.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        HWLog.j("hw", "DriverControllerV3: onStatusUpdate (" + s + "," + i + "," + s1 + ")");
        driverControllerV2.onStatusUpdate(s, i, s1);
    }

    /**
     * Location updates pass through the same way. Because each one writes a log line before
     * forwarding, every update produces its own "hw" line.
     */
    @Override
    public void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int i, String s) {
        HWLog.j("hw", "DriverControllerV3: onLocationChanged (" + navigationGpsDescriptor + "," + i + "," + s + ")");
        driverControllerV2.onLocationChanged(navigationGpsDescriptor, i, s);
    }

}

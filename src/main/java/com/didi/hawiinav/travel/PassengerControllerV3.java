/*
 * Implements PassengerController by forwarding each call unchanged to one PassengerController_V2
 * built from the given Context, so all map, route, car-marker and navigation behaviour comes from
 * that delegate. The class keeps no mutable state of its own: the delegate is final and set once
 * in the constructor, and each method passes its arguments straight through and returns whatever
 * the delegate returns. Null handling, exceptions, threading and any required call order are
 * therefore those of the delegate.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The pattern \\w* matches every method name made of word characters, and the modifier filter
 * limits the match to public methods, which covers each forwarding method below.
 */
@ClassLogInject(methodReg = "\\w*", methodModifiers = Modifier.PUBLIC)
public final class PassengerControllerV3 implements PassengerController {

    public final int pendingRouteId = -1;
    /**
     * The only object this class calls; being final and set once, every method talks to the same
     * instance.
     */
    public final PassengerController_V2 controllerV2;

    /**
     * Each controller builds its own delegate from the Context, so two controllers share no map or
     * route state through this class.
     */
    public PassengerControllerV3(Context context) {

        controllerV2 = new PassengerController_V2(context);
    }

    @Override
    public void addToMap(DidiMap didiMap, boolean isRemove) {
        controllerV2.addToMap(didiMap, isRemove);
    }

    @Override
    public void arriveDestination() {
        controllerV2.arriveDestination();
    }

    @Override
    public void changeNaviDestinationId() {
        controllerV2.changeNaviDestinationId();
    }

    @Override
    public void chooseMultiRoute(String id) {
        controllerV2.chooseMultiRoute(id);
    }

    @Override
    public void clearMultiRoute(List<String> hideList) {
        controllerV2.clearMultiRoute(hideList);
    }

    @Override
    public void clearRoute() {
        controllerV2.clearRoute();
    }

    @Override
    public void createOverlay() {
        controllerV2.createOverlay();
    }

    /**
     * Returns the delegate's marker object itself; this class holds no reference of its own.
     */
    @Override
    public Marker getCarMarker() {
        return controllerV2.getCarMarker();
    }

    /**
     * The list comes straight from the delegate, with no copy made here.
     */
    @Override
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        return controllerV2.getCarPosAndTruePolineClearPos();
    }

    @Override
    public LatLng getCarPosition() {
        return controllerV2.getCarPosition();
    }

    @Override
    public boolean getCompassMode() {
        return controllerV2.getCompassMode();
    }

    /**
     * The route id is passed back as the delegate's long value, with no conversion.
     */
    @Override
    public long getCurrentRouteId() {
        return controllerV2.getCurrentRouteId();
    }

    /**
     * Overload that also takes desMap; the one-argument form further down reaches the delegate's
     * one-argument overload, not this one.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> targetPoints, List<IMapElement> desMap) {
        return controllerV2.getDeltaZoomLevelCurTarget(targetPoints, desMap);
    }

    @Override
    public int getNaviBarHight() {
        return controllerV2.getNaviBarHight();
    }

    @Override
    public boolean hasOverlay() {
        return controllerV2.hasOverlay();
    }

    @Override
    public boolean isBubbleOutScreen() {
        return controllerV2.isBubbleOutScreen();
    }

    @Override
    public boolean isNavigation() {
        return controllerV2.isNavigation();
    }

    @Override
    public boolean isNavigationLineNull() {
        return controllerV2.isNavigationLineNull();
    }

    @Override
    public boolean isOutScreen(LatLng point) {
        return controllerV2.isOutScreen(point);
    }

    @Override
    public void moveToCarPosition(List<LatLng> carPoints) {
        controllerV2.moveToCarPosition(carPoints);
    }

    /**
     * GPS-descriptor form with step and road name; the other onLocationChanged overload takes a
     * smoothed position, angle, location type and speed instead.
     */
    @Override
    public void onLocationChanged(NavigationGpsDescriptor gpsDescriptor, int currentStep, String roadName) {
        controllerV2.onLocationChanged(gpsDescriptor, currentStep, roadName);
    }

    @Override
    public void onResume() {
        controllerV2.onResume();
    }

    @Override
    public void onStatusUpdate(String routeId, int status, String message) {
        controllerV2.onStatusUpdate(routeId, status, message);
    }

    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute passengerRoute) {
        return controllerV2.parseRouteData(passengerRoute);
    }

    @Override
    public void removeFromMap() {
        controllerV2.removeFromMap();
    }

    @Override
    public void removeLineFromMap() {
        controllerV2.removeLineFromMap();
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor bmdp) {
        controllerV2.replaceCarMarkerBitmap(bmdp);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        controllerV2.restoreCarMarkerBitmap();
    }

    @Override
    public boolean restroreHideRoute(String tag) {
        return controllerV2.restroreHideRoute(tag);
    }

    @Override
    public void set3D(boolean allow3D) {
        controllerV2.set3D(allow3D);
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        controllerV2.setCarAnimateDuration(duration);
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        controllerV2.setCarAnimateEnable(enable);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bmdp) {
        controllerV2.setCarMarkerBitmap(bmdp);
    }

    @Override
    public void setCompassMode(boolean target) {
        controllerV2.setCompassMode(target);
    }

    @Override
    public void setDriverPhoneNumber(String driverPhoneNumber) {
        controllerV2.setDriverPhoneNumber(driverPhoneNumber);
    }

    @Override
    public void setGps4EraseLine(NavigationGpsDescriptor naviGpsDescriptor) {
        controllerV2.setGps4EraseLine(naviGpsDescriptor);
    }

    @Override
    public void setIsEraseLine(boolean isEraseLine) {
        controllerV2.setIsEraseLine(isEraseLine);
    }

    @Override
    public void setMapView(MapView mMapView) {
        controllerV2.setMapView(mMapView);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        controllerV2.setMarkerOvelayVisible(visible);
    }

    @Override
    public void setMultiRoute(NavigationPlanDescriptor chooseRouteDes, List<NavigationPlanDescriptor> navigationLines) {
        controllerV2.setMultiRoute(chooseRouteDes, navigationLines);
    }

    @Override
    public void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener) {
        controllerV2.setMultiRouteClickListener(listener);
    }

    @Override
    public void setNavContext(NavContext context) {
        controllerV2.setNavContext(context);
    }

    /**
     * Both heights keep their order on the way through: parkingNavi first, then navi.
     */
    @Override
    public void setNaviBarHigh(int parkingNavi, int navi) {
        controllerV2.setNaviBarHigh(parkingNavi, navi);
    }

    @Override
    public void setNavigationLineColor(@ColorInt int color) {
        controllerV2.setNavigationLineColor(color);
    }

    /**
     * Margins keep the order top, left, right, bottom when handed to the delegate.
     */
    @Override
    public void setNavigationLineMargin(int top, int left, int right, int bottom) {
        controllerV2.setNavigationLineMargin(top, left, right, bottom);
    }

    @Override
    public void setNavigationLineVisible(boolean isVisible) {
        controllerV2.setNavigationLineVisible(isVisible);
    }

    @Override
    public void setNavigationLineWidth(int width) {
        controllerV2.setNavigationLineWidth(width);
    }

    @Override
    public void setOrder(NavigationExtendInfo extendInfo) {
        controllerV2.setOrder(extendInfo);
    }

    @Override
    public void setRoute(NavigationPlanDescriptor chooseRouteDes, boolean isTrafficConvertEnable) {
        controllerV2.setRoute(chooseRouteDes, isTrafficConvertEnable);
    }

    @Override
    public void setRouteAttachCallback(AttachRouteCallback call) {
        controllerV2.setRouteAttachCallback(call);
    }

    @Override
    public void setRouteTexture(String textureTag, int naviMode) {
        controllerV2.setRouteTexture(textureTag, naviMode);
    }

    @Override
    public void setShowNaviBar(boolean isShow) {
        controllerV2.setShowNaviBar(isShow);
    }

    @Override
    public void setTrafficConvertEnable(boolean trafficConvertEnable) {
        controllerV2.setTrafficConvertEnable(trafficConvertEnable);
    }

    /**
     * final only stops reassignment of the parameter here; the same reference goes to the
     * delegate.
     */
    @Override
    public void setTrafficData(final NavigationData navigationData) {
        controllerV2.setTrafficData(navigationData);
    }

    /**
     * The same array reference is passed on without copying.
     */
    @Override
    public void setTrafficEventData(byte[] data) {
        controllerV2.setTrafficEventData(data);
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
        controllerV2.setUseDefaultRes(useDefaultRes);
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng point, float zoom) {
        controllerV2.showDefaultPosition(didiMap, point, zoom);
    }

    @Override
    public void showMapLight(DidiMap didiMap, boolean changeZoomToCar) {
        controllerV2.showMapLight(didiMap, changeZoomToCar);
    }

    @Override
    public void showNavigationLineArrow(boolean show) {
        controllerV2.showNavigationLineArrow(show);
    }

    @Override
    public void simulateNavi() {
        controllerV2.simulateNavi();
    }

    @Override
    public void startNavi() {
        controllerV2.startNavi();
    }

    @Override
    public void stopNavi() {
        controllerV2.stopNavi();
    }

    @Override
    public void stopSimulateNavi() {
        controllerV2.stopSimulateNavi();
    }

    /**
     * Form with a duration argument; the two-argument overload further down omits it.
     */
    @Override
    public void updateDefaultPosition(LatLng point, float zoomLevel, int duration) {
        controllerV2.updateDefaultPosition(point, zoomLevel, duration);
    }

    @Override
    public void updateOverlayView(MapView fakeMapview) {
        controllerV2.updateOverlayView(fakeMapview);
    }

    /**
     * Form with car points only; the overload at the end also passes a list of map elements.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> carPoints) {
        controllerV2.zoomToLeftRoute(carPoints);
    }

    @Override
    public void zoomToNaviRoute() {
        controllerV2.zoomToNaviRoute();
    }

    /**
     * One-argument form of getDeltaZoomLevelCurTarget, kept separate from the desMap overload
     * above.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> targetPoints) {
        return controllerV2.getDeltaZoomLevelCurTarget(targetPoints);
    }

    /**
     * Smoothed-location overload; it reaches the delegate's four-argument onLocationChanged, not
     * the GPS-descriptor one.
     */
    @Override
    public void onLocationChanged(LatLng smoothLatLng, int smoothAngle, int locType, float locationSpeed) {

        controllerV2.onLocationChanged(smoothLatLng, smoothAngle, locType, locationSpeed);
    }

    /**
     * Form without a duration, forwarded to the delegate's matching two-argument overload.
     */
    @Override
    public void updateDefaultPosition(LatLng point, float zoomLevel) {
        controllerV2.updateDefaultPosition(point, zoomLevel);
    }

    /**
     * Form that adds routeList; the one-argument zoomToLeftRoute above forwards car points alone.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> carPoints, List<IMapElement> routeList) {
        controllerV2.zoomToLeftRoute(carPoints, routeList);
    }
}

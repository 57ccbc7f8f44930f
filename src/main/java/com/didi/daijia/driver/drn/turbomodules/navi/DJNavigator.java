/*
 * Exposes navigation and page jumps to JavaScript by forwarding each call to NavigatorServiceImpl.
 * Coordinate maps from JS are converted to DDLatLng, and the current activity is passed along
 * where the service accepts one. The JS callback for photo validation is wrapped in a DJCallback.
 * Every boolean returned here comes straight from the service.
 */
package com.didi.daijia.driver.drn.turbomodules.navi;

import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.drn.DJCallback;
import com.didi.drn.codegen.djdriverbizdrn.NativeDJNavigatorSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class DJNavigator extends NativeDJNavigatorSpec {

    private final NavigatorService navigatorService;

    public DJNavigator(ReactApplicationContext reactContext) {
        super(reactContext);
        navigatorService = new NavigatorServiceImpl();
    }

    @Override
    public boolean startWalkNavi(ReadableMap startLatLng, ReadableMap endLatLng) {
        return navigatorService.startWalkNavi(getCurrentActivity(), convertToDDLatLng(startLatLng), convertToDDLatLng(endLatLng));
    }

    @Override
    public boolean navigateToHome() {
        return navigatorService.navigateToHome();
    }

    @Override
    public boolean gotoGjH5() {
        return navigatorService.gotoGjH5();
    }

    @Override
    public boolean gotoGXQCH5() {
        return navigatorService.gotoGXQCH5();
    }

    @Override
    public boolean startNavigation(String routeId) {
        return navigatorService.startNavigation(getCurrentActivity(), routeId);
    }

    @Override
    public boolean gotoSDKPhotoValidatePage(String greatId, Callback djCallback) {
        // The wrapper forwards only objects[0] to JS; the service passes a single result code, so
        // that code is what JS receives.
        return navigatorService.gotoSDKPhotoValidatePage(getCurrentActivity(), greatId, new DJCallback() {
            @Override
            public Object call(Object... objects) {
                djCallback.invoke(objects[0]);
                return null;
            }
        });
    }

    @Override
    public boolean startRideNavi(ReadableMap startLatLng, ReadableMap endLatLng) {
        return navigatorService.startRideNavi(getCurrentActivity(), convertToDDLatLng(startLatLng), convertToDDLatLng(endLatLng));

    }

    @Override
    public boolean gotoDidiPassengerApp() {
        return navigatorService.gotoDidiPassengerApp(getCurrentActivity());
    }

    @Override
    public boolean stopRideNavi() {
        return navigatorService.stopRideNavi();
    }

    @Override
    public boolean stopNavigation() {
        return navigatorService.stopNavigation();
    }

    /**
     * Any extra keys are ignored; for example {lat: 39.9, lng: 116.4} becomes DDLatLng(39.9,
     * 116.4).
     */
    private DDLatLng convertToDDLatLng(ReadableMap readableMap) {
        return new DDLatLng(readableMap.getDouble("lat"), readableMap.getDouble("lng"));
    }
}

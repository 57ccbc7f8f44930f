/*
 * Exposes device location to React Native JavaScript, delegating every operation to a
 * DJLocationService. Continuous updates flow from DDLocationManager into mLocationChangedListener,
 * then through locationToWritableMap, and are emitted as EVENT_LOCATION_CHANGED device events.
 * One-shot requests go to the location SDK, and the result is handed to the UI thread before the
 * JS callbacks run. A single listener instance is shared by the add, remove, clear and invalidate
 * paths, so each of them refers to the same registered object.
 */
package com.didi.daijia.driver.drn.turbomodules.location;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.drn.codegen.djdriverbizdrn.NativeDJLocationSpec;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.kop.utils.LogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class DJLocation extends NativeDJLocationSpec {

    /**
     * JS code subscribes to this event name through the device event emitter to receive each
     * continuous location update.
     */
    public static final String EVENT_LOCATION_CHANGED = "DJLocation-onLocationChanged";
    public static final String TAG = "NativeDJLocationSpec";

    /**
     * Created once per module, so removeLocationListener2 can match the exact object that
     * addLocationListener2 registered; each update is converted and emitted to JS.
     */
    private final DDLocationManager.LocationChangedListener mLocationChangedListener = new DDLocationManager.LocationChangedListener() {
        @Override
        public void onLocationChanged(KDLocation location) {
            WritableMap writableMap = locationToWritableMap(location);
            sendEventToRN(writableMap);
        }
    };

    /**
     * Location sdk 操作实现层
     */
    private final DJLocationService mLocationImpl;

    public DJLocation(ReactApplicationContext reactContext) {
        super(reactContext);
        mLocationImpl = new DJLocationImpl();
    }

    /**
     * A null location yields an empty map rather than null, so callers such as getCurrentLocation
     * still reply with an object. Coordinates, speed and times are written as doubles;
     * locationType and trustedLevel are written as ints.
     */
    final WritableMap locationToWritableMap(KDLocation location) {
        WritableMap writableMap = Arguments.createMap();
        if (location == null) return writableMap;
        writableMap.putDouble("lat", location.lat);
        writableMap.putDouble("lng", location.lng);
        writableMap.putDouble("altitude", location.altitude);
        writableMap.putString("provider", location.provider);
        writableMap.putDouble("bearing", location.bearing);
        writableMap.putDouble("speed", location.speed);
        writableMap.putDouble("accuracy", location.accuracy);
        writableMap.putDouble("time", location.time);
        writableMap.putDouble("localTime", location.localTime);
        writableMap.putInt("locationType", location.locationType);
        writableMap.putInt("trustedLevel", location.trustedLevel);
        return writableMap;
    }

    /**
     * Updates that arrive while the context is null or has no active React instance are dropped
     * silently instead of being queued.
     */
    private void sendEventToRN(WritableMap map) {
        ReactContext reactContext = getReactApplicationContext();
        if (reactContext != null && reactContext.hasActiveReactInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_LOCATION_CHANGED, map);
        }
    }

    @Override
    public void startLocationOnce(Callback successCallback, Callback errorCallback) {
        LogUtil.a(TAG, "startLocationOnce....");
        // Without a success callback no request is made at all, and errorCallback is not called
        // either.
        if (successCallback == null) {
            LogUtil.b(TAG, "startLocationOnce, successCallback == null");
            return;
        }

        mLocationImpl.requestSingleLocation(new DIDILocationListener() {
            @Override
            public void onLocationChanged(final DIDILocation location) {
                // Both outcomes are posted to the UI thread, so DDLocationManager and the JS
                // callbacks are touched there rather than on whichever thread the SDK calls back
                // on.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fix counts as a success only when it is non-null and getError()
                        // returns 0; any other case calls errorCallback with no arguments.
                        if (location != null && location.getError() == 0) {
                            // The one-shot fix is pushed into the shared manager before JS gets
                            // its reply, so later manager-based reads can see it.
                            DDLocationManager.getInstance().onLocationChanged(location);
                            KDLocation kdLocation = KDLocation.from(location);
                            LogUtil.a(TAG, "startLocationOnce, kdLocation..." + kdLocation.toString());
                            successCallback.invoke(locationToWritableMap(kdLocation));
                        }else {
                            if (errorCallback != null) {
                                errorCallback.invoke();
                            }
                        }
                    }
                });
            }

            @Override
            public void onLocationError(int i, ErrInfo errInfo) {
                LogUtil.b(TAG, "requestLocationOnce onLocationError = " +
                        (errInfo != null ? errInfo.toString() : "null") +
                        ", i = " + i);
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCallback != null) {
                            errorCallback.invoke();
                        }
                    }
                });
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {

            }
        });
    }

    @Override
    public void addLocationListener(Callback cb) {
        // cb is never invoked; registration only connects the shared listener to the manager's
        // update stream.
        mLocationImpl.addLocationListener2(mLocationChangedListener);
    }

    @Override
    public void removeLocationListener(Callback cb) {
        mLocationImpl.removeLocationListener2(mLocationChangedListener);
    }

    /**
     * The anonymous listener holds a reference to this module, so teardown unregisters it to stop
     * events being sent into a dead context.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        mLocationImpl.removeLocationListener2(mLocationChangedListener);
    }

    @Override
    public boolean isLocationStopped() {
        return mLocationImpl.isLocationStopped();
    }

    @Override
    public boolean startLocation() {
        mLocationImpl.requestLocation2();
        return true;
    }

    @Override
    public boolean stopLocation() {
        mLocationImpl.stopLocate3();
        return true;
    }

    @Override
    public void getCurrentLocation(Callback cb) {
        if (cb == null) {
            PLog.a(TAG, "getCurrentLocation failed: callback == null");
            return;
        }

        KDLocation currentLocation = mLocationImpl.getCurrentLocation2();
        cb.invoke(locationToWritableMap(currentLocation));
    }

    @Override
    public WritableMap getCurrentLocationSync() {
        KDLocation currentLocation = mLocationImpl.getCurrentLocation2();
        return locationToWritableMap(currentLocation);
    }

    /**
     * The service's long interval is converted to double to match this method's return type.
     */
    @Override
    public double getLocationInterval() {
        return (double) mLocationImpl.getLocationInterval();
    }

    @Override
    public boolean clearLocationListeners() {
        mLocationImpl.removeLocationListener2(mLocationChangedListener);
        return true;
    }

    /**
     * Left as a no-op because emission does not depend on a JS subscriber count; sendEventToRN
     * only checks for an active instance.
     */
    @Override
    public void addListener(String eventName) {

    }

    @Override
    public void removeListeners(double count) {

    }
}

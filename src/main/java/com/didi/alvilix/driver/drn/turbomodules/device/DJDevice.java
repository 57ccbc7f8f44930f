/*
 * Exposes device operations to React Native as a native module by forwarding each call to a
 * DeviceServiceImpl created in the constructor. Most methods return the service's answer
 * unchanged. isScreenLocked adds the module's current activity, and takeScreenShot adapts React
 * Native callbacks to the callback types the service expects.
 */
package com.didi.alvilix.driver.drn.turbomodules.device;

import com.didi.drn.codegen.djdriverbizdrn.NativeDJDeviceSpec;
import com.didi.drn.hummer.framework.engine.HMCallback;
import com.didi.drn.hummer.framework.engine.HMCallbackMap;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

public class DJDevice extends NativeDJDeviceSpec {
    private final DeviceService deviceService;

    public DJDevice(ReactApplicationContext reactContext) {
        super(reactContext);
        deviceService = new DeviceServiceImpl();
    }

    @Override
    public String getDeviceBrand() {
        return deviceService.getDeviceBrand();
    }

    @Override
    public double getOSVersion() {
        return deviceService.getOSVersion();
    }

    @Override
    public boolean isScreenLocked() {
        return deviceService.isScreenLocked(getCurrentActivity());
    }

    @Override
    public boolean killApp() {
        return deviceService.killApp();
    }

    @Override
    public boolean openBrowser(String url) {
        return deviceService.openBrowser(url);
    }

    @Override
    public boolean openSystemSettings() {
        return deviceService.openSystemSettings();
    }

    @Override
    public boolean takeScreenShot(String path, final Callback successCallback, final Callback failCallback) {
        // Success is invoked with no arguments, and the failure map is converted to a native map
        // so it can cross the bridge. DeviceServiceImpl invokes at most one of the two per
        // request, which matters because a React Native callback may be invoked only once.
        deviceService.takeScreenShot(path, new HMCallback() {
            @Override
            public Object call(Object... objects) {
                successCallback.invoke();
                return null;
            }
        }, new HMCallbackMap() {
            @Override
            public Object call(Map<String, Object> map) {
                failCallback.invoke(Arguments.makeNativeMap(map));
                return null;
            }
        });
        // Returns true as soon as the request is handed over; the real outcome reaches JavaScript
        // only through the callbacks.
        return true;
    }

    @Override
    public boolean uninstallApp(String url) {
        return deviceService.uninstallApp(url);
    }
}

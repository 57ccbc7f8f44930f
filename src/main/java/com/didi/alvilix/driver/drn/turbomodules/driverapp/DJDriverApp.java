/*
 * Exposes app-level queries and actions to React Native by forwarding each call to a
 * DriverAppServiceImpl built in the constructor. Every method except scheduleNotify returns the
 * service's result unchanged. getCurrentPageName also passes the module's current activity, and
 * scheduleNotify defers its work to the UI thread instead of returning the service's answer.
 */
package com.didi.alvilix.driver.drn.turbomodules.driverapp;

import com.didi.drn.codegen.djdriverbizdrn.NativeDJDriverAppSpec;
import com.didi.drn.hummer.framework.utils.UIThreadUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class DJDriverApp extends NativeDJDriverAppSpec {
    private final DriverAppService driverAppService;

    public DJDriverApp(ReactApplicationContext reactContext) {
        super(reactContext);
        driverAppService = new DriverAppServiceImpl();
    }

    @Override
    public boolean enableBackgroundTTS(boolean isBackground) {
        return driverAppService.enableBackgroundTTS(isBackground);
    }

    @Override
    public double getBuildNumber() {
        return driverAppService.getBuildNumber();
    }

    @Override
    public String getBundleId() {
        return driverAppService.getBundleId();
    }

    @Override
    public String getCurrentPageName() {
        // getCurrentActivity may be null here; DriverAppServiceImpl does not read this argument
        // and looks up the top activity itself.
        return driverAppService.getCurrentPageName(getCurrentActivity());
    }

    @Override
    public String getDJH5Host() {
        return driverAppService.getDJH5Host();
    }

    @Override
    public String getH5Host() {
        return driverAppService.getH5Host();
    }

    @Override
    public String getNodeHost() {
        return driverAppService.getNodeHost();
    }

    @Override
    public String getSlsH5Host() {
        return driverAppService.getSlsH5Host();
    }

    @Override
    public boolean isAppForeground() {
        return driverAppService.isAppForeground();
    }

    @Override
    public boolean isDebugMode() {
        return driverAppService.isDebugMode();
    }

    @Override
    public boolean isDiDiMap() {
        return driverAppService.isDiDiMap();
    }

    @Override
    public boolean isOnlineEnv() {
        return driverAppService.isOnlineEnv();
    }

    @Override
    public boolean isPreEnv() {
        return driverAppService.isPreEnv();
    }

    @Override
    public boolean phoneIsOnCall() {
        return driverAppService.phoneIsOnCall();
    }

    @Override
    public boolean scheduleNotify(String content, String title, String description, ReadableMap extra) {
        // The notification is posted from the UI thread and true is returned at once, so
        // JavaScript sees true without waiting for the service. The ReadableMap extra is passed on
        // as a plain Object.
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                driverAppService.scheduleNotify(content, title, description, extra);
            }
        });
        return true;
    }
}

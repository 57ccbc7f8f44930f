/*
 * Exposes environment and page data to JavaScript. getEnv copies the fields of an Environment,
 * built once under the default namespace, into a new map. Page parameters and page results go
 * through whatever activity is current, and are only handled when that activity is a HummerPage.
 */
package com.didi.drn.hummer.framework.module;

import android.app.Activity;

import com.didi.drn.codegen.hummerdrn.NativeDRNHummerSpec;
import com.didi.drn.hummer.framework.engine.Environment;
import com.didi.drn.hummer.framework.ui.HummerPage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class DRNHummer extends NativeDRNHummerSpec {
    private final Environment environment;
    private ReactApplicationContext reactContext;

    public DRNHummer(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Built once in the constructor, and every getEnv call reads from this same instance.
        this.environment = new Environment.Builder()
                .namespace("__hummer_default__")
                .build();
    }

    @Override
    public void initialize() {
        // RN的生命周期，代表RN创建
        super.initialize();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }


    @Override
    public WritableMap getEnv() {
        // Numeric values go in through typed setters so JavaScript receives numbers, with scale as
        // a double. Platform, versions, app name and namespace go in as strings.
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("platform",environment.getPlatform());
        writableMap.putString("osVersion",environment.getOsVersion());
        writableMap.putString("appVersion",environment.getAppVersion());
        writableMap.putString("appName",environment.getAppName());
        writableMap.putInt("statusBarHeight",environment.getStatusBarHeight());
        writableMap.putInt("navBarHeight",environment.getNavBarHeight());
        writableMap.putInt("safeAreaBottom",environment.getSafeAreaBottom());
        writableMap.putInt("deviceWidth",environment.getDeviceWidth());
        writableMap.putInt("deviceHeight",environment.getDeviceHeight());
        writableMap.putInt("screenHeight",environment.getScreenHeight());
        writableMap.putInt("availableWidth",environment.getAvailableWidth());
        writableMap.putInt("availableHeight",environment.getAvailableHeight());
        writableMap.putDouble("scale",environment.getScale());
        writableMap.putString("namespace",environment.getNamespace());
        return writableMap;
    }

    @Override
    public WritableMap getPageParams() {
        // The current activity can change or be null between calls, so it is looked up each time;
        // a null activity fails the instanceof test and the method returns null.
        Activity activity = reactContext.getCurrentActivity();
        if (activity instanceof HummerPage) {
            return ((HummerPage) activity).getPageParams2();
        }

        return null;
    }

    @Override
    public boolean setPageResult(ReadableMap result) {
        // Returns false when the current activity is not a HummerPage; otherwise the page's own
        // return value is passed on.
        Activity activity = reactContext.getCurrentActivity();
        if (activity instanceof HummerPage) {
            return ((HummerPage) activity).updatePageResult(result);
        }

        return false;
    }
}

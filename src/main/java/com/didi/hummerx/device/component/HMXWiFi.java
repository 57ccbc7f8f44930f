/*
 * Exposes three static network queries to JS. WiFi info is requested through the service factory
 * and answered through callbacks, while the availability and WiFi checks return booleans from
 * NetworkUtil.
 */
package com.didi.hummerx.device.component;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.utils.HummerxServiceFactory;
import com.didi.hummerx.utils.NetworkUtil;

@Component("HMXWiFi")
public class HMXWiFi {
    @JsMethod("getCurrentWiFiInfo")
    public static void getCurrentWiFiInfo(Context context, JSCallback callback, JSCallback callback2) {
        // The request uses the key HMXWiFi.getCurrentWiFiInfo with no parameters, and both
        // callbacks are passed on unchanged.
        HummerxServiceFactory.callServiceFunc(context, "HMXWiFi.getCurrentWiFiInfo", null, callback, callback2);
    }
    @JsMethod("isNetworkEnable")
    public static boolean isNetworkEnable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    @JsMethod("isWifi")
    public static boolean isWifi(Context context) {
        return NetworkUtil.isNetworkWifi(context);
    }
}

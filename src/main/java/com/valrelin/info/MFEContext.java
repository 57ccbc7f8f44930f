/*
 * Exposes four JS methods under the component name "MFEContext", each a static call that returns a
 * map. App info, login info and the location entry come from MFEInfo, while deviceInfo supplies
 * its own map.
 */
package com.valrelin.info;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.MFEHummerAppManger;
import com.valrelin.function.info.MFEInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component("MFEContext")
public class MFEContext {

    @JsMethod("appInfo")
    public static Map<String, Object> appInfo() {
        return MFEInfo.getAppInfo();
    }

    @JsMethod("deviceInfo")
    public static Map<String, Object> deviceInfo() {
        // A new, empty map on each call, so JS never receives any device fields.
        return new ConcurrentHashMap<>();
    }

    @JsMethod("location")
    public static Map<String, Object> location() {
        return MFEInfo.getMfeInfoFromService();
    }

    @JsMethod("userInfo")
    public static Map<String, Object> userInfo() {
        return MFEInfo.getLoginInfo();
    }

    private static Context getContext() {
        return MFEHummerAppManger.getApplication();
    }

}

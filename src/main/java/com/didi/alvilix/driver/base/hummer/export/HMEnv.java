/*
 * Gives Hummer JS pages facts about the app's environment through static, argument-free methods
 * that the generated invoker calls by name. Most getters forward to EnvProxy, LogicProxy, Env or
 * PrefGlobal. A few build their answer here: the brand string, the OS API level, the current page
 * name and the preference map. Others return a fixed value. The class holds no state, so calls may
 * come in any order and from any page.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.os.Build;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.BaseHummerActivity;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didichuxing.tracklib.common.Env;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposes environment properties to Hummer JS pages.
 */
@Component("HMEnv")
@KeepClassMember
public class HMEnv {
    @JsMethod("getFrontendUrl")
    public static String getFrontendUrl() {
        return EnvProxy.getFrontendUrl();
    }

    @JsMethod("getH5Host")
    public static String getH5Host() {
        return EnvProxy.getH5Host();
    }

    @JsMethod("getDJH5Host")
    public static String getDJH5Host() {
        return EnvProxy.getDJH5Host();
    }

    @JsMethod("getSlsH5Host")
    public static String getSlsH5Host() {
        return EnvProxy.getSlsH5Host();
    }

    @JsMethod("getNodeHost")
    public static String getNodeHost() {
        return EnvProxy.getFrontendUrl();
    }

    @JsMethod("getKopUrl")
    public static String getKopUrl() {
        return "";
    }

    @JsMethod("getKopHttpsUrl")
    public static String getKopHttpsUrl() {
        return EnvProxy.getKopHttpsUrl();
    }

    @JsMethod("getAppKey")
    public static String getAppKey() {
        return Env.getAppKey();
    }

    @JsMethod("getAppSecret")
    public static String getAppSecret() {
        return Env.getAppSecret();
    }

    /**
     * Joins the two APPConstants parts with a colon, so a prefix "a" and suffix "b" give "a:b".
     */
    @JsMethod("getBrand")
    public static String getBrand() {
        return APPConstants.brandPrefix + ":" + APPConstants.brandSuffix;
    }

    @JsMethod("getBuildNumber")
    public static int getBuildNumber() {
        return LogicProxy.getBuildNumber();
    }

    /**
     * Reads the top activity from ActivityMaintenance and returns "unKnow" if it is null,
     * finishing, or neither a BaseHummerActivity nor a BaseActivity.
     */
    @JsMethod("getCurrentPageName")
    public static String getCurrentPageName() {
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        // A finishing activity is skipped so that a page being closed is not reported as current.
        if (activity != null && !activity.isFinishing()){
            // BaseHummerActivity is tested first, so if it also extends BaseActivity, its own
            // getPageName answers.
            if(activity instanceof BaseHummerActivity){
                return ((BaseHummerActivity) activity).getPageName();
            }else if (activity instanceof BaseActivity){
                return ((BaseActivity) activity).getPageName();
            }
        }
        return "unKnow";
    }

    @JsMethod("getOsimValue")
    public static Map<String,String> getOsimValue() {

        // Both reads fall back to an empty string when the key is absent, so the returned map
        // holds both the "oe" and "odin" keys on every call.
        String osekey = PrefGlobal.getString("key_sp_config_oe","");       //对应JS参数里的oe
        String odinkey = PrefGlobal.getString("KEY_SP_CONFIG_OSIM","");   //对应JS参数里的odin字段(请注意无下划线)

        // A new map is built on each call, so a caller that changes it does not affect later
        // calls.
        Map<String,String> map = new HashMap<>();
        map.put("oe",osekey);
        map.put("odin",odinkey);
        return  map;
    }

    /**
     * SDK_INT is the Android API level; for example, a device on Android 11 reports 30.
     */
    @JsMethod("getOSVersionCode")
    public static int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    @JsMethod("getCustomId")
    public static String getCustomId() {
        return WsgSecInfo.B();
    }

    @JsMethod("phoneIsOnCall")
    public static boolean phoneIsOnCall() {
        return false;
    }

    @JsMethod("isOnline")
    public static boolean isOnline() {
        return EnvProxy.isOnline();
    }

    @JsMethod("isPre")
    public static boolean isPre() {
        return EnvProxy.isPre();
    }

    @JsMethod("isDebug")
    public static boolean isDebug() {
        return false;
    }

    @JsMethod("isDiDiMap")
    public static boolean isDiDiMap() {
        return true;
    }

    /**
     * Asks the ForebackTracker singleton, so the answer reflects the whole app's foreground state
     * and not just the calling page.
     */
    @JsMethod("isAppForeground")
    public static boolean isAppForeground() {
        return ForebackTracker.getInstance().isForeground();
    }
}

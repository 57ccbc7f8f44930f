package com.didi.payment.hummer.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.cons.PayParam;
import com.didi.payment.base.domain.IUPBaseUrl;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.utils.AssertUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's context for scripts ("UPContext"): the application context that the payment code
 * keeps from HummerBase.init, the app, device, user and location data the host hands in as base
 * parameters, the base URL of a plan, a remote config's parameters, and data that pages share
 * while the process lives. All methods are static.
 */
@Component("UPContext")
public class UPContext {

    private static final String MODULE = "UPContext";

    private static Context sContext;

    private static final Map<String, Object> sData = new ConcurrentHashMap<>();

    public UPContext() {
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }

    /** Keeps the application context; HummerBase.init hands it in at the host's start. */
    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** The host app's version name, "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            PayLogUtils.error("HummerBase", MODULE, "getVersionName failed.", e);
            return "";
        }
    }

    /** Text of an asset file, null when there is none. */
    @JsMethod("getAssets")
    public static String getAssets(String fileName) {
        return AssertUtil.readAssetAsString(sContext, fileName);
    }

    @JsMethod("deviceInfo")
    public static Map<String, Object> deviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        if (sContext != null) {
            DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
            info.put("screenWidth", metrics.widthPixels);
            info.put("screenHeight", metrics.heightPixels);
            info.put("density", metrics.density);
        }
        putParams(info, PayParam.DEVICE_ID, PayParam.SUUID, PayParam.IMSI, PayParam.ANDROID_ID);
        return info;
    }

    @JsMethod("appInfo")
    public static Map<String, Object> appInfo() {
        Map<String, Object> info = new HashMap<>();
        if (sContext != null) {
            info.put("packageName", sContext.getPackageName());
            info.put(PayParam.APP_VERSION, getVersionName(sContext));
        }
        putParams(info, PayParam.LANG, PayParam.CHANNEL, PayParam.TERMINAL_ID, PayParam.ORIGIN_ID,
                PayParam.PLATFORM_TYPE, PayParam.BIZ_TYPE);
        return info;
    }

    @JsMethod("mapInfo")
    public static Map<String, Object> mapInfo() {
        Map<String, Object> info = new HashMap<>();
        putParams(info, PayParam.CITY_ID, PayParam.COUNTRY, PayParam.TRIP_CITY_ID, PayParam.TRIP_COUNTRY);
        return info;
    }

    @JsMethod("location")
    public static Map<String, Object> location() {
        Map<String, Object> info = new HashMap<>();
        putParams(info, PayParam.LAT, PayParam.LNG, PayParam.LOCATION_CITY_ID, PayParam.LOCATION_COUNTRY);
        return info;
    }

    @JsMethod("userInfo")
    public static Map<String, Object> userInfo() {
        Map<String, Object> info = new HashMap<>();
        putParams(info, PayParam.UID, PayParam.TOKEN, PayParam.PHONE, PayParam.PHONE_COUNTRY_CODE);
        return info;
    }

    /** Base URL of a plan (0 pay, 1 wallet, 2 DDP); null for an unknown plan. */
    @JsMethod("baseURL")
    public static String baseURL(int planId) {
        IUPBaseUrl url = UPBaseUrlFactory.create(planId);
        if (url == null) {
            return null;
        }
        return planId == 1 ? url.getWalletUrl() : planId == 2 ? url.getDdpUrl() : url.getPayUrl();
    }

    /** The named remote config's parameters as JSON text; "{}" while the config is off. */
    @JsMethod("remoteConfigData")
    public static String remoteConfigData(String configName) {
        IToggle toggle = Apollo.o(configName);
        if (toggle == null || !toggle.a() || toggle.c() == null) {
            return "{}";
        }
        JSONObject json = toggle.c().toJson();
        JSONObject params = json == null ? null : json.optJSONObject("params");
        return params == null ? "{}" : params.toString();
    }

    @JsMethod("setData")
    public static void setData(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sData.remove(key);
        } else {
            sData.put(key, value);
        }
    }

    @JsMethod("getData")
    public static Object getData(String key) {
        return key == null ? null : sData.get(key);
    }

    private static void putParams(Map<String, Object> info, String... keys) {
        if (sContext == null) {
            return;
        }
        Map<String, Object> base = PayBaseParamUtil.getBaseParams(sContext);
        for (String key : keys) {
            Object value = base.get(key);
            if (value != null) {
                info.put(key, value);
            }
        }
    }
}

/*
 * Static WeChat entry points that build a DRouter request for WxPayInter with ALIAS_WXPAY on every
 * call and forward to one WxPayInter method each. When the chain yields null, the method reports
 * error 1190 through RavenSdk with a bracketed tag and a payload, then returns. Void methods do
 * nothing further, boolean checks return false and getVersion returns an empty string.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.wxpay.WxPayInter;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信
 */
public class WxPayUtil {

    /**
     * True when the chain yields an implementation; without it, a false from the boolean checks
     * below is ambiguous, because they return false on fallback too.
     */
    public static boolean isAvailable() {
        return DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d() != null;
    }

    /**
     * The fallback returns false with an empty payload.
     */
    public static boolean isInstall() {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            return internal.isWxInstalled();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isInstall]", "");
            return false;
        }
    }

    /**
     * Forwards context and appId to launchApp; appId is the fallback payload under [registeApp].
     */
    public static void registerApp(Context context, String appId) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.launchApp(context, appId);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [registeApp]", appId);
        }
    }

    /**
     * Forwards str to setAppId; str is logged on fallback.
     */
    public static void sign(String str) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.setAppId(str);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [sign]", str);
        }
    }

    /**
     * Forwards str to setSecretKey; the fallback tag is [signNew].
     */
    public static void signNew(String str) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.setSecretKey(str);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]", str);
        }
    }

    /**
     * Forwards to initSdk with no arguments; the fallback logs an empty payload under
     * [unregistApp].
     */
    public static void unregisterApp() {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.initSdk();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [unregistApp]", "");
        }
    }

    /**
     * Forwards hashMap to setExtraParams; on fallback the map is rendered as a JSON object for the
     * payload, e.g. {k=1} becomes {"k":1}.
     */
    public static void pay(HashMap<String, Object> hashMap) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.setExtraParams(hashMap);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [pay]", new JSONObject(hashMap).toString());
        }
    }

    /**
     * Same as pay but forwards to setPayParams and logs under [payHK].
     */
    public static void payHK(HashMap<String, Object> hashMap) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.setPayParams(hashMap);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [payHK]", new JSONObject(hashMap).toString());
        }
    }

    /**
     * Returns isRegistered, or false on fallback.
     */
    public static boolean isSupportPayHK() {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            return internal.isRegistered();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportPayHK]", "");
            return false;
        }
    }

    /**
     * Returns isPaySupported, or false on fallback.
     */
    public static boolean isSupportFreePay() {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            return internal.isPaySupported();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportFreePay]", "");
            return false;
        }
    }

    /**
     * Returns isOpenApiSupported, or false on fallback.
     */
    public static boolean isSupportPay() {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            return internal.isOpenApiSupported();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportPay]", "");
            return false;
        }
    }

    /**
     * Returns isAuthAvailable, or false on fallback.
     */
    public static boolean isSupportZZFFreePay() {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            return internal.isAuthAvailable();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportZZFFreePay]", "");
            return false;
        }
    }

    /**
     * The fallback payload joins all three arguments: id "a", type 0 and path "p" give miniProgId
     * = a, miniProgType = 0, path = p. It is tagged [signNew], the same tag signNew uses.
     */
    public static void signMiniProgram(String miniProgId, int miniProgType, String path) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.launchMiniProgram(miniProgId, miniProgType, path);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]", "miniProgId = " + miniProgId + ", miniProgType = " + miniProgType + ", path = " + path);
        }
    }

    /**
     * Forwards dataString and businessType to sendRequest; the fallback payload includes both
     * strings and is also tagged [signNew].
     */
    public static void signByBusinessType(String dataString, String businessType) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            internal.sendRequest(dataString, businessType);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]", "businessType = " + dataString + ", query = " + businessType);
        }
    }

    /**
     * Deprecated; forwards to getDeviceInfo and returns an empty string on fallback.
     */
    @Deprecated
    public static String getVersion(Context context) {
        WxPayInter internal = DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        if (internal != null) {
            return internal.getDeviceInfo(context);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [getVersion]", "");
            return "";
        }
    }
}

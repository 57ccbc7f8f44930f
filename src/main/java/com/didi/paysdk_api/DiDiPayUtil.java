/*
 * Static DiDi Pay entry points, each building a DRouter request for DiDiPayInter with
 * ALIAS_DIDIPAY and forwarding to one DiDiPayInter method. Nothing is held between calls, so every
 * call repeats the lookup. When the chain yields null, the method reports error 1190 through
 * RavenSdk with a bracketed method tag and its main argument as payload. Void methods then return
 * without calling their callback, and value-returning ones give an empty default.
 */
package com.didi.paysdk_api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayInter;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 滴滴支付
 */
public class DiDiPayUtil {

    /**
     * True when the chain yields an implementation; the other methods fall back on exactly the
     * opposite condition, so this predicts whether they will forward.
     */
    public static boolean isAvailable() {
        return DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d() != null;
    }

    /**
     * Takes a DiDiPayCallBack, unlike the other page methods, which take DiDiPayCompleteCallBack;
     * on fallback params becomes the error payload.
     */
    public static void startPay(@NonNull Context context, String params, DiDiPayCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openPage(context, params, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startPay]", params);
        }
    }

    /**
     * Forwards serverParams unchanged to openPayPage; if the implementation is missing, callBack
     * receives nothing.
     */
    public static void openBindCardPage(@NonNull Context context, String serverParams, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openPayPage(context, serverParams, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openBindCardPage]", serverParams);
        }
    }

    /**
     * Forwards to openRechargePage with the same fallback shape as openBindCardPage, tagged
     * [openCommonPage].
     */
    public static void openCommonPage(@NonNull Context context, String serverParams, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openRechargePage(context, serverParams, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openCommonPage]", serverParams);
        }
    }

    /**
     * The fallback payload is built from two arguments: for url "u" and extInfo {k=v} it reads url
     * = u, extInfo = {"k":"v"}. virtualUserId is passed on but left out of the payload.
     */
    public static void openPageByUrl(Context context, String url, String virtualUserId, Map<String, String> extInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.signAndPay(context, url, virtualUserId, extInfo, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openPageByUrl]", "url = " + url + ", extInfo = " + new JSONObject(extInfo).toString());
        }
    }

    /**
     * Forwards serverParams to openRealNamePage; on fallback it is tagged [openSignPage].
     */
    public static void openSignPage(@NonNull Context context, String serverParams, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openRealNamePage(context, serverParams, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openSignPage]", serverParams);
        }
    }

    /**
     * Forwards serverParams to openBindCard; the fallback tag is [openResultPageWithParams].
     */
    public static void openResultPageWithParams(Context context, String serverParams, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openBindCard(context, serverParams, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openResultPageWithParams]", serverParams);
        }
    }

    /**
     * Returns the implementation's serialized form of queryParams; queryParams must be non-null
     * because the fallback calls its toString for the payload.
     */
    public static String transPageParams(@NonNull JSONObject queryParams) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            return internal.serializeJson(queryParams);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [transPageParams]", queryParams.toString());
            // "{}" is an empty JSON object, so callers that parse the result still get valid JSON
            // when no implementation exists.
            return "{}";
        }
    }

    /**
     * Passes orderPayHost to openAuthPage; on fallback orderPayHost is the payload and callBack is
     * not called.
     */
    public static void startFaceAuth(@NonNull Context context, String orderPayHost, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openAuthPage(context, orderPayHost, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startFaceAuth]", orderPayHost);
        }
    }

    /**
     * Passes args to openWithdrawPage; args doubles as the fallback payload under
     * [verifyPassword].
     */
    public static void verifyPassword(@NonNull Context context, String args, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openWithdrawPage(context, args, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [verifyPassword]", args);
        }
    }

    /**
     * Passes serverParams to openVerifyPwd; the fallback tag is [handleBiometricPay].
     */
    public static void handleBiometricPay(Context context, String serverParams, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.openVerifyPwd(context, serverParams, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [handleBiometricPay]", serverParams);
        }
    }

    /**
     * The fallback payload is paramsMap serialized by Gson, and chaGold is not logged. It shares
     * the [signPayChannel] tag with signPayChannel, so only the payload shape tells the two apart.
     */
    public static void signPayChannelWithParams(Context appContext, HashMap<String, Object> paramsMap, HashMap<String, String> chaGold, DiDiPayCompleteCallBack callback) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.payWithParams(appContext, paramsMap, chaGold, callback);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [signPayChannel]", new Gson().toJson(paramsMap));
        }
    }

    /**
     * Passes both the string params and paramsMap to payWithExtras, but only params is logged on
     * fallback.
     */
    public static void signPayChannel(Context appContext, String params, HashMap<String, Object> paramsMap, HashMap<String, String> chaGold, DiDiPayCompleteCallBack callback) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            internal.payWithExtras(appContext, params, paramsMap, chaGold, callback);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [signPayChannel]", params);
        }
    }

    /**
     * On fallback logs an empty payload and returns a new empty HashMap, so callers get no risk
     * parameters but never null from this path.
     */
    public static Map<String, String> getRiskParams(Context context) {
        DiDiPayInter internal = DRouter.build(DiDiPayInter.class).f("ALIAS_DIDIPAY").d();
        if (internal != null) {
            return internal.getCommonParams(context);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [getRiskParams]", "");
            return new HashMap<>();
        }
    }
}

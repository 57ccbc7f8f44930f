/*
 * Bridges script calls to the auth SDK's verify feature, using one weakly held Context set by
 * setContext. showVerifyDialog requires that context to be a live Activity, starts verification,
 * and answers through respondVerify with a numeric code and the channelId. getOpenid binds an
 * openid for the given app and product id, then answers with a string code and, on success, the
 * openid. After clearContext, both calls log and return without answering.
 */
package com.didi.pay.channel;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UPPayVerify {

    public static final String TAG = "UPPayVerify";
    /**
     * Held weakly so a registered Activity can still be collected; null until setContext and again
     * after clearContext.
     */
    public static WeakReference<Context> verifyContext;

    public static void callbackVerifyResult(boolean success, int channelId, JSCallback callback) {
        respondVerify(success, channelId, callback);
    }

    public static void showVerifyDialog(Map params, JSCallback callback, Map<String, Object> tracker) {
        if (verifyContext == null || verifyContext.get() == null || !(verifyContext.get() instanceof Activity)) {
            PayLogUtils.error("HummerPay", TAG, "call failed, sContext not valid.");
            PayTracker.getTracker().createErrorEvent("CONTEXT_INVALID_ERROR", "call UPPayVerify failed", "call failed, sContext not valid.").track();
            UPRavenUtil.trackError2("UPPayVerify_call", "call failed, sContext not valid");
            return;
        }
        // productLine keeps VerifyParam's own default when unifiedProductId is absent, and the -1
        // default applies only when the key is present.
        VerifyParam param = new VerifyParam();
        MapParamWrapper paramWrapper = new JSValueParamWrapper(params);
        if (paramWrapper.hasValue("unifiedProductId")) {
            param.productLine = paramWrapper.getInt("unifiedProductId", -1);
        }
        PayLogUtils.info("HummerPay", TAG, "showVerifyDialog, productLine: " + param.productLine);

        DidiAuthFactory.createVerifyFeature().verifyInActivity((Activity)verifyContext.get(), param, new VerifyCallback() {
            @Override
            public void onError(int channelId, int errCode) {
                PayLogUtils.info("HummerPay", TAG, "onFailure, channelId: " + channelId + ", errCode: " + errCode);
                // With a null callback the verify outcome is only logged.
                if (callback != null) {
                    callbackVerifyResult(false, channelId, callback);
                }

            }

            @Override
            public void onSuccess(int channelId, String s) {
                PayLogUtils.info("HummerPay", TAG, "onSuccess, channelId: " + channelId + ", authCode: " + s);
                if (callback != null) {
                    callbackVerifyResult(true, channelId, callback);
                }
            }
        });
    }

    /**
     * Builds a map with code 0 for success or 1 for failure and a nested data map holding
     * channelId. It serializes that with Gson and passes it as the single element of an argument
     * array. For example, failure with upwayCode 7 yields code 1 and data.channelId 7; key order
     * in the JSON may vary because HashMap is used.
     */
    public static void respondVerify(boolean success, int upwayCode, @NonNull JSCallback callback) {
        Object[] result = new Object[1];
        Map map = new HashMap();
        map.put("code", success ? 0 : 1);
        Map data = new HashMap();
        data.put("channelId", upwayCode);
        map.put("data", data);

        result[0] = new Gson().toJson(map);
        callback.call(result);
    }

    public static void getOpenid(Map params, JSCallback callback) {
        MapParamWrapper paramWrapper = new JSValueParamWrapper(params);
        // app falls back to an empty string and unifiedProductId to -1 when the keys are missing.
        String app = "";
        if (paramWrapper.hasValue("app")) {
            app = paramWrapper.getString("app", "");
        }
        int unifiedProductId = -1;
        if (paramWrapper.hasValue("unifiedProductId")) {
            unifiedProductId = paramWrapper.getInt("unifiedProductId", -1);
        }
        PayLogUtils.info("HummerPay", TAG, "getOpenid app: " + app + ", unifiedProductId: " + unifiedProductId);

        if (verifyContext == null) {
            PayLogUtils.error("HummerPay", TAG, "getOpenid failed, sContext not valid.");
            return;
        }
        DidiAuthFactory.createVerifyFeature().bindOpenid((Activity)verifyContext.get(), app, unifiedProductId, new VerifyOpenidCallback() {
            @Override
            public void onFailure(String s) {
                Object[] result = new Object[1];
                Map map = new HashMap();
                // Unlike respondVerify, codes here are the strings "1" and "0" rather than
                // numbers, and the success payload carries openid at top level instead of under
                // data.
                map.put("code", "1");

                result[0] = new Gson().toJson(map);
                callback.call(result);
            }

            @Override
            public void onSuccess(String openId) {
                Object[] result = new Object[1];
                Map map = new HashMap();
                map.put("code", "0");
                map.put("openid", openId);

                result[0] = new Gson().toJson(map);
                callback.call(result);
            }
        });
    }

    /**
     * Replaces any earlier reference without clearing it; only the most recent context is used by
     * both verify calls.
     */
    public static void setContext(Context context) {
        verifyContext = new WeakReference(context);
    }

    public static void clearContext() {
        if (verifyContext != null) {
            verifyContext.clear();
            verifyContext = null;
        }
    }

}

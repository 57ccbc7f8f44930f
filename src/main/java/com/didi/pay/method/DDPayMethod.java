/*
 * Adapts generic parameter maps into requests for the DiDi pay SDKs and maps their outcomes back
 * onto ResultCallback status codes. Each operation copies or renames keys from the caller's map
 * into a JSONObject and adds the extInfo map from collectUtmParams. Where the SDK needs a params
 * type, the JSON is converted to it with Gson. The SDK call gets a lambda that forwards to a
 * static result handler, which reports 0 when the SDK code equals DDPSDKCodeSuccess and 1
 * otherwise. doPay adds 2 for cancel, posts its results on the UI thread, and is the operation
 * here that sends utmInfo.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.DidipayApiSDK;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.GsonUtil;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DDPayMethod extends PayMethod {

    /**
     * Built by the constructor only when the extra map holds didipayUtmSource, and null otherwise;
     * doPay then leaves it out of the request, because org.json's put with a null value removes
     * the key.
     */
    public JSONObject utmInfo;

    /**
     * Delegates with no extra map, so utmInfo stays null and the constructor logs a warning.
     */
    public DDPayMethod(int payType, Context context) {
        this(payType, context, null);
    }

    public DDPayMethod(int payType, Context context, Map<String, Object> extraParam) {
        super(payType, context);

        // The four source keys are renamed to app, scene, channel and channelId; a missing one
        // reads as null, and put with null leaves that key out.
        if (extraParam != null && extraParam.containsKey("didipayUtmSource")) {
            try {
                final MapParamWrapper extraParamWrapper = new MapParamWrapper(extraParam);
                utmInfo = new JSONObject();
                utmInfo.put("app", extraParamWrapper.getString("didipayUtmSource", null));
                utmInfo.put("scene", extraParamWrapper.getString("didipayUtmMedium", null));
                utmInfo.put("channel", extraParamWrapper.getString("didipayUtmCampaign", null));
                utmInfo.put("channelId", extraParamWrapper.getString("didipayChannelId", null));
            } catch (Exception e) {
                // utmInfo is assigned before the puts, so a failure here can leave it partly
                // filled rather than null.
                e.printStackTrace();
            }
        }
        if (utmInfo == null) {
            PayLogUtils.warn("HummerPay", "PayMethod",
                    "DDPayMethod created, utmInfo not assigned.");
        } else {
            PayLogUtils.i("HummerPay", "PayMethod",
                    "DDPayMethod created, utmInfo: " + utmInfo);
        }
    }

    /**
     * Builds the extInfo map sent with most operations, and returns an empty map, never null, for
     * a null wrapper. The five top-level keys are copied only when present. Any nested extInfo map
     * is merged last, so its entries replace top-level ones of the same name: utmSource "a"
     * together with extInfo {utmSource: "b"} yields utmSource "b".
     */
    public final Map<String, String> collectUtmParams(MapParamWrapper parameter) {
        Map<String, String> rst = new HashMap<>();
        if (parameter == null) {
            return rst;
        }

        if (parameter.hasValue("utmSource")) {
            rst.put("utmSource", parameter.getString("utmSource", ""));
        }

        if (parameter.hasValue("utmMedium")) {
            rst.put("utmMedium", parameter.getString("utmMedium", ""));
        }

        if (parameter.hasValue("utmCampaign")) {
            rst.put("utmCampaign", parameter.getString("utmCampaign", ""));
        }

        if (parameter.hasValue("utmContent")) {
            rst.put("utmContent", parameter.getString("utmContent", ""));
        }

        if (parameter.hasValue("channelId")) {
            rst.put("channelId", parameter.getString("channelId", ""));
        }

        if (parameter.hasValue("extInfo")) {
            final Map<String, Object> extInfo = parameter.getNestedMap("extInfo");
            if (extInfo != null && !extInfo.isEmpty()) {
                // The raw cast bypasses the String value type, so values taken from extInfo keep
                // whatever type they had.
                rst.putAll((Map) extInfo);
            }
        }

        return rst;
    }

    /**
     * The token comes from the map or, if absent, from the shared base params for this context.
     * needAgreement is sent as a string and agreementSelected as an int, with -1 as getInt's
     * default. Any exception while building the request or starting it reports status 1 with an
     * empty map.
     */
    @Override
    public void bindCard(Map<String, Object> para, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "bindCard");

        try {
            MapParamWrapper parameter = new MapParamWrapper(para);
            JSONObject bindCardJsonObject = new JSONObject();
            if (parameter.hasValue("token")) {
                bindCardJsonObject.put("token", parameter.getString("token", ""));
            } else {
                bindCardJsonObject.put("token", PayBaseParamUtil.getStringParam(context, "token"));
            }

            if (parameter.hasValue("needAgreement")) {
                bindCardJsonObject.put("needAgreement", parameter.getString("needAgreement", ""));
            }

            if (parameter.hasValue("agreementSelected")) {
                bindCardJsonObject.put("agreementSelected", parameter.getInt("agreementSelected", -1));
            }

            bindCardJsonObject.put("extInfo", new JSONObject(collectUtmParams(parameter)));

            // Round-trips through a JSON string so Gson fills the SDK params type by field name;
            // keys the type has no field for are dropped.
            DDPSDKBindCardParams bindCardParams = GsonUtils.fromJsonType(bindCardJsonObject.toString(), new TypeToken<DDPSDKBindCardParams>() {
            }.getType());

            DiDiPaySDK.bindCard(context, bindCardParams, (code, msg, data) -> onBindCardResult(callback, code, msg, data));
        } catch (Exception e) {
            e.printStackTrace();

            callback.onResult(1, null, new HashMap<String, Object>());
        }
    }

    /**
     * A null code counts as failure; data is passed through in both cases.
     */
    private static void onBindCardResult(ResultCallback callback, DDPSDKCode code, String msg, Map data) {
        if (code != null && code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            callback.onResult(0, null, data);
        } else {
            callback.onResult(1, null, data);
        }
    }

    /**
     * A null map reports status 1 at once. Only the success key is forwarded to the biometric SDK
     * call, as a string.
     */
    @Override
    public void biometricsOpen(Map<String, Object> params, final ResultCallback callback) {

        if (params != null) {
            try {
                PayLogUtils.i("HummerPay", "PayMethod",
                        "biometricsOpen");

                JSONObject jsonObject = new JSONObject();
                MapParamWrapper parameter = new MapParamWrapper(params);
                if (parameter.hasValue("success")) {
                    jsonObject.put("success", parameter.getString("success", ""));
                }

                DDPSDKOpenBiometricViewParams ddpsdkOpenBiometricViewParams = GsonUtils.fromJsonType(jsonObject.toString(), new TypeToken<DDPSDKOpenBiometricViewParams>() {
                }.getType());

                DiDiPaySDK.handleBiometricPay(context, ddpsdkOpenBiometricViewParams, (code, msg, data) -> onBiometricResult(callback, code, msg, data));
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onResult(1, "序列化失败", null);
                }
            }

        } else {
            if (callback != null) {
                callback.onResult(1, null, null);
            }
        }

    }

    /**
     * Reports nothing when callback is null; otherwise 0 on the success code and 1 for any other,
     * passing data through.
     */
    private static void onBiometricResult(ResultCallback callback, DDPSDKCode code, String msg, Map data) {
        if (callback != null) {
            if (code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                callback.onResult(0, null, data);
            } else {
                callback.onResult(1, null, data);
            }
        }
    }

    /**
     * Builds the pay request by renaming keys: prepayid to prepay_id, nonceStr to noncestr and
     * timeStamp to timestamp. merchant_id, out_trade_no, sign and sign_type keep their names, and
     * any missing key is sent as an empty string. The SDK callback maps cancel to 2, failure to 1
     * and success to 0, each posted on the UI thread.
     */
    @Override
    public void doPay(Map<String, Object> param, final ResultCallback callback) {

        if (param != null) {
            final MapParamWrapper parameter = new MapParamWrapper(param);
            try {
                JSONObject jsonObject = new JSONObject();
                if (parameter.hasValue("token")) {
                    jsonObject.put("token", parameter.getString("token", ""));
                } else {
                    jsonObject.put("token", PayBaseParamUtil.getStringParam(context, "token"));
                }

                jsonObject.put("merchant_id", parameter.getString("merchant_id", ""));

                jsonObject.put("prepay_id", parameter.getString("prepayid", ""));

                jsonObject.put("noncestr", parameter.getString("nonceStr", ""));

                jsonObject.put("out_trade_no", parameter.getString("out_trade_no", ""));

                jsonObject.put("sign", parameter.getString("sign", ""));

                jsonObject.put("sign_type", parameter.getString("sign_type", ""));

                jsonObject.put("timestamp", parameter.getString("timeStamp", ""));

                // device_no comes from the security collector for this context, not from the
                // caller's map.
                jsonObject.put("device_no", WsgSecInfo.deviceNo(context));

                // When utmInfo is null this put removes the key, so the request carries no
                // utmInfo.
                jsonObject.put("utmInfo", utmInfo);

                jsonObject.put("extInfo", new JSONObject(collectUtmParams(parameter)));

                DDPSDKPayParams payParams = GsonUtils.fromJsonType(jsonObject.toString(), new TypeToken<DDPSDKPayParams>() {
                }.getType());

                DiDiPaySDK.pay(context, payParams, new DiDiPayCallBack() {
                    @Override
                    public void onCancel() {
                        dispatchResult(DDPayMethod.this, 2, callback);
                    }

                    @Override
                    public void onFailed() {
                        dispatchResult(DDPayMethod.this, 1, callback);
                    }

                    @Override
                    public void onSuccess() {
                        dispatchResult(DDPayMethod.this, 0, callback);
                    }
                });

            } catch (Exception e) {
                // Build or start errors, and a null map below, report 1 through the same UI-thread
                // path as SDK outcomes.
                postResultOnUi(1, callback);
            }
        } else {
            postResultOnUi(1, callback);
        }
    }

    /**
     * Static bridge the anonymous SDK callback uses to reach this instance's postResultOnUi.
     */
    private static void dispatchResult(DDPayMethod DDPayMethod, int status, ResultCallback callback) {
        DDPayMethod.postResultOnUi(status, callback);
    }

    /**
     * 回到主线程发送结果
     *
     * @param status 结果ID
     */
    private void postResultOnUi(final int status, final ResultCallback callback) {
        // A null callback drops the result; message and data are always null, so callers receive
        // only the status.
        if (callback != null) {
            UIThreadUtil.post(new Runnable() {
                public void run() {
                    callback.onResult(status, null, null);
                }
            });
        }
    }

    /**
     * Opens an SDK page from the whole caller map. It first writes scene 10 into the caller's own
     * map, so the caller sees that change. The token always comes from the base params, replacing
     * any token in the map. extInfo gets source_from NEW_UNIPAY on top of what collectUtmParams
     * returns, and errors report 1 with an empty map.
     */
    @Override
    public void open(Map<String, Object> param, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "open");

        param.put("scene", 10);

        try {
            // GsonUtil serializes the whole map, including nested values, before the token and
            // extInfo are overwritten on the result.
            JSONObject jsonObject = new JSONObject(GsonUtil.toJson(param));
            jsonObject.put("token", PayBaseParamUtil.getStringParam(context, "token"));

            Map<String, String> extInfo = collectUtmParams(new MapParamWrapper(param));
            if (extInfo == null) {
                extInfo = new HashMap<>();
            }
            extInfo.put("source_from","NEW_UNIPAY");
            jsonObject.put("extInfo", new JSONObject(extInfo));

            // The toString round trip hands getPageParams a new JSONObject built from this one.
            DiDiPaySDK.openPage(context, DidipayTransUtil.getPageParams(new JSONObject(jsonObject.toString())), (code, msg, data) -> onOpenResult(callback, code, msg, data));

        } catch (Exception e) {
            e.printStackTrace();

            callback.onResult(1, null, new HashMap<String, Object>());
        }

    }

    /**
     * Same rule as the bind-card handler: a null or non-success code gives 1.
     */
    private static void onOpenResult(ResultCallback callback, DDPSDKCode code, String msg, Map data) {
        if (code != null && code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            callback.onResult(0, null, data);
        } else {
            callback.onResult(1, null, data);
        }
    }

    /**
     * Copies every entry with a non-empty key and a non-null value into the request. It then
     * replaces extInfo with collectUtmParams' output, which already merges any nested extInfo. The
     * result is parsed into the pay params type for the result-page SDK, and errors report 1 with
     * a fixed message.
     */
    @Override
    public void openResultPage(Map<String, Object> param, final ResultCallback callback) {
        try {
            MapParamWrapper paramWrapper = new MapParamWrapper(param);

            JSONObject jsonObject = new JSONObject();

            for (Map.Entry<String, Object> item : param.entrySet()) {
                if (!TextUtils.isEmpty(item.getKey()) && item.getValue() != null) {
                    jsonObject.put(item.getKey(), item.getValue());
                }
            }

            jsonObject.put("extInfo", new JSONObject(collectUtmParams(paramWrapper)));

            DDPSDKPayParams ddpsdkPayParams = GsonUtils.fromJsonType(jsonObject.toString(), new TypeToken<DDPSDKPayParams>() {
            }.getType());

            DidipayPageSDK.openResultPageWithParams(context, ddpsdkPayParams, (code, msg, data) -> onResultPageResult(callback, code, msg, data));

        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(1, "序列化失败", null);
            }

        }
    }

    /**
     * A null callback returns early; data passes through on both outcomes.
     */
    private static void onResultPageResult(ResultCallback callback, DDPSDKCode code, String msg, Map data) {
        if (callback == null) {
            return;
        }

        if (code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            callback.onResult(0, null, data);
        } else {
            callback.onResult(1, null, data);
        }

    }

    /**
     * A null or empty map reports 1 at once. Otherwise signUrl, or an empty string if it is
     * missing, goes to payFromUrl with copies of the nested extra and headers maps; each copy
     * stays empty when its key is absent.
     */
    @Override
    public void nopassSign(Map<String, Object> param, final ResultCallback callback) {
        if (param != null && !param.isEmpty()) {

            try {
                PayLogUtils.i("HummerPay", "PayMethod",
                        "signPayChannel");

                final MapParamWrapper mapParamWrapper = new MapParamWrapper(param);

                final String linkUrl = mapParamWrapper.getString("signUrl", "");

                HashMap<String, Object> extra = new HashMap<>();
                if (mapParamWrapper.hasValue("extra")) {
                    extra.putAll(mapParamWrapper.getNestedMap("extra"));
                }

                HashMap<String, String> headers = new HashMap<>();
                if (mapParamWrapper.hasValue("headers")) {
                    headers.putAll(mapParamWrapper.getNestedMap("headers"));
                }

                DidipayApiSDK.payFromUrl(context, linkUrl, extra, headers, (code, msg, data) -> onSignResult(callback, code, msg, data));

            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(1, "序列化失败", null);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(1, null, null);
            }
        }
    }

    /**
     * The outcome is ignored when callback is null.
     */
    private static void onSignResult(ResultCallback callback, DDPSDKCode code, String msg, Map data) {
        if (callback != null) {
            if (code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                callback.onResult(0, null, data);
            } else {
                callback.onResult(1, null, data);
            }

        }
    }

    /**
     * Starts the face auth flow with the token (map value or base-params fallback) and, when
     * present, appSource, usageScene and clientSource. A failure while building the request
     * reports 1 with a fixed message.
     */
    @Override
    public void upgrade(Map<String, Object> param, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "upgrade");
        try {
            JSONObject jsonObject = new JSONObject();
            MapParamWrapper parameter = new MapParamWrapper(param);
            if (parameter.hasValue("token")) {
                jsonObject.put("token", parameter.getString("token", ""));
            } else {
                jsonObject.put("token", PayBaseParamUtil.getStringParam(context, "token"));
            }

            if (parameter.hasValue("appSource")) {
                jsonObject.put("appSource", parameter.getString("appSource", ""));
            }

            if (parameter.hasValue("usageScene")) {
                jsonObject.put("usageScene", parameter.getString("usageScene", ""));
            }

            if (parameter.hasValue("clientSource")) {
                jsonObject.put("clientSource", parameter.getString("clientSource", ""));
            }

            DDPSDKFaceParams faceParams = GsonUtils.fromJsonType(jsonObject.toString(), new TypeToken<DDPSDKFaceParams>() {
            }.getType());

            DidipayFaceUtil.requestAuthAndVerify(context, faceParams, (code, msg, data) -> onFaceAuthResult(callback, code, msg, data));
        } catch (Exception e) {
            e.printStackTrace();

            callback.onResult(1, "序列化失败", null);

        }
    }

    /**
     * Unlike the other handlers, success forwards the SDK msg, and failure passes null for both
     * msg and data.
     */
    private static void onFaceAuthResult(ResultCallback callback, DDPSDKCode code, String msg, Map data) {
        if (code != null && code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            callback.onResult(0, msg, data);

        } else {
            callback.onResult(1, null, null);
        }
    }

    /**
     * Opens the password verify page with bioScene fixed at 3 and pwdPageStyle at 2. Agreement
     * keys are renamed into a nested agreementParams object: needAgreement to needOpenAgreement,
     * agreementUrl to agreementInfoUrl, agreementTitle to title and agreementDesc to describe,
     * while agreementName keeps its name. agreementParams is sent even when empty.
     */
    @Override
    public void verify(Map<String, Object> param, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "bindCard");

        try {
            MapParamWrapper parameter = new MapParamWrapper(param);
            JSONObject bindCardJsonObject = new JSONObject();
            if (parameter.hasValue("token")) {
                bindCardJsonObject.put("token", parameter.getString("token", ""));
            } else {
                bindCardJsonObject.put("token", PayBaseParamUtil.getStringParam(context, "token"));
            }

            bindCardJsonObject.put("bioScene", "3");
            bindCardJsonObject.put("pwdPageStyle", "2");

            JSONObject agreementParams = new JSONObject();
            if (parameter.hasValue("needAgreement")) {
                agreementParams.put("needOpenAgreement", parameter.getString("needAgreement", ""));
            }

            if (parameter.hasValue("agreementSelected")) {
                agreementParams.put("agreementSelected", parameter.getInt("agreementSelected", -1));
            }

            if (parameter.hasValue("agreementUrl")) {
                agreementParams.put("agreementInfoUrl", parameter.getString("agreementUrl", ""));
            }

            if (parameter.hasValue("agreementTitle")) {
                agreementParams.put("title", parameter.getString("agreementTitle", ""));
            }

            if (parameter.hasValue("agreementDesc")) {
                agreementParams.put("describe", parameter.getString("agreementDesc", ""));
            }

            if (parameter.hasValue("agreementName")) {
                agreementParams.put("agreementName", parameter.getString("agreementName", ""));
            }

            bindCardJsonObject.put("agreementParams", agreementParams);

            bindCardJsonObject.put("extInfo", new JSONObject(collectUtmParams(parameter)));

            DDPSDKVerifyPwdPageParams verifyPwdPageParams = GsonUtils.fromJsonType(bindCardJsonObject.toString(), new TypeToken<DDPSDKVerifyPwdPageParams>() {
            }.getType());

            DiDiPaySDK.verifyPassword(context, verifyPwdPageParams, (code, msg, data) -> onVerifyPwdResult(callback, code, msg, data));

        } catch (Exception e) {
            e.printStackTrace();

            callback.onResult(1, null, new HashMap<String, Object>());
        }
    }

    /**
     * A null or non-success code gives 1; data passes through either way.
     */
    private static void onVerifyPwdResult(ResultCallback callback, DDPSDKCode code, String msg, Map data) {
        if (code != null && code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            callback.onResult(0, null, data);
        } else {
            callback.onResult(1, null, data);
        }
    }

}

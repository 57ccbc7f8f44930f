/*
 * Builds a DiDiPay password-verification request from a parameter map and reports its outcome
 * through a ResultCallback. The constructor fills utmInfo only when the map carries
 * didipayUtmSource. verify assembles a JSON object with a token, fixed style values, optional
 * agreement fields and an extInfo map from buildUtmParams. It converts that object with Gson into
 * DDPSDKVerifyPwdPageParams and hands it to DiDiPaySDK.verifyPassword. onPwdVerifyResult turns the
 * SDK's answer into 0 for success or 1 otherwise, and passes the SDK data through unchanged.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DidiPay method.
 */
public class MicroDDPayMethod extends PayMethod {

    /**
     * Null unless the constructor map contains the didipayUtmSource key. It then holds app, scene,
     * channel and channelId, read from the didipayUtm* and didipayChannelId entries.
     */
    public JSONObject utmInfo;

    public MicroDDPayMethod(int payType, Context context) {
        // Passing a null map leaves utmInfo null, so the constructor logs the warning branch.
        this(payType, context, null);
    }

    public MicroDDPayMethod(int payType, Context context, Map<String, Object> paramsMap) {
        super(payType, context);
        // The gate checks only that the key exists. Entries that are absent come back as null, and
        // putting null on a JSONObject removes that name, so missing fields are simply left out.
        if (paramsMap != null && paramsMap.containsKey("didipayUtmSource")) {
            try {
                MapParamWrapper paramWrapper = new MapParamWrapper(paramsMap);
                utmInfo = new JSONObject();
                utmInfo.put("app", paramWrapper.getString("didipayUtmSource", null));
                utmInfo.put("scene", paramWrapper.getString("didipayUtmMedium", null));
                utmInfo.put("channel", paramWrapper.getString("didipayUtmCampaign", null));
                utmInfo.put("channelId", paramWrapper.getString("didipayChannelId", null));
            } catch (Exception e) {
                // The exception is only printed, so construction still completes, and the log
                // below reports whether utmInfo was set.
                e.printStackTrace();
            }
        }

        if (utmInfo == null) {
            PayLogUtils.warn("HummerPay", "PayMethod", "DDPayMethod created, utmInfo not assigned.");
        } else {
            PayLogUtils.info("HummerPay", "PayMethod", "DDPayMethod created, utmInfo: " + utmInfo);
        }

    }

    @Override
    public void verify(Map<String, Object> params, final ResultCallback callback) {
        PayLogUtils.info("HummerPay", "PayMethod", "bindCard");
        try {
            MapParamWrapper mapParamWrapper = new MapParamWrapper(params);
            JSONObject object = new JSONObject();
            // An explicit token in params wins. Otherwise the token is looked up by
            // PayBaseParamUtil from the context.
            object.put("token", mapParamWrapper.hasValue("token") ? mapParamWrapper.getString("token", "") : PayBaseParamUtil.getStringParam(context, "token"));
            // bioScene and pwdPageStyle are always sent as fixed string values, not as numbers.
            object.put("bioScene", "3");
            object.put("pwdPageStyle", "2");
            JSONObject agreementJson = new JSONObject();
            // Each agreement field is copied only when present and is renamed for the SDK, for
            // example needAgreement to needOpenAgreement and agreementUrl to agreementInfoUrl.
            // agreementSelected is read as an int with -1 as its default. If no field is present,
            // an empty agreementParams object is still sent.
            if (mapParamWrapper.hasValue("needAgreement")) {
                agreementJson.put("needOpenAgreement", mapParamWrapper.getString("needAgreement", ""));
            }
            if (mapParamWrapper.hasValue("agreementSelected")) {
                agreementJson.put("agreementSelected", mapParamWrapper.getInt("agreementSelected", -1));
            }
            if (mapParamWrapper.hasValue("agreementUrl")) {
                agreementJson.put("agreementInfoUrl", mapParamWrapper.getString("agreementUrl", ""));
            }
            if (mapParamWrapper.hasValue("agreementTitle")) {
                agreementJson.put("title", mapParamWrapper.getString("agreementTitle", ""));
            }
            if (mapParamWrapper.hasValue("agreementDesc")) {
                agreementJson.put("describe", mapParamWrapper.getString("agreementDesc", ""));
            }
            if (mapParamWrapper.hasValue("agreementName")) {
                agreementJson.put("agreementName", mapParamWrapper.getString("agreementName", ""));
            }
            object.put("agreementParams", agreementJson);
            object.put("extInfo", new JSONObject(buildUtmParams(mapParamWrapper)));
            Type type = new TypeToken<DDPSDKVerifyPwdPageParams>() {
            }.getType();
            // The JSON is round-tripped into the SDK model with Gson, so each name must match a
            // model field, or Gson ignores it.
            DDPSDKVerifyPwdPageParams didipayParams = GsonUtils.fromJsonType(object.toString(), type);
            DiDiPaySDK.verifyPassword(context, didipayParams, (resultCode, msg, data) -> onPwdVerifyResult(callback, resultCode, msg, data));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, null, new HashMap<String, Object>());
        }
    }


    /**
     * Copies the five utm keys that are present, then merges the extInfo entry. That entry must be
     * a JSON string shaped as an object with an inner extInfo object of string values. Inner
     * entries override earlier keys. For example, utmSource=a plus extInfo
     * {"extInfo":{"utmSource":"b","x":"1"}} yields {utmSource=b, x=1}. A null wrapper yields an
     * empty map.
     */
    private Map<String, String> buildUtmParams(MapParamWrapper paramWrapper) {
        Map<String, String> extParams = new HashMap<>();
        if (paramWrapper == null) {
            return extParams;
        }
        if (paramWrapper.hasValue("utmSource")) {
            extParams.put("utmSource", paramWrapper.getString("utmSource", ""));
        }
        if (paramWrapper.hasValue("utmMedium")) {
            extParams.put("utmMedium", paramWrapper.getString("utmMedium", ""));
        }
        if (paramWrapper.hasValue("utmCampaign")) {
            extParams.put("utmCampaign", paramWrapper.getString("utmCampaign", ""));
        }
        if (paramWrapper.hasValue("utmContent")) {
            extParams.put("utmContent", paramWrapper.getString("utmContent", ""));
        }
        if (paramWrapper.hasValue("channelId")) {
            extParams.put("channelId", paramWrapper.getString("channelId", ""));
        }
        if (paramWrapper.hasValue("extInfo")) {
            String extInfoString = paramWrapper.getString("extInfo", "");
            Gson gson = new Gson();
            Type typeToken = new TypeToken<Map<String, Map<String, String>>>() { }.getType();
            // Malformed JSON throws here, and the exception propagates to verify's catch.
            Map<String, Map<String, String>> dataMap = gson.fromJson(extInfoString, typeToken);
            if (dataMap != null && !dataMap.isEmpty()) {
                Map<String, String> recvExtParams = dataMap.get("extInfo");
                if (recvExtParams != null && !recvExtParams.isEmpty()) {
                    extParams.putAll(recvExtParams);
                }
            }
        }
        return extParams;
    }

    public static void onPwdVerifyResult(ResultCallback callback, DDPSDKCode resultCode, String msg, Map data) {
        // Codes are compared by their numeric value. A null resultCode counts as failure (1), and
        // data is forwarded in both branches.
        if (resultCode != null && resultCode.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            callback.onResult(0, null, data);
        } else {
            callback.onResult(1, null, data);
        }
    }
}

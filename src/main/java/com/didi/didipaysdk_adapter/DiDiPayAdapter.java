/*
 * Adapts the payment SDK to the DiDiPayInter interface so callers reach it through a router
 * service lookup. Most entry points take a JSON string, deserialize it with Gson into an SDK
 * parameter class, call one SDK flow, and wrap the SDK callback so its result code is translated
 * by mapCode before being forwarded. The class keeps no state, so each call is independent.
 * openRechargePage and serializeJson instead go through JSONObject and
 * DidipayTransUtil.getPageParams.
 */
package com.didi.didipaysdk_adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.DidipayApiSDK;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.drouter.annotation.Service;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayInter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers this class with the router as the DiDiPayInter implementation under the alias
 * ALIAS_DIDIPAY, so callers obtain it by interface or alias rather than constructing it.
 */
@Service(function = DiDiPayInter.class, cache = 2, alias = "ALIAS_DIDIPAY")
public class DiDiPayAdapter implements DiDiPayInter {

    /**
     * Translates the SDK result code to the interface's enum by comparing integer getCode values,
     * since the two DDPSDKCode types are distinct classes. For example an SDK cancel maps to
     * DDPSDKCodeCancel; a code matching none of success, fail or cancel becomes DDPSDKCodeUnknow.
     */
    public final DDPSDKCode mapCode(com.didi.didipay.pay.model.pay.DDPSDKCode code) {
        if (code.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            return DDPSDKCode.DDPSDKCodeSuccess;
        } else if (code.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeFail.getCode()) {
            return DDPSDKCode.DDPSDKCodeFail;
        } else if (code.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeCancel.getCode()) {
            return DDPSDKCode.DDPSDKCodeCancel;
        } else {
            return DDPSDKCode.DDPSDKCodeUnknow;
        }
    }

    @Override
    public void openPayPage(@NonNull Context context, String paramsStr, final DiDiPayCompleteCallBack callback) {
        // The anonymous TypeToken subclass captures the target type so Gson knows which class to
        // build from paramsStr.
        Type type = new TypeToken<DDPSDKBindCardParams>() {
        }.getType();
        DDPSDKBindCardParams params = GsonUtils.fromJsonType(paramsStr, type);
        // Whatever the method name, this starts the SDK bindCard flow; the wrapper forwards the
        // translated code, message and map unchanged.
        DiDiPaySDK.bindCard(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                // A null callback is allowed here and in every other wrapper; the result is then
                // dropped.
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public void openPage(@NonNull Context context, String paramsStr, final DiDiPayCallBack callback) {
        Type type = new TypeToken<DDPSDKPayParams>() {
        }.getType();
        DDPSDKPayParams params = GsonUtils.fromJsonType(paramsStr, type);
        // This flow uses the three-way pay callback rather than a completion code, so each outcome
        // is relayed one-to-one and mapCode is not needed.
        DiDiPaySDK.pay(context, params, new com.didi.didipay.pay.DiDiPayCallBack() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void openAuthPage(@NonNull Context context, String paramsStr, final DiDiPayCompleteCallBack callback) {
        Type type = new TypeToken<DDPSDKFaceParams>() {
        }.getType();
        DDPSDKFaceParams params = GsonUtils.fromJsonType(paramsStr, type);
        // Face authentication goes through DidipayFaceUtil rather than DiDiPaySDK, but its result
        // is relayed the same way as the other completion flows.
        DidipayFaceUtil.requestAuthAndVerify(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public void openRealNamePage(@NonNull Context context, String paramsStr, final DiDiPayCompleteCallBack callback) {
        Type type = new TypeToken<DDPSDKSignCardPageParams>() {
        }.getType();
        DDPSDKSignCardPageParams params = GsonUtils.fromJsonType(paramsStr, type);
        // Runs the SDK signCard flow with the sign-card page parameters.
        DiDiPaySDK.signCard(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public void openWithdrawPage(@NonNull Context context, String paramsStr, final DiDiPayCompleteCallBack callback) {
        Type type = new TypeToken<DDPSDKVerifyPwdPageParams>() {
        }.getType();
        DDPSDKVerifyPwdPageParams params = GsonUtils.fromJsonType(paramsStr, type);
        // Runs password verification with the verify-password page parameters.
        DiDiPaySDK.verifyPassword(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public void openVerifyPwd(Context context, String paramsStr, final DiDiPayCompleteCallBack callback) {
        Type type = new TypeToken<DDPSDKOpenBiometricViewParams>() {
        }.getType();
        DDPSDKOpenBiometricViewParams params = GsonUtils.fromJsonType(paramsStr, type);
        // Hands the biometric-view parameters to handleBiometricPay; the result follows the shared
        // mapCode relay.
        DiDiPaySDK.handleBiometricPay(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public Map<String, String> getCommonParams(Context context) {
        // Delegates straight to the risk utility and returns its map as is.
        return DidipayRiskUtil.buildRiskParams(context);
    }

    @Override
    public void payWithParams(Context context, HashMap<String, Object> params, HashMap<String, String> extras, final DiDiPayCompleteCallBack callback) {
        // Takes already-built maps, so no JSON parsing happens here; params and extras go straight
        // to requestVerify.
        DidipayApiSDK.requestVerify(context, params, extras, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public void payWithExtras(Context context, String h5Url, HashMap<String, Object> extras1, HashMap<String, String> extras2, final DiDiPayCompleteCallBack callback) {
        // Starts payment from an H5 URL, passing both extra maps unchanged to payFromUrl.
        DidipayApiSDK.payFromUrl(context, h5Url, extras1, extras2, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public void signAndPay(Context context, String token, String payChannelID, Map<String, String> extras, final DiDiPayCompleteCallBack callback) {
        // Calls the SDK payWithExtras with the token and pay channel ID as separate arguments
        // rather than a parsed JSON object.
        DiDiPaySDK.payWithExtras(context, token, payChannelID, extras, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    /**
     * Unlike the Gson-based methods, this one parses paramsStr with JSONObject. Invalid JSON or a
     * conversion error is logged and reported to the callback as a failure.
     */
    @Override
    public void openRechargePage(@NonNull Context context, String paramsStr, final DiDiPayCompleteCallBack callback) {
        // The try covers JSONObject parsing, getPageParams and the openPage call itself, so an
        // exception thrown synchronously by any of them ends up in the catch below.
        try {
            DiDiPaySDK.openPage(context, DidipayTransUtil.getPageParams(new JSONObject(paramsStr)), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                    if (callback != null) {
                        callback.onComplete(mapCode(ddpsdkCode), msg, map);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // The failure carries the exception message and an empty map, so the caller
                // receives a non-null map on this path.
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, e.getMessage(), new HashMap<>());
            }
        }
    }

    @Override
    public void openBindCard(Context context, String paramsStr, final DiDiPayCompleteCallBack callback) {
        // Reuses the pay parameter class, then opens the result page through DidipayPageSDK, whose
        // CompletionCallBack gets the same code translation.
        Type type = new TypeToken<DDPSDKPayParams>() {
        }.getType();
        DDPSDKPayParams params = GsonUtils.fromJsonType(paramsStr, type);
        DidipayPageSDK.openResultPageWithParams(context, params, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String msg, Map map) {
                if (callback != null) {
                    callback.onComplete(mapCode(ddpsdkCode), msg, map);
                }
            }
        });
    }

    @Override
    public String serializeJson(@NonNull JSONObject jsonObject) {
        // Converts the JSON object to page parameters with the same helper openRechargePage uses,
        // then serializes them back to a JSON string with Gson.
        return GsonUtils.toJsonCompat(DidipayTransUtil.getPageParams(jsonObject));
    }

}

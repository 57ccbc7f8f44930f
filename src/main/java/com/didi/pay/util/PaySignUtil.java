/*
 * Starts payment-method signing flows through DidiSignFactory and turns their failure reports into
 * ResultCallback results. The three plain sign methods differ only in how channelId and bindType
 * are filled. signVisa builds a credit-card parameter whose kind depends on the terminal id. Every
 * SignCallback leaves onSuccess empty, so the caller hears back only through onFailure, which
 * passes through notifyResult to dispatchResult for the code mapping.
 */
package com.didi.pay.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.pay.method.ResultCallback;
import com.didi.pay.model.VisaSignParam;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 签约专用工具类
 */
public class PaySignUtil {

    /**
     * 默认签约
     */
    public static void signDefault(@NonNull Activity activity, @NonNull final ResultCallback callback) {
        SignParam param = new SignParam();
        param.bindType = 4;
        param.channelId = 161;

        DidiSignFactory.createSignApi().sign(activity, param, new SignCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String errorMsg, String payload) {
                // onFailure passes no payload on, so callers get a null data map.
                notifyResult(code, errorMsg, null, callback);
            }
        });

    }

    /**
     * 按channelId和bindType签约
     */
    public static void signWithChannel(@NonNull Activity activity, int channelId, int bindType, @NonNull final ResultCallback callback) {
        SignParam param = new SignParam();
        param.channelId = channelId;
        param.bindType = bindType;

        DidiSignFactory.createSignApi().sign(activity, param, new SignCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String errorMsg, String payload) {
                notifyResult(code, errorMsg, null, callback);
            }
        });

    }

    /**
     * 按bindType签约，channelId为固定值
     */
    public static void signWithBindType(@NonNull Activity activity, int bindType, @NonNull final ResultCallback callback) {
        SignParam param = new SignParam();
        param.bindType = bindType;
        // channelId is fixed at 162 here, unlike signDefault's 161. Only bindType comes from the
        // caller.
        param.channelId = 162;

        DidiSignFactory.createSignApi().sign(activity, param, new SignCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String errorMsg, String payload) {
                notifyResult(code, errorMsg, null, callback);
            }
        });

    }

    public static void signVisa(@NonNull Activity activity, @NonNull VisaSignParam visaSignParam, @NonNull final ResultCallback callback) {
        // terminalId 7 selects the global add-card param, placed in globalCreditCardParam. Every
        // other value uses DidiAddCardData.Param in creditCardParam, which also carries
        // isShowManagerCardPage. Both paths set the outer bindType to 4 and pass the caller's
        // bindType on the inner param.
        if (visaSignParam.terminalId == 7) {
            UPRavenUtil.trackError2("goSignVisa", "TERMINAL_GLOBAL");
            SignParam signParam = new SignParam();
            signParam.bindType = 4;
            signParam.channelId = visaSignParam.channelId;
            DidiGlobalAddCardData.AddCardParam param = new DidiGlobalAddCardData.AddCardParam();
            param.bindType = visaSignParam.bindType;
            param.orderId = visaSignParam.oid;
            param.isSignAfterOrder = true;
            // bid is turned into its decimal string, so 260 becomes "260".
            param.productLine = visaSignParam.bid + "";
            signParam.globalCreditCardParam = param;
            DidiSignFactory.createSignApi().sign(activity, signParam, new SignCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int code, String errorMsg, String payload) {
                    notifyResult(code, errorMsg, null, callback);
                }
            });
        } else {
            SignParam signParam = new SignParam();
            signParam.bindType = 4;
            signParam.channelId = visaSignParam.channelId;
            DidiAddCardData.Param param = new DidiAddCardData.Param();
            param.isShowManagerCardPage = visaSignParam.isShowManagerCardPage;
            param.bindType = visaSignParam.bindType;
            param.orderId = visaSignParam.oid;
            param.isSignAfterOrder = true;
            param.productLine = visaSignParam.bid + "";
            signParam.creditCardParam = param;
            DidiSignFactory.createSignApi().sign(activity, signParam, new SignCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int code, String errorMsg, String payload) {
                    // The failure payload is read as JSON into SignResult. pay_token falls back to
                    // "" when parsing yields null or the token is empty, and signed_channel_id is
                    // added only when a SignResult was parsed. For example,
                    // {"payToken":"t","channelId":5} gives pay_token "t" and signed_channel_id 5.
                    SignResult signResult = new Gson().fromJson(payload, SignResult.class);
                    Map<String, Object> data = new HashMap<>();
                    data.put("pay_token", signResult == null || TextUtils.isEmpty(signResult.payToken) ? "" : signResult.payToken);
                    if (signResult != null) {
                        data.put("signed_channel_id", signResult.channelId);
                    }
                    notifyResult(code, errorMsg, data, callback);
                }
            });
        }
    }

    @Keep
    public class SignResult {
        String payToken;
        int channelId;

        private SignResult() {
        }
    }

    /**
     * 通知签约结果
     */
    public static void notifyResult(int resultCode, String errMsg, Map payload, ResultCallback callback) {
        // Forwards the raw Map unchanged to dispatchResult, which does the code mapping.
        dispatchResult(resultCode, errMsg, payload, callback);
    }

    public static void dispatchResult(int extResultCode, String extErrMsg, Map<String, Object> payload,
                                       ResultCallback callback) {
        // A null callback drops the result without notice. Codes 0 and 1 become 0, -1 becomes 2,
        // and anything else becomes 1, so a failure code 3 is reported as 1. The message and
        // payload pass through untouched.
        if (callback != null) {
            switch (extResultCode) {
                case 0:
                case 1:
                    callback.onResult(0, extErrMsg, payload);
                    break;
                case -1:
                    callback.onResult(2, extErrMsg, payload);
                    break;
                default:
                    callback.onResult(1, extErrMsg, payload);
                    break;
            }
        }
    }
}

/*
 * Runs WX payment and score-authorization signing through signWithKey on an IWXPayApi created per
 * instance. doPay and doSign store cb in resultCallback, register the app id, install payCallback
 * and send a signWithKey request. The asynchronous result is logged, tracked, mapped from the WX
 * errCode to a cashier code (0→0, -2→2, -5→8, other→1) and posted to resultCallback on the UI
 * thread. Unlike WXPayMethod, doPay sends a URL-encoded query string rather than a parameter map,
 * and every result, success included, is reported to RavenSdk.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.model.WXPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.raven.RavenSdk;
import com.didi.universal.pay.sdk.util.ApolloUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WXZFFPayMethod extends PayMethod {

    public IWXPayApi payApi;

    /**
     * Set by doPay and doSign; notifyResult reads it when its Runnable runs, so the latest stored
     * callback receives the result.
     */
    public ResultCallback resultCallback;

    /**
     * Shared handler for the results of both doPay and doSign; codes are mapped as in WXPayMethod,
     * but no IPayInter host is notified.
     */
    public IWXPayCallback payCallback = new IWXPayCallback() {
        @Override
        public void onPayResult(WXPayResult result) {
            PayLogUtils.log("HummerPay", "PayMethod", "WXPayResult, errCode: " + result.errCode + ", errStr:" + result.errStr);

            PayTracker.getTracker().createEvent("hummer_pay").addParam("tag", "PayMethod").addParam("event", "onPayResult")
                    .addParam("channel", "WXPay")
                    .addParam("code", result.errCode).addParam("msg", result.errStr)
                    .addParam("channel_id", String.valueOf(payType))
                    .addParam("transaction", result.transaction)
                    .addParam("openId", result.openId)
                    .track();

            if (result.errCode == 0) {
                dispatchResult(WXZFFPayMethod.this, 0, result.errStr);
            } else if (result.errCode == -2) {
                dispatchResult(WXZFFPayMethod.this, 2, result.errStr);
            } else if (result.errCode == -5) {
                dispatchResult(WXZFFPayMethod.this, 8, result.errStr);
            } else {
                dispatchResult(WXZFFPayMethod.this, 1, result.errStr);
            }

            HashMap<String, Object> extra = new HashMap<>();
            extra.put("code", result.errCode);
            extra.put("msg", result.errStr);
            extra.put("transaction", result.transaction);
            extra.put("openId", result.openId);

            RavenSdk.getInstance().trackEvent("1190", "onPayResult_WXZFF", extra);
        }
    };

    public WXZFFPayMethod(int payType, Context context) {
        super(payType, context);
        payApi = ThirdPayFactory.createWXPay(context);
    }

    private HashMap<String, Object> buildPayParams(WXPayModel payModel) {
        HashMap<String, Object> payParams = new HashMap<>();
        payParams.put("appid", payModel.appId);
        payParams.put("partnerid", payModel.partnerId);
        payParams.put("prepayid", payModel.prepayId);
        payParams.put("noncestr", payModel.nonceStr);
        payParams.put("timestamp", payModel.timestamp);
        payParams.put("package", payModel.packageValue);
        payParams.put("sign", payModel.sign);
        payParams.put("businessType", "1");
        return payParams;
    }

    private void notifyResult(final int code, final String rawMsg) {
        if (null != resultCallback) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onResult(code, rawMsg, null);
                }
            });
        }
    }

    public static void dispatchResult(WXZFFPayMethod method, int code, String rawMsg) {
        method.notifyResult(code, rawMsg);
    }

    public static ResultCallback getResultCallback(WXZFFPayMethod method) {
        return method.resultCallback;
    }

    private boolean registerAndCheckSupport(String appId) {

        payApi.registerApp(appId);

        // 173 渠道使用新版支付能力校验
        return payType == 173 ?
                payApi.isNewPaySupported() : payApi.isPaySupported();
    }

    /**
     * Returns "" for null or empty input, so a missing field gives an empty value such as
     * mch_id=&. If the encoding throws, the original string is returned. URLEncoder turns spaces
     * into + and reserved characters into %XX, so "a=b c" becomes "a%3Db+c".
     */
    public final String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            String transString = new String(str.getBytes(), "UTF-8");
            str = URLEncoder.encode(transString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void doPay(Map<String, Object> params, final ResultCallback cb) {
        resultCallback = cb;
        if (null != params) {
            WXPayModel payModel = new WXPayModel();
            payModel.appId = (String) params.get("appid");
            payModel.mchId = (String) params.get("mch_id");
            payModel.timestamp = (String) params.get("timestamp");
            payModel.nonceStr = (String) params.get("nonce_str");
            payModel.signType = (String)params.get("sign_type");
            payModel.packageValue = (String) params.get("package");
            payModel.sign = (String) params.get("sign");
            payModel.businessType = (String) params.get("miniprogram_businesstype");

            if (registerAndCheckSupport(payModel.appId)) {
                payApi.setCallback(payCallback);

                // Field order is fixed as mch_id, package, timestamp, nonce_str, sign_type, sign,
                // each value URL-encoded; appid is not in the string, and businessType goes as the
                // first signWithKey argument instead.
                String payInfo = "mch_id=" + urlEncode(payModel.mchId) + "&" +
                        "package=" + urlEncode(payModel.packageValue) + "&" +
                        "timestamp=" + urlEncode(payModel.timestamp) + "&" +
                        "nonce_str=" + urlEncode(payModel.nonceStr) + "&" +
                        "sign_type=" + urlEncode(payModel.signType) + "&" +
                        "sign=" + urlEncode(payModel.sign);

                payApi.signWithKey(payModel.businessType, payInfo);
            } else {
                PayLogUtils.log("HummerPay", "PayMethod", "WXPay failed: channel " + payModel.appId + " not support");

                notifyResult(8, "");
            }
        } else {
            PayLogUtils.log("HummerPay", "PayMethod", "WXPay failed: invalid parameter");

            notifyResult(1, "");
        }
    }

    @Override
    public void doSign(Map<String, Object> params, final ResultCallback cb) {
        // cb is stored first, so the code-8 failure below reaches this caller.
        this.resultCallback = cb;
        String orAppID = (String)params.get("app_id");

        // An empty or missing app_id falls back to the fixed default for registration, but the
        // support check below is given the raw orAppID.
        String appId = TextUtils.isEmpty(orAppID) ? "YOUR_WECHAT_APP_ID" : orAppID;

        // Registration happens here and, when the check below is evaluated, again inside
        // registerAndCheckSupport with orAppID.
        payApi.registerApp(appId);


        // With the remote toggle at its default "1", short-circuiting skips the support check and
        // the request is always sent; any other value makes the request depend on
        // registerAndCheckSupport.
        String visa_wxzff_check_always_true = ApolloUtil.getToggleStringOrDefault(
                "cashier_common_config", "wxzff_check_always_true", "1");

        if ("1".equals(visa_wxzff_check_always_true) || registerAndCheckSupport(orAppID)) {
            String signStr = (String)params.get("sign_url");
            payApi.setCallback(payCallback);
            // The sign URL goes out under the fixed key wxpayScoreEnable; a missing sign_url sends
            // null.
            payApi.signWithKey("wxpayScoreEnable", signStr);
        } else {
            PayLogUtils.log("HummerPay", "PayMethod", "WXPay doSign failed: channel "
                    + orAppID + " not support");
            notifyResult(8, "");
        }
    }

    @Override
    public void release() {
        super.release();
        // Undoes the setCallback and registerApp calls made by the request paths.
        payApi.clearCallback();
        payApi.unregisterApp();
    }
}

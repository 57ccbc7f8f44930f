/*
 * Runs WeChat signing flows. doPay builds an ordered, URL-encoded query string from the order map
 * and passes it to signWithKey. doSign passes a URL from the map under the fixed key
 * "wxpayScoreEnable". Both store the caller's callback, register an app id with wxPayApi and
 * attach payCallback before signing. payCallback turns the WeChat errCode into a numeric result
 * and records it with PayTracker and RavenSdk.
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

/**
 * 微信支付
 */
public class WXZFFSignMethod extends PayMethod {

    /**
     * Overwritten by each doPay or doSign call, so only the most recent caller hears from
     * payCallback.
     */
    public ResultCallback resultCallback;
    public IWXPayApi wxPayApi;

    public WXZFFSignMethod(int payType, Context context) {
        super(payType, context);
        wxPayApi = ThirdPayFactory.createWXPay(context);
    }

    /**
     * Returns "" for null or empty input, and the input unchanged if UTF-8 is rejected. Otherwise
     * it form-encodes the input, e.g. "a b&c" becomes "a+b%26c", so a value cannot split the
     * &-joined pairs built in doPay.
     */
    private String urlEncode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            return URLEncoder.encode(new String(data.getBytes(), "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Does nothing when no callback is stored. Otherwise the posted Runnable reads resultCallback
     * again when it runs.
     */
    private void reportResult(final int code, final String msg) {
        if (resultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onResult(code, msg, null);
                }
            });
        }
    }

    /**
     * Registration comes first so the check below applies to this id. payType 173 asks
     * isNewPaySupported; every other type asks isPaySupported.
     */
    private boolean isAppSupported(String appid) {
        wxPayApi.registerApp(appid);
        // 渠道 173 使用单独的支持检查
        return (payType == 173)
                ? wxPayApi.isNewPaySupported() : wxPayApi.isPaySupported();
    }

    @Override
    public void doPay(Map<String, Object> orderInfo, ResultCallback callback) {
        this.resultCallback = callback;
        // A null map reports 1. A key absent from a non-null map leaves its model field null,
        // which urlEncode writes as an empty value.
        if (orderInfo != null) {
            WXPayModel model = new WXPayModel();
            model.appId = (String) orderInfo.get("appid");
            model.mchId = (String) orderInfo.get("mch_id");
            model.timestamp = (String) orderInfo.get("timestamp");
            model.nonceStr = (String) orderInfo.get("nonce_str");
            model.signType = (String) orderInfo.get("sign_type");
            model.packageValue = (String) orderInfo.get("package");
            model.sign = (String) orderInfo.get("sign");
            model.businessType = (String) orderInfo.get("miniprogram_businesstype");
            if (isAppSupported(model.appId)) {
                // The callback must be attached before signWithKey so this request's result
                // reaches payCallback.
                wxPayApi.setCallback(payCallback);
                // Pairs follow a fixed order: mch_id, package, timestamp, nonce_str, sign_type,
                // sign. For example, mchId "12" and packageValue "a=b" start the string as
                // "mch_id=12&package=a%3Db".
                StringBuilder builder = new StringBuilder();
                builder.append("mch_id=");
                builder.append(urlEncode(model.mchId));
                builder.append("&package=");
                builder.append(urlEncode(model.packageValue));
                builder.append("&timestamp=");
                builder.append(urlEncode(model.timestamp));
                builder.append("&nonce_str=");
                builder.append(urlEncode(model.nonceStr));
                builder.append("&sign_type=");
                builder.append(urlEncode(model.signType));
                builder.append("&sign=");
                builder.append(urlEncode(model.sign));
                wxPayApi.signWithKey(model.businessType, builder.toString());
            } else {
                PayLogUtils.log("HummerPay", "PayMethod", "WXPay failed: channel " + model.appId + " not support");
                reportResult(8, "");
            }
        } else {
            PayLogUtils.log("HummerPay", "PayMethod", "WXPay failed: invalid parameter");
            reportResult(1, "");
        }
    }

    @Override
    public void doSign(Map<String, Object> orderInfo, ResultCallback callback) {
        this.resultCallback = callback;

        String appId = (String) orderInfo.get("app_id");
        // An empty or missing app_id registers the fixed default id instead, while the support
        // check below still receives the raw appId.
        String registerAppId = TextUtils.isEmpty(appId) ? "YOUR_WX_APP_ID" : appId;

        String noMiddleSignUrl = (String) orderInfo.get("no_middle_sign_url");

        wxPayApi.registerApp(registerAppId);

        // The support check runs only when the toggle is not "1". Since "1" is also the lookup's
        // last argument, at "1" signing proceeds unchecked.
        if (!"1".equals(ApolloUtil.getToggleStringOrDefault("cashier_common_config", "wxzff_check_always_true", "1"))) {
            if (!isAppSupported(appId)) {
                PayLogUtils.log("HummerPay", "PayMethod", "WXPay doSign failed: channel " + appId + " not support");
                reportResult(8, "");
                return;
            }
        }

        wxPayApi.setCallback(payCallback);
        wxPayApi.signWithKey("wxpayScoreEnable", noMiddleSignUrl);
    }

    public IWXPayCallback payCallback = new IWXPayCallback() {
        @Override
        public void onPayResult(WXPayResult result) {
            PayLogUtils.log("HummerPay", "PayMethod", "WXPayResult, errCode: " + result.errCode + ", errStr:" + result.errStr);
            PayTracker.getTracker().createEvent("hummer_pay").addParam("tag", "PayMethod").addParam("event", "onPayResult")
                    .addParam("channel", "WXPay")
                    .addParam("code", result.errCode)
                    .addParam("msg", result.errStr)
                    .addParam("channel_id", String.valueOf(payType))
                    .addParam("transaction", result.transaction)
                    .addParam("openId", result.openId).track();
            // Maps errCode to the caller's code: 0 gives 0, -2 gives 2, -5 gives 8, and anything
            // else, e.g. -1, gives 1.
            if (result.errCode == 0) {
                reportResult(0, result.errStr);
            } else if (result.errCode == -2) {
                reportResult(2, result.errStr);
            } else if (result.errCode == -5) {
                reportResult(8, result.errStr);
            } else {
                reportResult(1, result.errStr);
            }
            // Every result, success included, goes to RavenSdk with the raw errCode.
            Map<String, Object> data = new HashMap<>();
            data.put("code", result.errCode);
            data.put("msg", result.errStr);
            data.put("transaction", result.transaction);
            data.put("openId", result.openId);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_WXZFF", data);
        }
    };

    @Override
    public void release() {
        // Base release runs first, then payCallback and the app registration are dropped.
        super.release();
        wxPayApi.clearCallback();
        wxPayApi.unregisterApp();
    }
}

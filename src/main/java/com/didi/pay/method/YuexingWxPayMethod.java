/*
 * Pays through WeChat. doPay parses the JSON under "wxResponse" into a WXPayModel and checks
 * support for its app id. It then attaches payCallback, tells the context that payment started,
 * and hands buildPayParams' map to wxPayApi.pay. payCallback maps errCode both to a numeric code
 * for resultCallback and to an IPayInter.PAYRESULT for a context implementing IPayInter. RavenSdk
 * records each request that completes the try block, but only failed results.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.pay.inter.IPayInter;
import com.didi.pay.model.WXPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YuexingWxPayMethod extends PayMethod {

    /**
     * Replaced on every doPay, so payCallback reports only to the latest caller.
     */
    public ResultCallback resultCallback;
    public IWXPayApi wxPayApi;

    public YuexingWxPayMethod(int payType, Context context) {
        super(payType, context);
        wxPayApi = ThirdPayFactory.createWXPay(context);
    }

    /**
     * Registration comes first so the check applies to this id; payType 173 asks
     * isNewPaySupported, others isPaySupported.
     */
    private boolean isAppSupported(String appid) {
        wxPayApi.registerApp(appid);
        // 渠道 173 使用单独的支持检查
        return (payType == 173)
                ? wxPayApi.isNewPaySupported() : wxPayApi.isPaySupported();
    }

    /**
     * Keys are the lowercase names read from wxResponse; businessType is always "1", whatever the
     * order map holds.
     */
    private HashMap<String, Object> buildPayParams(WXPayModel wxPayModel) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", wxPayModel.appId);
        params.put("partnerid", wxPayModel.partnerId);
        params.put("prepayid", wxPayModel.prepayId);
        params.put("noncestr", wxPayModel.nonceStr);
        params.put("timestamp", wxPayModel.timestamp);
        params.put("package", wxPayModel.packageValue);
        params.put("sign", wxPayModel.sign);
        params.put("businessType", "1");
        return params;
    }

    /**
     * Uses the same branch points as payCallback's numeric mapping: 0 gives SUCC, -2 CANCEL, -5
     * UNSUPPORT, and anything else, e.g. -1, FAIL.
     */
    private IPayInter.PAYRESULT toPayResult(int errCode) {
        if (errCode == 0) {
            return IPayInter.PAYRESULT.SUCC;
        } else {
            if (errCode == -2) {
                return IPayInter.PAYRESULT.CANCEL;
            }
            return errCode == -5 ? IPayInter.PAYRESULT.UNSUPPORT : IPayInter.PAYRESULT.FAIL;
        }
    }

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
     * Notifies only when the context implements IPayInter; otherwise the result goes to
     * resultCallback alone.
     */
    private void notifyPayResult(int payResult) {
        if (context != null && context instanceof IPayInter) {
            ((IPayInter) context).onPayFinished(IPayInter.PAYMETHOD.WX, toPayResult(payResult));
        }
    }

    private void notifyPayStart() {
        if (context != null && context instanceof IPayInter) {
            ((IPayInter) context).onPayRequested(IPayInter.PAYMETHOD.WX);
        }
    }

    @Override
    public void doPay(final Map<String, Object> orderInfo, ResultCallback callback) {
        this.resultCallback = callback;
        try {
            String prepayId = (String) orderInfo.get("prepayId");
            String paymentId = (String) orderInfo.get("paymentId");
            String wxpayStr = (String) orderInfo.get("wxResponse");
            if (wxpayStr != null) {
                // Malformed JSON throws JSONException, which the catch reports as 1 with its
                // message. Absent keys read as empty strings through optString.
                JSONObject wxpay = new JSONObject(wxpayStr);
                WXPayModel model = new WXPayModel();
                model.appId = wxpay.optString("appid");
                model.partnerId = wxpay.optString("partnerid");
                model.prepayId = wxpay.optString("prepayid");
                model.nonceStr = wxpay.optString("noncestr");
                model.sign = wxpay.optString("sign");
                model.timestamp = wxpay.optString("timestamp");
                model.packageValue = wxpay.optString("package");
                if (isAppSupported(model.appId)) {
                    // The callback is attached and the start notice sent before pay is called.
                    wxPayApi.setCallback(payCallback);
                    notifyPayStart();
                    wxPayApi.pay(buildPayParams(model));
                } else {
                    PayLogUtils.log("HummerPay", "PayMethod", "WXPay failed: channel " + model.appId + " not support");
                    reportResult(8, "");
                }
            } else {
                PayLogUtils.log("HummerPay", "PayMethod", "WXPay failed: invalid parameter");
                reportResult(1, "");
            }
            // Tracking also runs for the unsupported and missing-response cases, but not after an
            // exception.
            Map<String, Object> data = new HashMap<>();
            data.put("paymentId", paymentId);
            data.put("prepayId", prepayId);
            data.put("wxResponse", wxpayStr);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_Wx_yuexing", data);
        } catch (Exception e) {
            reportResult(1, e.getMessage());
        }
    }

    public IWXPayCallback payCallback = new IWXPayCallback() {
        @Override
        public void onPayResult(WXPayResult result) {
            PayLogUtils.log("HummerPay", "PayMethod", "WXPayResult, errCode: " + result.errCode + ", errStr:" + result.errStr);
            PayTracker.getTracker().createEvent("hummer_pay").addParam("module", "PayMethod").addParam("event", "onPayResult")
                    .addParam("channel", "WXPay")
                    .addParam("code", result.errCode)
                    .addParam("msg", result.errStr)
                    .addParam("channel_id", String.valueOf(payType))
                    .addParam("transaction", result.transaction)
                    .addParam("openId", result.openId).track();
            if (result.errCode == 0) {
                reportResult(0, result.errStr);
            } else if (result.errCode == -2) {
                reportResult(2, result.errStr);
            } else if (result.errCode == -5) {
                reportResult(8, result.errStr);
            } else {
                reportResult(1, result.errStr);
            }
            // The context is told after resultCallback's Runnable is posted, with the raw errCode
            // converted by toPayResult.
            notifyPayResult(result.errCode);
            Map<String, Object> data = new HashMap<>();
            data.put("code", result.errCode);
            data.put("msg", result.errStr);
            data.put("transaction", result.transaction);
            data.put("openId", result.openId);
            // Only failures go to RavenSdk; a success (errCode 0) is logged and sent to PayTracker
            // only.
            if (result.errCode != 0) {
                RavenSdk.getInstance().trackEvent("1190", "onPayResult_WX", data);
            }
        }
    };

    @Override
    public void release() {
        super.release();
        wxPayApi.clearCallback();
        wxPayApi.unregisterApp();
    }
}

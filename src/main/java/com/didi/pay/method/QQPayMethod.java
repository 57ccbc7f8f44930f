/*
 * Starts a QQ wallet payment through QqPayUtil from string params and relays the wallet's answer
 * to the caller. doPay stores the callback in pendingCallback, registers and checks the appId,
 * attaches payCallback to api, then sends a JSON request. payCallback maps retCode 0 to 0,
 * ERR_CANCEL to 2 and anything else to 1, then records tracking events. The result is posted on
 * the UI thread to whichever callback is pending when it arrives. release clears api's callback
 * and unregisters the app.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.model.QQPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * QQ pay method.
 */
public class QQPayMethod extends PayMethod {

    /**
     * The wallet's cancel code, which is reported to callers as 2.
     */
    public static final int ERR_CANCEL = -1;
    /**
     * Combined with the appId to form callbackScheme. For example, appId "123" gives
     * "qwalletpay123".
     */
    public final String scheme = "qwalletpay";

    // 用于请求方标记一次请求
    public static int serialSeq = 1;

    /**
     * Created from the constructor's context and used for registration, callback attachment and
     * release.
     */
    public IQQPayApi api;

    /**
     * Holds the callback from the most recent doPay. A second doPay before the wallet answers
     * replaces it, so only the newer caller is notified.
     */
    public ResultCallback pendingCallback;
    public IQQPayCallback payCallback = new IQQPayCallback() {
        @Override
        public void onPayResult(QQPayResult qqPayResult) {
            PayLogUtils.info("HummerPay", "PayMethod", "QQPayResult, errCode: "
                    + qqPayResult.retCode + ", errStr:" + qqPayResult.retMsg);
            PayTracker.getTracker().createEvent("hummer_pay")
                    .addParam("module", "PayMethod")
                    .addParam("event", "onPayResult")
                    .addParam("channel", "QQPay")
                    .addParam("code", qqPayResult.retCode)
                    .addParam("msg", qqPayResult.retMsg)
                    .track();

            // Results are posted through dispatchResult before the tracking event below is sent.
            if (qqPayResult.retCode == 0) {
                // 支付成功
                dispatchResult(QQPayMethod.this, 0, qqPayResult.retMsg);
            } else if (qqPayResult.retCode == ERR_CANCEL) {
                dispatchResult(QQPayMethod.this, 2, qqPayResult.retMsg);

            } else {
                // 支付失败
                dispatchResult(QQPayMethod.this, 1, qqPayResult.retMsg);
            }

            // A second, separate tracking event that carries the same channel, code and msg.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("channel", "QQPay");
            paramsMap.put("code", qqPayResult.retCode);
            paramsMap.put("msg", qqPayResult.retMsg);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_QQ", paramsMap);
        }
    };

    /**
     * Construct QQ pay method.
     *
     * @param payType payType.
     * @param context context.
     */
    public QQPayMethod(int payType, Context context) {
        super(payType, context);

        api = ThirdPayFactory.createQQPay(context);
    }

    private void postResult(final int resultCode, final String msg) {
        // The callback is read when the result is posted, not inside run, so a callback replaced
        // afterwards still receives nothing from this result.
        final ResultCallback callback = getCallback(QQPayMethod.this);
        if (callback == null) {
            return;
        }
        UIThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Uses the callback read when posted, so a callback set in between does not
                // receive this result.
                callback.onResult(resultCode, msg, null);
            }
        });

    }

    public static void dispatchResult(QQPayMethod payMethod, int resultCode, String msg) {
        payMethod.postResult(resultCode, msg);
    }

    public static ResultCallback getCallback(QQPayMethod payMethod) {
        return payMethod.pendingCallback;
    }

    @Override
    public void doPay(Map<String, Object> params, ResultCallback callback) {
        // Stored first so that the early failures below (codes 8 and 1) also reach this caller.
        pendingCallback = callback;
        if (params != null) {
            QQPayModel qqPayModel = new QQPayModel();
            // The model fields only carry values: each value is written below under the same key
            // it was read from. For example, params nonce goes into pubAcc and comes back out as
            // nonce.
            qqPayModel.appId = (String) params.get("appId");
            qqPayModel.tokenId = (String) params.get("bargainorId");
            qqPayModel.nonceStr = (String) params.get("tokenId");
            qqPayModel.pubAcc = (String) params.get("nonce");
            qqPayModel.sign = (String) params.get("sig");
            // If registration or the support check fails, the result is 8 and no payment is
            // started.
            if (registerAndCheck(qqPayModel.appId)) {
                api.setCallback(payCallback);
                try {
                    JSONObject payParams = new JSONObject();
                    if (!TextUtils.isEmpty(qqPayModel.appId)) {
                        payParams.put("appId", qqPayModel.appId);
                    }
                    // The post-increment gives the first request "1". The counter is static, so it
                    // is shared across instances.
                    payParams.put("serialNumber", ""
                            + (serialSeq++));
                    // optString returns "" when appId was not added, which leaves the scheme as
                    // plain "qwalletpay".
                    payParams.put("callbackScheme", scheme
                            + payParams.optString("appId"));
                    payParams.put("pubAcc", "");
                    payParams.put("pubAccHint", "");
                    payParams.put("nonce", qqPayModel.pubAcc);
                    payParams.put("tokenId", qqPayModel.nonceStr);
                    payParams.put("bargainorId", qqPayModel.tokenId);
                    payParams.put("sig", qqPayModel.sign);
                    payParams.put("sigType", "HMAC-SHA1");
                    // The timestamp is in whole seconds since the epoch.
                    payParams.put("timeStamp", System.currentTimeMillis() / 1000);
                    payParams.put("", "");

                    QqPayUtil.pay(context, payParams.toString(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                postResult(8, "");
            }
        } else {
            //参数为空
            postResult(1, "");
        }
    }

    @Override
    public void release() {
        super.release();
        api.clearCallback();
        api.unregisterApp();
    }

    /**
     * 注册应用到QQ平台
     */
    public final boolean registerAndCheck(String appId) {
        // The app is registered before support is checked. Both use the same appId, which may be
        // null.
        api.registerApp(appId);
        return QqPayUtil.checkSupport(context, appId);
    }
}

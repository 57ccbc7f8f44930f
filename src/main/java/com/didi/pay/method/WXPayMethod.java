/*
 * Runs WX app payment, signing and mini-program verification through an IWXPayApi created once per
 * instance. Every entry point registers the app id and checks support before calling the API.
 * doPay and biometricsOpenSecondary also store cb in resultCallback and install an IWXPayCallback;
 * the asynchronous result is mapped from the WX errCode to a cashier code (0→0, -2→2, -5→8,
 * other→1) and posted to resultCallback on the UI thread. doPay also tells a context that
 * implements IPayInter when payment starts and finishes, and release clears the callback and
 * unregisters the app.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.inter.IPayInter;
import com.didi.pay.model.WXPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

public class WXPayMethod extends PayMethod {

    /**
     * Created in the constructor and reused by every request of this instance.
     */
    public IWXPayApi payApi;

    public static final String KEY_APPID = "key_appid";

    /**
     * Holds the cb of the latest doPay or biometricsOpenSecondary call; results are delivered only
     * through this field, so a newer call replaces the receiver of an older pending one.
     */
    public ResultCallback resultCallback;

    /**
     * Result handler for doPay: it logs and tracks every outcome, maps errCode to the cashier
     * code, informs an IPayInter host, and sends only non-zero outcomes to RavenSdk.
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
            // Example: errCode -2, which toPayResult maps to CANCEL, reaches resultCallback as
            // code 2, and -5 becomes 8, the same code doPay sends when the support check fails.
            if (result.errCode == 0) {
                dispatchResult(WXPayMethod.this, 0, result.errStr);
            } else if (result.errCode == -2) {
                dispatchResult(WXPayMethod.this, 2, result.errStr);
            } else if (result.errCode == -5) {
                dispatchResult(WXPayMethod.this, 8, result.errStr);
            } else {
                dispatchResult(WXPayMethod.this, 1, result.errStr);
            }
            notifyPayFinished(WXPayMethod.this, result.errCode);

            HashMap<String, Object> extra = new HashMap<>();
            extra.put ("code", result.errCode);
            extra.put ("msg", result.errStr);
            extra.put ("transaction", result.transaction);
            extra.put ("openId", result.openId);
            if (result.errCode != 0) {
                RavenSdk.getInstance().trackEvent("1190", "onPayResult_WX", extra);
            }
        }
    };

    public WXPayMethod(int payType, Context context) {
        super(payType, context);
        payApi = ThirdPayFactory.createWXPay(context);
    }

    /**
     * Every request path calls this first, so the app id is registered even when the check then
     * fails and no request is sent.
     */
    private boolean registerAndCheckSupport(String appId) {

        payApi.registerApp(appId);

        // 173 与 343 渠道使用新版支付能力校验
        return payType == 173 ||
                payType == 343 ?
                payApi.isNewPaySupported() : payApi.isPaySupported();
    }

    /**
     * resultCallback is checked now but read again when the Runnable runs, so a callback replaced
     * in between receives the result.
     */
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

    /**
     * Builds the key set passed to payApi.pay from the model and adds a fixed businessType of "1";
     * null model fields go in as null values.
     */
    public final HashMap<String, Object> buildPayParams(WXPayModel payModel) {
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

    public final IPayInter.PAYRESULT toPayResult(int implResult) {
        if (implResult == 0) {
            return IPayInter.PAYRESULT.SUCC;
        } else if (implResult == -2) {
            return IPayInter.PAYRESULT.CANCEL;
        } else if (implResult == -5) {
            return IPayInter.PAYRESULT.UNSUPPORT;
        }
        return IPayInter.PAYRESULT.FAIL;
    }

    public final void notifyActivityResult(int implResult) {
        if (null != context && context instanceof IPayInter) {
            ((IPayInter)context).onPayFinished(IPayInter.PAYMETHOD.WX, toPayResult(implResult));
        }
    }

    public final void notifyPayStarted() {
        if (null != context && context instanceof IPayInter) {
            ((IPayInter)context).onPayRequested(IPayInter.PAYMETHOD.WX);
        }
    }

    @Override
    public void doPay(Map<String, Object> params, final ResultCallback cb) {
        // cb is stored before validation so the failure codes below also reach it.
        resultCallback = cb;
        if (null != params) {
            WXPayModel payModel = new WXPayModel();
            payModel.appId = (String) params.get("appid");
            payModel.partnerId = (String) params.get("partnerid");
            payModel.prepayId = (String) params.get("prepayid");
            payModel.nonceStr = (String) params.get("noncestr");
            payModel.sign = (String) params.get("sign");
            payModel.timestamp = (String) params.get("timestamp");
            payModel.packageValue = (String) params.get("package");

            // The callback is installed and the host told of the start before pay() is called, so
            // both are in place before the request goes out.
            if (registerAndCheckSupport(payModel.appId)) {
                payApi.setCallback(payCallback);
                notifyPayStarted();
                payApi.pay(buildPayParams(payModel));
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
        // params must be non-null here. cb is not stored, so the code-8 failure reaches whatever
        // callback an earlier doPay or biometricsOpenSecondary left in resultCallback, or nothing
        // if none was set.
        String appId = (String)params.get("app_id");
        if (registerAndCheckSupport(appId)) {
            String signStr = (String)params.get("sign_id");
            payApi.signNewPayload(signStr);
        } else {
            PayLogUtils.log("HummerPay", "PayMethod", "WXPay doSign failed: channel " + appId + " not support");
            notifyResult(8, "");
        }
    }

    @Override
    public void release() {
        super.release();
        // Clears the API callback before unregistering the app id that the request paths
        // registered.
        payApi.clearCallback();
        payApi.unregisterApp();
    }

    public static void dispatchResult(WXPayMethod method, int code, String rawMsg) {
        method.notifyResult(code, rawMsg);
    }

    public static void notifyPayFinished(WXPayMethod method, int result) {
        method.notifyActivityResult(result);
    }

    public static ResultCallback getResultCallback(WXPayMethod method) {
        return method.resultCallback;
    }

    @Override
    public void biometricsOpenSecondary(Map<String, Object> params, final ResultCallback cb) {
        // cb is stored first; each failure inside the try, including a thrown exception, is
        // answered with code 1, the exception case carrying its message.
        resultCallback = cb;
        try {
            String appId = (String) params.get("app_id");
            String url = (String) params.get("wxminiapp_url");
            String code = (String) params.get("wxminiapp_code");
            // 仅调试环境校验 env 参数
            if (WsgSecInfo.isDebug(context)&& params.containsKey("env")) {
                Integer.parseInt((String) params.get("env"));
            }
            if (TextUtils.isEmpty(appId)) {//如果appId没传使用默认appId
                appId = "YOUR_WECHAT_APP_ID";
            }
            // A failed support check here yields code 1 with a message, unlike the 8 from doPay.
            if (!registerAndCheckSupport(appId)) {
                notifyResult(1, "未安装微信");
                return;
            }
            // This handler replaces payCallback on the shared API: it maps codes the same way but
            // skips the IPayInter finish notice and the RavenSdk report, and a later doPay
            // installs payCallback again.
            payApi.setCallback(new IWXPayCallback() {
                @Override
                public void onPayResult(WXPayResult result) {
                    if (result.errCode == 0) {
                        dispatchResult(WXPayMethod.this, 0, result.errStr);
                    } else if (result.errCode == -2) {
                        dispatchResult(WXPayMethod.this, 2, result.errStr);
                    } else if (result.errCode == -5) {
                        dispatchResult(WXPayMethod.this, 8, result.errStr);
                    } else {
                        dispatchResult(WXPayMethod.this, 1, result.errStr);
                    }

                    PayTracker.getTracker().createEvent("hummer_pay").addParam("tag", "PayMethod").addParam("event", "onPayResult")
                            .addParam("channel", "WXPay")
                            .addParam("code", result.errCode).addParam("msg", result.errStr)
                            .addParam("channel_id", String.valueOf(payType))
                            .addParam("transaction", result.transaction)
                            .addParam("openId", result.openId)
                            .track();
                }
            });
            // Outside debug builds the mini-program type is always 0; in a debug build the stored
            // flag, defaulting to true, gives 0, and false gives 1.
            boolean prefBoolean = PaySharedPreferencesUtil.getPrefBoolean(
                    context, "sp_key_wechat_mini_test", true);


            // 仅调试环境根据本地开关选择小程序类型
            payApi.verifyWithMiniApp(code, WsgSecInfo.isDebug(context) ? (prefBoolean ? 0 : 1) : 0, url);
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("appId", appId);
            extra.put("code", code);
            extra.put("url", url);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_wechat", extra);
        } catch (Exception e) {
            notifyResult(1, e.getMessage());
        }
    }
}

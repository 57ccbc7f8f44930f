/*
 * Runs Alipay payment, signing and mini-program launches, reporting results as integer codes
 * through a ResultCallback. doPay sends a pay_string that begins with the alipays scheme to
 * launchUrl, which opens it and waits for a local broadcast. Any other string goes to
 * handleSdkResult, which calls the Alipay SDK and maps its status. doSign opens a sign URL through
 * the same launchUrl and receiver. Every entry point replaces the shared callback field, so a
 * newer call takes over the results of an earlier one still in flight.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.thirdpay.channel.alipay.AliPayResult;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.AliPayUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class AliPayMethod extends PayMethod {
    public static final String TAG = "AliPayMethod";
    public final String scheme = "alipays://platformapi/startapp";
    public final String alipayPackage = "com.eg.android.AlipayGphone";
    public static final String ACTION_NAME = "com.garmetro.action.EXTERNAL_INTENT";

    /**
     * Status strings from the SDK result: 9000 maps to 0, 6001 to 2, 8000 and 6004 to -1, anything
     * else to 1.
     */
    public final String successCode = "9000";
    public final String cancelCode = "6001";
    public final String processingCode = "8000";
    public final String unknownCode = "6004";

    /**
     * Shared by all entry points and read when notifyResult or notifyError runs; while null,
     * results are dropped.
     */
    public ResultCallback callback;

    public AliPayMethod(int payType,Context context) {
        super(payType,context);
    }

    /**
     * Used by both the scheme payment path and doSign. The receiver is registered before
     * startActivity so an early broadcast is caught; if the launch throws it is unregistered and
     * the failure goes out as 1 with the exception message.
     */
    private void launchUrl(String url) {
        try {
            IntentFilter filter = new IntentFilter(ACTION_NAME);
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            notifyError(1, e.getMessage());
        }
    }

    /**
     * Any matching broadcast is reported as success (0); the receiver unregisters itself so one
     * registration gives one result.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(AliPayMethod.this.context).unregisterReceiver(receiver);
            notifyResult(0);
        }
    };

    private void notifyResult(final int code){
        if(callback!=null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code,null,null);
                }
            });
        }
    }

    /**
     * Like notifyResult, but also passes the error message; both post to the UI thread, so
     * callbacks never run on the worker thread.
     */
    public final void notifyError(final int code,final String errMsg){
        if(callback!=null){
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code,errMsg,null);
                }
            });
        }
    }

    /**
     * This blocks on the SDK call, so it must run off the UI thread, as doPay does. The cast
     * requires context to be an Activity; otherwise the exception is caught and reported as 1.
     */
    public final void handleSdkResult(final String payString) {
        try {
            final String result = AliPayUtil.pay((Activity) context, payString,true);
            PayLogUtils.info("HummerPay", TAG, "AliPayResult, raw: " + result);

            AliPayResult aliPayResult = new AliPayResult(result);
            // code holds the SDK resultStatus, which decides the outcome below; resultStatus holds
            // the result text, used only as msg in tracking and the Raven map.
            String resultStatus = aliPayResult.result;
            String code = aliPayResult.resultStatus;
            PayTracker.getTracker().createEvent("hummer_pay").addParam("class", TAG).addParam("method", "onPayResult")
                    .addParam("channel", "AliPay").addParam("code", code).addParam("channel_id", String.valueOf(payType))
                    .addParam("msg", resultStatus).addParam("memo", aliPayResult.memo).addParam("raw", result).track();
            // For example a raw status of 6001 posts 2, 8000 posts -1, and an unlisted status such
            // as 4000 posts 1.
            if (TextUtils.equals(code, successCode)) {
                notifyResult(0);
            } else if (TextUtils.equals(code, cancelCode)) {
                notifyResult(2);
            } else if (TextUtils.equals(code, processingCode) || TextUtils.equals(code, unknownCode)) {
                notifyResult(-1);
            } else {
                notifyResult(1);
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("msg", resultStatus);
            map.put("memo", aliPayResult.memo);
            map.put("raw", result);

            // The Raven event goes out only for non-success codes, after the result has already
            // been posted.
            if (!TextUtils.equals(code, successCode)) {
                RavenSdk.getInstance().trackEvent("1190", "onPayResult_Ali", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(1, e.getMessage());
        }
    }

    @Override
    public void doPay(final Map<String, Object> params, ResultCallback callback) {
        // A missing pay_string fails at once with 1 on the caller's thread, and the callback field
        // is left unchanged.
        MapParamWrapper wrapper = new MapParamWrapper(params);
        if (!wrapper.hasValue("pay_string")) {
            callback.onResult(1,null,null);
            return;
        }

        final String payString = wrapper.getString("pay_string", "");
        this.callback = callback;
        Runnable runnable = new Runnable() {
            public void run() {
                // The scheme prefix picks the URL path; any other string goes to the blocking SDK
                // call, which is why this runs on a worker thread.
                if (payString.startsWith(scheme)) {
                    launchUrl(payString);
                } else {
                    handleSdkResult(payString);
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void doSign(Map<String, Object> signParams,ResultCallback callback){
        // Unlike doPay, doSign also requires the Alipay package; each failed check reports 1
        // directly without storing the callback.
        if (signParams == null) {
            PayLogUtils.error("HummerPay", TAG, "AliPreGuarantyPayMethod failed: invalid parameter");
            callback.onResult(1,null,null);
            return;
        }

        if (!isPackageInstalled(alipayPackage, TAG)) {
            PayLogUtils.error("HummerPay", TAG, "AliPreGuarantyPayMethod failed: no_middle_sign_url can not be null");
            callback.onResult(1,null,null);
            return;
        }

        final MapParamWrapper wrapper = new MapParamWrapper(signParams);
        if (!wrapper.hasValue("sign_url_new") && !wrapper.hasValue("sign_url")) {
            PayLogUtils.error("HummerPay", TAG, "AliPreGuarantyPayMethod failed: AliPayHZGPayMethod not support");
            callback.onResult(1,null,null);
            return;
        }

        this.callback = callback;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String signUrl = "";
                // sign_url_new wins when both are present; the check in doSign guarantees that one
                // of them has a value.
                if(wrapper.hasValue("sign_url_new")){
                    signUrl = wrapper.getString("sign_url_new","");
                } else if (wrapper.hasValue("sign_url")){
                    signUrl = wrapper.getString("sign_url","");
                }
                launchUrl(signUrl);
            }
        };
        Thread launcher = new Thread(runnable);
        launcher.start();
    }

    @Override
    public void biometricsOpenLegacy(Map<String, Object> params, ResultCallback callback){
        // The callback is stored but used only on failure: a successful launch reports nothing. An
        // empty app_id falls back to a fixed placeholder, and a missing page becomes the text null
        // in the URL through string concatenation.
        this.callback = callback;
        try {
            String appId = (String) params.get("app_id");
            String page = (String) params.get("page");
            if (TextUtils.isEmpty(appId)) {
                appId = "YOUR_ALIPAY_APP_ID";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId=" + appId + "&page=" + page));
            context.startActivity(intent);
            HashMap<String, Object> map = new HashMap<>();
            map.put("appId", appId);
            map.put("page", page);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_AliMini", map);
        } catch (Exception e) {
            notifyError(1, e.getMessage());
        }
    }
}

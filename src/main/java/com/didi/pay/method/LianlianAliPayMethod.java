/*
 * Runs an Alipay+ payment sheet for a pay string and reports the result to the caller's callback
 * on the UI thread. The constructor configures the client for each new instance. doPay stores the
 * callback, registers resultReceiver, then starts the sheet. Outcomes arrive either as sheet
 * events or as a local broadcast on ACTION_EXTERNAL_INTENT, with statuses 0 for success, 1 for
 * failure and 2 for cancel.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.raven.RavenSdk;
import com.iap.alipayplusclient.AlipayPlusClient;
import com.iap.basic.alipay.config.IAPConfiguration;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import java.util.HashMap;
import java.util.Map;

public class LianlianAliPayMethod extends PayMethod {

    public static final String ACTION_EXTERNAL_INTENT
            = "com.garmetro.action.EXTERNAL_INTENT";

    /**
     * Set by doPay and read by postResult; a later doPay replaces it, so only the latest caller is
     * notified.
     */
    public ResultCallback     callback;

    public LianlianAliPayMethod(int payType, Context context) {
        super(payType, context);
        IAPConfiguration configuration = new IAPConfiguration();
        // The preference defaults to true, so with nothing stored the environment is PROD; only an
        // explicit false selects SANDBOX.
        if(PaySharedPreferencesUtil.getPrefBoolean(context, "sp_key_alipay_test", true)){
            configuration.environment = "PROD";
        }else {
            configuration.environment = "SANDBOX";
        }
        String lang = null;
        Map<String, Object> paramMap = PayBaseParamUtil.getParams(context);
        if(paramMap.containsKey("lang")){
            lang = paramMap.get("lang").toString();
        }
        // Only the exact value zh-CN selects Chinese; any other or missing lang falls back to
        // en-US.
        if(lang != null&&lang.equals("zh-CN")){
            configuration.locale = "zh-CN";
        }else{
            configuration.locale = "en-US";
        }
        AlipayPlusClient.setConfiguration(configuration);
    }

    /**
     * A null callback drops the result; data is always null.
     */
    private void postResult(final int status, final String msg) {
        if (this.callback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(status, msg, null);
                }
            });
        }
    }

    /**
     * Unregisters the broadcast receiver before posting, so no later broadcast reports a second
     * result.
     */
    private void finishWithResult(int status, String msg) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        postResult(status, msg);
    }

    public final void startPaymentSheet(final String payString) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; posting starts the sheet after the current message finishes.
        Handler handle = new Handler();
        handle.post(new Runnable() {
            @Override
            public void run() {
                AlipayPlusClient.startPaymentSheet(context, payString,
                    new IAPPaymentSheetEventCallback<IAPPaymentSheetEvent>() {
                        @Override public void onEvent(IAPPaymentSheetEvent paymentSheetEvent) {
                            switch (paymentSheetEvent.name) {
                                // Selection, shown-success and processing events are intermediate
                                // and report nothing.
                                case "EVENT_SELECT_AND_PAY":
                                case "EVENT_SHOW_SUCCESS":
                                    break;
                                // EVENT_PAYMENT_SUCCESS reports success; cancel events report
                                // status 2, failure and exception events status 1.
                                case "EVENT_PAYMENT_SUCCESS":
                                    // Success posts the result directly; resultReceiver is left
                                    // registered on this path.
                                    dispatchResult(LianlianAliPayMethod.this, 0, "支付成功");
                                    break;
                                case "EVENT_PAYMENT_PROCESSING":
                                    break;
                                case "EVENT_PAYMENT_CANCELED":
                                    finishWithResult(2, "支付取消");
                                    break;
                                case "EVENT_PAYMENT_FAILED":
                                    finishWithResult(1, "支付失败");
                                    break;
                                case "EVENT_PAYMENT_EXCEPTION":
                                case "EVENT_THROW_EXCEPTION":
                                    finishWithResult(1, "支付失败");
                                    break;
                                case "EVENT_USER_CANCEL":
                                    finishWithResult(2, "支付取消");
                                    break;
                            }
                        }
                    });
            }
        });
    }

    @Override
    public void doPay(Map<String, Object> param, ResultCallback callback) {
        this.callback = callback;
        try {
            // The receiver is registered before the sheet starts, so a broadcast sent during the
            // payment is caught.
            IntentFilter filter = new IntentFilter(ACTION_EXTERNAL_INTENT);
            LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, filter);

            // A non-string pay_string throws ClassCastException, which the catch turns into status
            // 1 with the exception message.
            String payString = (String) param.get("pay_string");
            startPaymentSheet(payString);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("payString", payString);
            // The pay string itself is sent in the tracking event.
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_Ali", params);

        } catch (Exception e) {
            finishWithResult(1, e.getMessage());
        }

    }

    /**
     * Any broadcast on the action counts as success: the receiver unregisters itself and posts
     * status 0.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(LianlianAliPayMethod.this.context)
                    .unregisterReceiver(resultReceiver);
            dispatchResult(LianlianAliPayMethod.this, 0, "支付成功");
        }
    };

    /**
     * Static bridge used by the sheet callback and the receiver to reach postResult.
     */
    public static void dispatchResult(LianlianAliPayMethod lianlianAliPayMethod,int status,String msg){
        lianlianAliPayMethod.postResult(status,msg);

    }

}

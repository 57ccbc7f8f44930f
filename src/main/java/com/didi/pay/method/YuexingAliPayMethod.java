/*
 * Opens an external payment or signing page by launching a URL from the order map with an
 * ACTION_VIEW intent, then waits for a local broadcast on ACTION_EXTERNAL_INTENT. doPay reads the
 * URL under "prepayId" and doSign under "sign_id"; both share resultReceiver and resultCallback.
 * The first matching broadcast unregisters the receiver and reports 0 whatever it carries. An
 * exception while launching unregisters it and reports 1 with the exception message.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.util.UIThreadUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class YuexingAliPayMethod extends PayMethod {

    public static final String ACTION_EXTERNAL_INTENT = "com.garmetro.action.EXTERNAL_INTENT";

    public ResultCallback resultCallback;

    public YuexingAliPayMethod(int payType, Context context) {
        super(payType, context);
    }

    /**
     * Skips reporting when no callback is stored; the Runnable reads resultCallback at the time it
     * runs.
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

    @Override
    public void doPay(Map<String, Object> orderInfo, ResultCallback callback) {
        this.resultCallback = callback;
        try {
            IntentFilter intentFilter = new IntentFilter(ACTION_EXTERNAL_INTENT);
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
            // The receiver is registered before the activity starts so the return broadcast cannot
            // be missed. If anything below throws, it is unregistered again in the catch block.
            instance.registerReceiver(resultReceiver, intentFilter);
            // A null orderInfo throws at get and a missing URL throws at Uri.parse; both end in
            // the catch block.
            String url = (String) orderInfo.get("prepayId");
            String paymentId = (String) orderInfo.get("paymentId");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            Map<String, Object> data = new HashMap<>();
            data.put("paymentId", paymentId);
            data.put("prepayId", url);
            // Tracking follows the launch, so only requests whose page was started are recorded.
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_yuexing_ali", data);
        } catch (Exception e) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
            reportResult(1, e.getMessage());
        }
    }

    @Override
    public void doSign(Map<String, Object> orderInfo, ResultCallback callback) {
        this.resultCallback = callback;
        try {
            IntentFilter intentFilter = new IntentFilter(ACTION_EXTERNAL_INTENT);
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
            instance.registerReceiver(resultReceiver, intentFilter);
            String url = (String) orderInfo.get("sign_id");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            Map<String, Object> data = new HashMap<>();
            data.put("sign_id", url);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_yuexing_ali", data);
        } catch (Exception e) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
            reportResult(1, e.getMessage());
        }
    }

    /**
     * Reads nothing from the intent, so any broadcast with this action counts as a successful
     * payment.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters through the outer instance's context before reporting, so one broadcast
            // yields one result.
            LocalBroadcastManager.getInstance(YuexingAliPayMethod.this.context).unregisterReceiver(YuexingAliPayMethod.this.resultReceiver);
            reportResult(0, "支付成功");
        }
    };
}

/*
 * Starts an Alipay flow from a no_middle_sign_url parameter and reports its outcome through a
 * ResultCallback. doPay checks the parameters and that the Alipay package is installed, stores the
 * callback, then opens the URL on a new thread through launchUrl. launchUrl registers receiver on
 * the local broadcast manager before starting the activity. A later broadcast with the action
 * makes the receiver unregister itself and report 0, while a launch exception reports -1.
 * notifyResult posts every outcome after validation to the UI thread using the stored callback.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;

import java.util.Map;

public class AliPayHZGPayMethod extends PayMethod {
    public static final String TAG = "AliPayHZGPayMethod";
    public final String actionName = "com.garmetro.action.EXTERNAL_INTENT";
    public final String alipayPackage = "com.eg.android.AlipayGphone";

    /**
     * Set by doPay only after all checks pass, so the early failures call the passed callback
     * directly; notifyResult drops results while this is null.
     */
    public ResultCallback callback;

    public AliPayHZGPayMethod(int channelId, Context context){
        super(channelId,context);
    }

    @Override
    public void doPay(final Map<String, Object> params, ResultCallback callback) {
        if (params == null) {
            PayLogUtils.error("HummerPay", TAG, "AliPayHZGPayMethod failed: invalid parameter");
            callback.onResult(1,null,null);
            return;
        }

        if (!isAlipayInstalled()) {
            PayLogUtils.error("HummerPay", TAG, "AliPayHZGPayMethod failed: no_middle_sign_url can not be null");
            callback.onResult(1,null,null);
            return;
        }

        final MapParamWrapper wrapper = new MapParamWrapper(params);
        if (!wrapper.hasValue("no_middle_sign_url")) {
            PayLogUtils.error("HummerPay", TAG, "AliPayHZGPayMethod failed: AliPayHZGPayMethod not support");
            callback.onResult(1,null,null);
            return;
        }

        this.callback = callback;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String payString = wrapper.getString("no_middle_sign_url", "");
                launchUrl(payString);
            }
        };
        // doPay returns as soon as this thread starts; the outcome arrives later through
        // notifyResult.
        Thread launcher = new Thread(runnable);
        launcher.start();
    }

    /**
     * Any broadcast matching the filter counts as success (0), whatever its extras.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(AliPayHZGPayMethod.this.context).unregisterReceiver(receiver);
            notifyResult(0);
        }
    };

    public final boolean isAlipayInstalled(){
        return isPackageInstalled(alipayPackage, TAG);
    }

    public final void launchUrl(String signUrl) {
        try {
            IntentFilter filter = new IntentFilter(actionName);
            // The receiver is registered before startActivity, so a broadcast that arrives quickly
            // is not missed. If startActivity throws, the receiver is unregistered again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            // Because any earlier registration is dropped first, repeated launches keep a single
            // registration, so one broadcast yields one result.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

            Intent intent = new Intent();
            intent.setData(Uri.parse(signUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            notifyResult(-1);
        }
    }

    /**
     * Posts on the UI thread, so the callback never runs on the launcher thread; 0 means success
     * and -1 a failed launch.
     */
    public final void notifyResult(final int payStatus){
        if(callback!=null){
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(payStatus,null,null);
                }
            });
        }
    }
}

/*
 * Opens an Alipay signing URL and reports success when a matching local broadcast arrives. doPay
 * requires parameters, an installed Alipay package and a sign_url_new or sign_url value, and
 * reports 1 directly when any is missing. It then stores the callback and calls launchUrl on a new
 * thread. launchUrl registers receiver and starts the activity, reporting -1 if the launch throws;
 * the receiver unregisters itself and reports 0, and notifyResult posts both outcomes to the UI
 * thread.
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

public class AliPreGuarantyPayMethod extends PayMethod {

    public static final String TAG = "AliPreGuarantyPayMethod";
    public final String actionName = "com.garmetro.action.EXTERNAL_INTENT";
    public final String alipayPackage = "com.eg.android.AlipayGphone";

    /**
     * Set only after validation passes, so early failures use the passed callback; results are
     * dropped while it is null.
     */
    public ResultCallback callback;

    public AliPreGuarantyPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    public void doPay(final Map<String, Object> params, ResultCallback callback) {
        if (params == null) {
            PayLogUtils.error("HummerPay", TAG, "AliPreGuarantyPayMethod failed: invalid parameter");
            callback.onResult(1,null,null);
            return;
        }

        if (!isPackageInstalled(alipayPackage, TAG)) {
            PayLogUtils.error("HummerPay", TAG, "AliPreGuarantyPayMethod failed: no_middle_sign_url can not be null");
            callback.onResult(1,null,null);
            return;
        }

        final MapParamWrapper wrapper = new MapParamWrapper(params);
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
                // sign_url_new is preferred when both keys hold values; the earlier check ensures
                // that at least one does.
                if(wrapper.hasValue("sign_url_new")){
                    signUrl = wrapper.getString("sign_url_new","");
                } else if (wrapper.hasValue("sign_url")){
                    signUrl = wrapper.getString("sign_url","");
                }
                launchUrl(signUrl);
            }
        };
        // doPay returns before the URL is opened.
        Thread launcher = new Thread(runnable);
        launcher.start();
    }

    /**
     * Any broadcast with the action counts as success; unregistering here keeps it to one result
     * per registration.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(AliPreGuarantyPayMethod.this.context).unregisterReceiver(receiver);
            notifyResult(0);
        }
    };

    /**
     * Posts to the UI thread with no message.
     */
    private void notifyResult(final int payStatus){
        if(callback!=null){
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(payStatus,null,null);
                }
            });
        }
    }

    /**
     * A thrown launch reports -1, distinct from the 1 used for validation failures.
     */
    private void launchUrl(String signUrl) {
        try {
            IntentFilter filter = new IntentFilter(actionName);
            // The receiver is registered before the launch so an early broadcast is not lost. It
            // is unregistered again if startActivity throws.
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

}

/*
 * Routes an enterprise payment URL to a page and reports success when a local broadcast with
 * ACTION_ENTERPRISE arrives. unLimit starts the route, then swaps in a fresh one-shot receiver
 * held in the receiver field and registers it through registerResultReceiver. That receiver
 * unregisters itself, reports status 0 and clears the field.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.router.PayRouterFactory;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;

import java.util.HashMap;
import java.util.Map;

public class EnterprisePayMethod extends PayMethod {

    public static final String ACTION_ENTERPRISE = "com.didi.pay.enterprise";

    /**
     * Holds at most one registered receiver; unLimit unregisters any earlier one before making a
     * new one.
     */
    public BroadcastReceiver  receiver;

    public static EnterprisePayMethod instance;

    /**
     * The first call creates the shared instance; later calls return it and ignore their payType
     * and context.
     */
    public static EnterprisePayMethod getInstance(int payType, Context context) {
        if (instance == null) {
            instance = new EnterprisePayMethod(payType, context);
        }

        return instance;
    }

    public EnterprisePayMethod(int payType, Context context) {
        super(payType, context);
    }

    public static BroadcastReceiver setReceiver(EnterprisePayMethod method, BroadcastReceiver receiver) {
        method.receiver = receiver;
        return receiver;
    }

    @Override
    public void unLimit(Map<String, Object> param, final ResultCallback resultCallback) {
        // Without a URL the call returns and the callback is never invoked.
        if (param == null || !param.containsKey("URL")) return;
        String url = (String)(param.get("URL"));
        IPayRouter router = new PayRouterFactory().createRouter(url);

        Map<String, Object> realParam = new HashMap<>();
        realParam.put("URL_TYPE", "ENTERPRISE");
        realParam.put("REQ_CODE", 7);
        realParam.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The route outcome is ignored; the result comes only from the broadcast.
        router.route(context, url, realParam, new RouteCallback() {
            @Override
            public void onResult(boolean success, Map<String, Object> ret) {
            }
        });

        // 添加广播
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        if (receiver == null) {
            // Any broadcast on the action counts as success; the intent's contents are not read.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (resultCallback != null) {
                        resultCallback.onResult(0, null, null);
                    }
                    setReceiver(EnterprisePayMethod.this,null);
                }
            };
            registerResultReceiver();
        }
    }

    public final void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ENTERPRISE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

}

/*
 * Starts a payment through YunshanfuPayUtil and learns its outcome from a local broadcast. The
 * constructor creates resultReceiver and registers it for
 * "HummerOneCarExternalActivity_ON_ACTIVITY_RESULT". doPay stores the callback and launches the
 * payment with the order's prepayid. On its first broadcast the receiver unregisters itself and
 * nulls the field. It then unwraps the Intent under the "data" extra and maps its "pay_result" to
 * 0, 1 or 2.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.util.UIThreadUtil;
import com.didi.paysdk_api.YunshanfuPayUtil;

import java.util.Map;

/**
 * 云闪付支付
 */
public class YunShanFuPayMethod extends PayMethod {

    public static final String TAG = "YunShanFuPayMethod";

    // 传给云闪付支付的类型参数
    public static final String PAY_TYPE_DEFAULT = "00";
    public static final String PAY_TYPE_ALT = "01";

    public BroadcastReceiver resultReceiver;
    public ResultCallback resultCallback;

    public YunShanFuPayMethod(int payType, Context context, Map<String, Object> orderInfo) {
        super(payType, context);
        // The field has no initializer, so this test is always true here and registration happens
        // at construction, before doPay.
        if (resultReceiver == null) {
            resultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    unregisterResultReceiver();
                    if (intent == null || intent.getExtras() == null) {
                        // The callback is fetched at broadcast time, so the one doPay stored later
                        // is used; none is reported if doPay never ran.
                        reportPayFailed(getCallback(YunShanFuPayMethod.this));
                        return;
                    }
                    Intent rIntent = (Intent) intent.getExtras().getParcelable("data");
                    if (rIntent == null || rIntent.getExtras() == null) {
                        reportPayFailed(getCallback(YunShanFuPayMethod.this));
                        return;
                    }
                    // equalsIgnoreCase is false for null, so a missing pay_result also reaches the
                    // cancel branch.
                    String payResult = rIntent.getExtras().getString("pay_result");
                    // A pay_result other than "success" or "fail", such as a cancel, is reported
                    // as a user cancel (2).
                    if ("success".equalsIgnoreCase(payResult)) {
                        reportResult(0, null, getCallback(YunShanFuPayMethod.this));
                    } else if ("fail".equalsIgnoreCase(payResult)) {
                        reportPayFailed(getCallback(YunShanFuPayMethod.this));
                    } else {
                        reportResult(2, null, getCallback(YunShanFuPayMethod.this));
                    }
                }
            };

            registerResultReceiver();
        }
    }

    private void reportResult(final int result, final String info, final ResultCallback callback) {
        if (callback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, info, null);
                }
            });
        }
    }

    private void reportPayFailed(ResultCallback callback) {
        reportResult(1, "付款失败", callback);
    }

    private static ResultCallback getCallback(YunShanFuPayMethod method) {
        return method.resultCallback;
    }

    /**
     * 注册结果回调
     */
    public final void registerResultReceiver() {
        // Without a context no receiver is registered, so no result can arrive.
        if (context == null) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("HummerOneCarExternalActivity_ON_ACTIVITY_RESULT");
        LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, filter);
    }

    /**
     * 注销结果回调
     */
    public final void unregisterResultReceiver() {
        // The null checks let release call this after the receiver has already unregistered
        // itself, without unregistering twice.
        if (context == null || resultReceiver == null) return;

        LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        resultReceiver = null;
    }

    @Override
    public void doPay(Map<String, Object> orderInfo, ResultCallback callback) {
        // A null map returns before storing the callback, so nothing is reported for this call.
        if (orderInfo == null) return;

        this.resultCallback = callback;

        String prepayId = (String) orderInfo.get("prepayid");

        // context must be a FragmentActivity or the cast throws ClassCastException; the type
        // passed is always PAY_TYPE_DEFAULT.
        YunshanfuPayUtil.startPay(
                (FragmentActivity) context, null, null, prepayId,
                PAY_TYPE_DEFAULT
        );
    }

    @Override
    public void release() {
        super.release();
        unregisterResultReceiver();
    }
}

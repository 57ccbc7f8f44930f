/*
 * Bridges the pay SDK's Alipay API to the Alipay app and SDK. isSupported checks that the app is
 * installed, initApp and requestAuth open a URL in another app, and payOrder runs the SDK payment
 * off the calling thread. Every reported outcome goes through postResult, which hands an
 * AliPayResult to the callback on the main thread. The callback field is read only at delivery
 * time, so setCallback must come before any call, and clearCallback drops results still in flight.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IAliPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.payment.thirdpay.util.ThirdPayUtil;
import com.didi.paysdk_api.AliPayUtil;

public class AliPayImpl implements IAliPayApi {

    public static final String TAG = "AliPay";

    public IAliPayCallback callback;
    public Context context;

    public AliPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public void clearCallback() {
        callback = null;
    }

    @Override
    public boolean isSupported() {
        // Without a context the package lookup cannot run, so the answer is false.
        if (context == null)
            return false;

        boolean isAliPayInstalled = ThirdPayUtil.isPackageInstalled(context, AliPayConstant.ALIPAY_PACKAGE_NAME);
        LogHelper.logWithTag(TAG, "Ali isAppInstalled = " + isAliPayInstalled);

        return isAliPayInstalled;
    }

    @Override
    public void initApp(Context context, String extra) {
        // The context parameter shadows the field, and a missing context or URL reports CODE_ERROR
        // at once.
        if (context == null || TextUtils.isEmpty(extra)) {
            LogHelper.logWithTag(TAG, "Ali sign failure");
            postResult(AliPayResult.CODE_ERROR);
            return;
        }
        // A successful launch posts nothing, and only a launch failure, such as no app handling
        // the URI, reports CODE_ERROR.
        try {
            Uri uri = Uri.parse(extra);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The new-task flag lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogHelper.logWithTag(TAG, "Ali sign signUrl = " + extra);
        }catch (Exception e) {
            LogHelper.logWithTag(TAG, "Ali sign failure");
            postResult(AliPayResult.CODE_ERROR);
        }
    }

    @Override
    public void requestAuth(Context context, String extra) {
        // Follows the same flow as initApp, but for a verification URL.
        if (context == null || TextUtils.isEmpty(extra)) {
            LogHelper.logWithTag(TAG, "Ali verify failure");
            postResult(AliPayResult.CODE_ERROR);
            return;
        }
        try {
            Uri uri = Uri.parse(extra);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogHelper.logWithTag(TAG, "Ali verify verifyUrl = " + extra);
        }catch (Exception e) {
            LogHelper.logWithTag(TAG, "Ali verify failure");
            postResult(AliPayResult.CODE_ERROR);
        }
    }

    @Override
    public void payOrder(final Activity activity, final String extra) {
        if (TextUtils.isEmpty(extra)) {
            LogHelper.logWithTag(TAG, "Ali pay failure");
            postResult(AliPayResult.CODE_ERROR);
            return;
        }
        // AliPayUtil.pay returns its result string directly, so it runs on a new thread and its
        // parsed errCode and memo are posted back through postResult.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                String alipayResult = AliPayUtil.pay(activity, extra, true);

                AliPayResult result = new AliPayResult(alipayResult);
                postResult(result.errCode, result.errMsg);

                LogHelper.logWithTag(TAG, "Ali pay payString = " + extra);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void setCallback(IAliPayCallback callback) {
        this.callback = callback;
    }


    /**
     * Only the first vararg is used as errMsg, e.g. postResult(CODE_ERROR) delivers -9999999 with
     * the default errMsg.
     */
    public final void postResult(final int errCode, final String ... args) {
        final AliPayResult result = new AliPayResult();
        result.errCode = errCode;
        if (args != null && args.length >= 1) {
            result.errMsg = args[0];
        }

        LogHelper.logWithTag(TAG, "Ali onAliPayResult errCode = " + result.errCode +
                " errStr =  " + result.errMsg);

        // Results from the pay thread are posted to the main looper, so onPayResult always runs on
        // the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs at delivery time, so a callback cleared before then gets
                // nothing.
                if (callback != null) {
                    callback.onPayResult(result);
                }
            }
        });
    }
}

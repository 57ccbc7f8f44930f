/*
 * Runs a pre-authorization through AliPayUtil's map-returning payV2 call. pay reads preauth_params
 * on a new thread and hands preauth_string to payWithSdk, or reports error 0 and PAY_FAIL when it
 * is missing or empty. payWithSdk maps the resultStatus entry of the returned map to a callback on
 * mCallBack and a ThirdPayResult via notifyPayResult, with callbacks posted to the main looper.
 * Unlike AliPayMethod, a cancel status sends only PAY_CANCEL and no onError callback.
 */
package com.didi.universal.pay.sdk.method.alipay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.paysdk_api.AliPayUtil;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.ALiPayPreAuthParams;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.util.Map;

public class AliPayPreAuthMethod<T extends PrepayInfo> extends PayMethod {
    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";

    private final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";// 支付宝里的跳转

    private final String CODE_SUCCESS = "9000";
    private final String CODE_CANCEL = "6001";
    private final String CODE_PROCESSING = "8000";
    private final String CODE_UNKNOW = "6004";
    /**
     * Set once in the constructor and returned unchanged by getChannelId.
     */
    private int mChannelId;

    public AliPayPreAuthMethod(Context context, int channelId) {
        super(context);
        mChannelId = channelId;
    }

    @Override
    public <T> boolean isValid(T t) {
        // A null t yields false; an argument that is not a PrepayInfo throws ClassCastException
        // from the cast.
        PrepayInfo prepayInfo = (PrepayInfo) t;
        return prepayInfo != null && prepayInfo.zfbParams != null;
    }

    @Override
    public <T> boolean isReady(T t) {
        // No installed-package check is made; t is ignored.
        return true;
    }

    @Override
    public void pay(final PrepayInfo prepayInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                ALiPayPreAuthParams preAuthParams = prepayInfo.preauth_params;
                // With no preauth_params or an empty preauth_string, nothing is launched and
                // error 0 and PAY_FAIL are reported.
                if (preAuthParams != null && !TextUtils.isEmpty(preAuthParams.preauth_string)) {
                    // The whole SDK exchange, including waiting for the returned map, happens on
                    // this worker thread.
                    payWithSdk(preAuthParams.preauth_string);
                } else {
                    notifyError(0, "");
                    notifyPayResult(ThirdPayResult.PAY_FAIL);
                }
            }
        };

        // Running on a fresh thread keeps the wait for payV2's result off the caller's thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调起支付宝
     */
    private void launchAlipayUri(String payString) {
        try {
            // Registered before the activity starts so that a broadcast sent right after the other
            // app returns is not missed.
            IntentFilter intentFilter = new IntentFilter(ALISIGNBR_ACTION);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                    aliSignBR, intentFilter);

            Intent intent = new Intent();
            intent.setData(Uri.parse(payString));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Keeps a failed launch from leaving aliSignBR registered before error 0 is reported.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyError(0, "");
        }
    }

    /**
     * 调起支付宝SDK支付
     */
    private void payWithSdk(final String payString) {
        try {
            // mContext must be an Activity. A failed cast or a null result map is caught, printed
            // and reported as error 0.
            Activity activity = (Activity) mContext;

            // Status and info are read from the map by the keys result and resultStatus; a missing
            // key yields null, which matches no status constant and ends as PAY_FAIL.
            Map<String, String> result = AliPayUtil.payV2(activity, payString, true);
            String resultInfo = result.get("result");
            String resultStatus = result.get("resultStatus");
            LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + resultInfo + " resultStatus:" + resultStatus);

            // CODE_SUCCESS gives onComplete and PAY_SUCCESS, CODE_PROCESSING or CODE_UNKNOW give
            // onComplete and PAY_UNKNOW, and any other status gives error 0 and PAY_FAIL.
            if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
                notifyComplete();
                notifyPayResult(ThirdPayResult.PAY_SUCCESS);
            } else if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
                // Cancel calls neither onComplete nor onError, so mCallBack hears nothing for a
                // cancelled pre-authorization; only PAY_CANCEL is sent.
                notifyPayResult(ThirdPayResult.PAY_CANCEL);
            } else if (TextUtils.equals(resultStatus, CODE_PROCESSING) || TextUtils.equals(resultStatus, CODE_UNKNOW)) {
                notifyComplete();
                notifyPayResult(ThirdPayResult.PAY_UNKNOW);
            } else {
                notifyError(0, "");
                notifyPayResult(ThirdPayResult.PAY_FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception reports error 0 but sends no ThirdPayResult through notifyPayResult.
            notifyError(0, "");
        }
    }

    /**
     * Any local ALISIGNBR_ACTION broadcast counts as completion; it unregisters first so a later
     * broadcast cannot complete twice.
     */
    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(aliSignBR);
            notifyComplete();
        }

    };

    private void notifyComplete() {
        // Posting to the main looper puts the callback on the main thread even when called from
        // the pay worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no callback set when the runnable runs, the result is dropped without
                // logging.
                if (mCallBack != null) {
                    mCallBack.onComplete();
                    LogUtil.fi("AliPayMethod", "AliPayMethod notifyComplete");
                }
            }
        });
    }

    private void notifyError(final int errCode, final String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(errCode, msg);
                    LogUtil.fi("AliPayMethod", "errCode: " + errCode + ", msg: "
                            + msg);
                }
            }
        });
    }

    @Override
    public int getChannelId() {
        return mChannelId;
    }

    @Override
    public int getPayType() {
        return 0;
    }
}

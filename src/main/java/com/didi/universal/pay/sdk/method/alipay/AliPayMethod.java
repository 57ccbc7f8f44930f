/*
 * Runs a payment through the external payment app, choosing between a deep link and the AliPayUtil
 * SDK by the form of the payment string. pay reads zfbParams on a new thread: a string starting
 * with PAY_STRING_ALIPAYS goes to launchAlipayUri, which registers aliSignBR before starting the
 * activity, and any other string goes to payByAliSdk, which waits for the SDK result on that same
 * thread. SDK statuses map to a callback on mCallBack plus a ThirdPayResult; the deep-link path
 * reports completion only when the broadcast arrives.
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

import com.didi.payment.thirdpay.channel.alipay.AliPayResult;
import com.didi.paysdk_api.AliPayUtil;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.AliPayModel;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

public class AliPayMethod<T extends PrepayInfo> extends PayMethod {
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

    public AliPayMethod(Context context, int channelId) {
        super(context);
        mChannelId = channelId;
    }

    @Override
    public <T> boolean isValid(T t) {
        PrepayInfo prepayInfo = (PrepayInfo) t;
        return prepayInfo != null && prepayInfo.zfbParams != null;
    }

    @Override
    public <T> boolean isReady(T t) {
        // No installed-package check is made here; t is ignored.
        return true;
    }

    @Override
    public void pay(final PrepayInfo prepayInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AliPayModel zfbParams = prepayInfo.zfbParams;
                if (zfbParams.payString.startsWith(PAY_STRING_ALIPAYS)) {//支付字符串包含 alipays://platformapi/startapp协议
                    launchAlipayUri(zfbParams.payString);
                } else {
                    payByAliSdk(zfbParams.payString);
                }
            }
        };

        // payByAliSdk waits for AliPayUtil.pay to return its result, so the work runs on a fresh
        // thread instead of the caller's.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调起支付宝
     */
    private void launchAlipayUri(String payString) {
        try {
            IntentFilter intentFilter = new IntentFilter(ALISIGNBR_ACTION);
            // Registered before the activity starts so that a broadcast sent right after the other
            // app returns is not missed.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                    aliSignBR, intentFilter);

            Intent intent = new Intent();
            intent.setData(Uri.parse(payString));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Keeps a failed launch from leaving aliSignBR registered; each launch registers it
            // again.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyError(0, "");
        }
    }

    /**
     * 调起支付宝SDK支付
     */
    public final void payByAliSdk(final String payString) {
        try {
            // mContext must be an Activity. Any exception in this method is printed and reported
            // as error 0.
            Activity activity = (Activity) mContext;
            // The returned string is parsed by AliPayResult into its result and resultStatus
            // fields.
            String result = AliPayUtil.pay(activity, payString, true);
            AliPayResult aliPayResult = new AliPayResult(result);
            String resultInfo = aliPayResult.result;
            String resultStatus = aliPayResult.resultStatus;
            LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + resultInfo + " resultStatus:" + resultStatus);

            // CODE_SUCCESS gives onComplete and PAY_SUCCESS, CODE_CANCEL gives error 1 and
            // PAY_CANCEL, CODE_PROCESSING or CODE_UNKNOW give onComplete and PAY_UNKNOW, and
            // anything else, including a null status, gives error 0 and PAY_FAIL.
            if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
                // notifyComplete only queues the callback on the main thread, so it may run after
                // notifyPayResult has returned on this worker thread.
                notifyComplete();
                notifyPayResult(ThirdPayResult.PAY_SUCCESS);
            } else if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
                notifyError(1, "");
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
     * broadcast cannot complete the payment twice.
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

/*
 * Runs an Alipay pre-authorization from a preauth_string through the Alipay SDK payV2 call and
 * maps its status to an integer result. doPay validates the body and stores the callback. It then
 * calls the SDK on a new thread, logs and tracks the returned map, and posts the outcome to the UI
 * thread through notifyResult. Validation failures report 1 directly on the caller's thread.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.AliPayUtil;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.util.Map;

public class AliPayPreAuthPayMethod extends PayMethod {

    public static final String TAG = "AliPayHZGPayMethod";
    public final String actionName = "com.garmetro.action.EXTERNAL_INTENT";
    public final String alipayPackage = "com.eg.android.AlipayGphone";

    /**
     * Compared with the resultStatus entry of the SDK map: 9000 gives 0, 6001 gives 2, 8000 and
     * 6004 give -1, and anything else 1.
     */
    public final String successCode = "9000";
    public final String cancelCode = "6001";
    public final String processingCode = "8000";
    public final String unknownCode = "6004";

    /**
     * Replaced by each doPay that passes validation; notifyResult drops the result while it is
     * null.
     */
    public ResultCallback callback;

    public AliPayPreAuthPayMethod(int payType, Context context){
        super(payType,context);
    }



    @Override
    public void doPay(Map<String, Object> payBody, ResultCallback callback) {
        if (payBody==null){
            PayLogUtils.error("HummerPay", TAG, "AliPayHZGPayMethod failed: invalid parameter");
            callback.onResult(1,null,null);
            return;
        }

        final MapParamWrapper wrapper = new MapParamWrapper(payBody);
        // Only the presence of preauth_string is checked; unlike the sign flows, there is no check
        // that the Alipay package is installed.
        if (!wrapper.hasValue("preauth_string")) {
            PayLogUtils.error("HummerPay", TAG, "AliPayHZGPayMethod failed: AliPayHZGPayMethod not support");
            callback.onResult(1,null,null);
            return;
        }

        this.callback = callback;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String payInfo = wrapper.getString("preauth_string", "");
                try {
                    // payV2 blocks and casts context to Activity, so it runs on the launcher
                    // thread. A failure is printed and reported as failure (1).
                    Map<String, String> map = AliPayUtil.payV2((Activity) context, payInfo, true);
                    // The three keys read are result, resultStatus and memo; a missing key leaves
                    // null, and a null resultStatus matches no code, so it reports 1.
                    String result = map.get("result");
                    String resultStatus = map.get("resultStatus");
                    String memo = map.get("memo");
                    LogUtil.fi("AliPayMethod","pay result: " +
                            "resultInfo:" + result +
                            " resultStatus:" + resultStatus);

                    // The whole map goes in as raw, and tracking happens before the result is
                    // posted.
                    PayTracker.getTracker().createEvent("hummer_pay").addParam("class", TAG).addParam("method", "onPayResult")
                            .addParam("channel", "AliPay").addParam("code", resultStatus).addParam("channel_id", String.valueOf(payType))
                            .addParam("msg", result).addParam("memo",memo).addParam("raw",map).track();
                    // Every outcome is posted to the UI thread: success (0), cancel (2),
                    // pending (-1) and failure (1).
                    if (TextUtils.equals(resultStatus, successCode)) {
                        notifyResult(0);
                    } else if(TextUtils.equals(resultStatus, cancelCode)) {
                        notifyResult(2);
                    } else {
                        if(TextUtils.equals(resultStatus, processingCode)
                                || TextUtils.equals(resultStatus, unknownCode)) {
                            notifyResult(-1);
                        } else {
                            notifyResult(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(1);
                }
            }
        };
        // doPay returns once the thread starts; the SDK result arrives later.
        Thread launcher = new Thread(runnable);
        launcher.start();

    }

    /**
     * Posts to the UI thread with no message or extra data.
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
}

/*
 * Launches a POS payment through PosPayAPI from string entries in params. It posts the listener's
 * success, failure or cancel result to the UI thread as codes 0, 1 and 2.
 */
package com.didi.pay.method;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.util.UIThreadUtil;
import com.weltetor.nova.pospay.PosPayAPI;
import com.weltetor.nova.pospay.PosPayListener;
import com.weltetor.nova.pospay.PosPayParams;

import java.util.Map;

public class PosPayMethod extends PayMethod {
    public static final String POS_LOG_TAG = "PosPayMethod";

    /**
     * Construct pay method.
     *
     * @param payType payType.
     * @param context Activity.
     */
    public PosPayMethod(int payType, Context context, Map<String, Object> paramsMap) {
        super(payType, context);
    }

    /**
     * A static bridge used by the anonymous listener to reach the instance's private postResult.
     */
    public static void notifyResult(final PosPayMethod payMethod, final int resultCode, final String msg, final ResultCallback callback) {
        payMethod.postResult(resultCode, msg, callback);
    }

    /**
     * A null callback drops the result. Otherwise onResult runs on the UI thread with null data.
     */
    private void postResult(final int resultCode, final String msg, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        UIThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, msg, null);
            }
        });
    }

    @Override
    public void doPay(Map<String, Object> params, final ResultCallback callback) {
        // Empty strings remain only when params is null. When params is present but lacks a key,
        // the value becomes null.
        String outTradeId = "";
        String orderId = "";
        String payAmount = "";
        String qrCode = "";
        if (params != null) {
            outTradeId = (String) params.get("out_trade_id");
            orderId = (String) params.get("phx_order_id");
            payAmount = (String) params.get("pay_amount");
            qrCode = (String) params.get("qr_code");
        }
        PosPayParams posPayParams = new PosPayParams();
        posPayParams.outTradeId = outTradeId;
        posPayParams.orderId = orderId;
        try {
            // payAmount must be a decimal integer string. A null or non-numeric value is
            // swallowed, which leaves posPayParams.payAmount at its default.
            posPayParams.payAmount = Integer.parseInt(payAmount);
        } catch (Exception e) {}
        posPayParams.qrCode = qrCode;

        // The context must be a FragmentActivity, otherwise this cast throws.
        PosPayAPI.launch((FragmentActivity) context, posPayParams, new PosPayListener() {
            @Override
            public void onSuccess() {
                notifyResult(PosPayMethod.this, 0, "ok", callback);
            }

            @Override
            public void onFailed() {
                notifyResult(PosPayMethod.this, 1, "", callback);
            }

            @Override
            public void onCancel() {
                notifyResult(PosPayMethod.this, 2, "cancel", callback);
            }
        });
    }
}

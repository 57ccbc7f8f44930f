package com.didi.universal.pay.sdk.util;

import com.didi.payment.base.utils.PayLogUtils;

/**
 * The universal cashier's log lines, under the "UniversalPay" tag of the payment log: fi is an
 * info line, d a debug line.
 */
public class LogUtil {

    private static final String TAG = "UniversalPay";
    private static final String MODULE = "Cashier";

    public static void fi(String msg) {
        PayLogUtils.info(TAG, MODULE, msg);
    }

    public static void fi(String module, String msg) {
        PayLogUtils.info(TAG, module, msg);
    }

    public static void d(String module, String msg) {
        PayLogUtils.debug(TAG, module, msg);
    }
}

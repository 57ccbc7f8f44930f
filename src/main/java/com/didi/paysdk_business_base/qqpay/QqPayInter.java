/*
 * Three yes/no checks that take a Context and an openId, plus launchPay, which starts a payment
 * from an order string and a debug flag.
 */
package com.didi.paysdk_business_base.qqpay;

import android.content.Context;

public interface QqPayInter {
    boolean isQqInstalled(Context context, String openId);

    boolean isQqPaySupported(Context context, String openId);

    boolean isQqVersionValid(Context context, String openId);

    void launchPay(Context context, String orderInfo, boolean isDebug);
}

/*
 * Signing and paying from an Activity take an mpId, appId, payload and signature, and paying also
 * takes an extsgn; isAvailable checks from a Context.
 */
package com.didi.paysdk_business_base.yunshanfu;

import android.app.Activity;
import android.content.Context;

public interface YunShanFuInter {

    void startSign(Activity activity, String mpId, String appId, String payload, String sign);


    void startPay(Activity activity, String mpId, String appId, String payload, String extsgn, String sign);


    boolean isAvailable(Context context);
}

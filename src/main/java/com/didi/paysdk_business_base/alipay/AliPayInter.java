/*
 * Contract that turns a pay order string into either a parameter map or a single pay-info string,
 * given a debug flag.
 */
package com.didi.paysdk_business_base.alipay;

import android.app.Activity;

import java.util.Map;

public interface AliPayInter {
    Map<String, String> buildPayParams(Activity activity, String payOrderInfo, boolean isDebug);

    String buildPayInfo(Activity activity, String payOrderInfo, boolean isDebug);

}

/*
 * Hebe contract with three Activity entry points: free-password settings, signing and paying, each
 * with its own callback type.
 */
package com.didi.paysdk_business_base.hebe;

import android.app.Activity;

public interface HebePayInter {

    void openFreePwdSetting(Activity activity, FreePwdCallBack callBack);

    void startSign(Activity activity, String signParams, HebeCallBack callBack);

    void startPay(Activity activity, String orderInfo, PayCallBack callBack);
}

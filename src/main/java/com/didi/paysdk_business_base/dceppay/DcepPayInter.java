/*
 * Starts a payment for a dcepId from an Activity and reports the outcome through CallBack.
 */
package com.didi.paysdk_business_base.dceppay;

import android.app.Activity;

public interface DcepPayInter {

    void startPay(Activity activity, String dcepId, CallBack callBack);
}

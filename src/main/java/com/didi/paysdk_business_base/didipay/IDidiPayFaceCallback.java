/*
 * Success or failure-with-code callback, marked @Keep so code shrinking retains it.
 */
package com.didi.paysdk_business_base.didipay;

import androidx.annotation.Keep;

@Keep
public interface IDidiPayFaceCallback {

    void onFail(int code, String msg);

    void onSuccess();
}

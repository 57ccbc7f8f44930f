/*
 * Serializable payment outcome for HebePayInter.startPay: success, cancel, or failure with varargs
 * codes.
 */
package com.didi.paysdk_business_base.hebe;

import java.io.Serializable;

public interface PayCallBack extends Serializable {
    void onSuccess();

    void onCancel();

    void onFailure(String... code);
}

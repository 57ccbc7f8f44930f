/*
 * Serializable listener for startSign: a verify result with data and sign type, a cancel, or a
 * failure with varargs codes.
 */
package com.didi.paysdk_business_base.hebe;

import java.io.Serializable;

public interface HebeCallBack extends Serializable {
    void onVerifyResult(boolean success, String data, String signType);

    void onCancel();

    void onFailure(String... code);
}

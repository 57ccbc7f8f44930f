/*
 * Callback for the verification dialog's button clicks, its dismissals with a result code, and its
 * show.
 */
package com.didi.sdk.keyreport.verification;

public interface MapVerifyCallBack {

    void onButtonClick(int resultType);

    void onDialogDismiss(int resultType);

    void onDialogShow();
}

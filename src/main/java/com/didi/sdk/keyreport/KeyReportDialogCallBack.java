/*
 * Callback pair an implementer receives when a report dialog shows and dismisses.
 */
package com.didi.sdk.keyreport;

public interface KeyReportDialogCallBack {
    void onDialogShow();
    void onDialogDismiss();
}

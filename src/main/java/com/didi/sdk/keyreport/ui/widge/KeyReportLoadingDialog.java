/*
 * Keeps at most one KeyReportProgressDialog at a time and tracks whether it is up in mIsLoading.
 * showLoadingDialog dismisses any earlier dialog before creating and showing a new one.
 * removeLoadingDialog dismisses the dialog and clears it, and a user cancel clears the flag
 * through the cancel listener. setOnKeyListener only reaches the dialog that currently exists, so
 * it must be called after showLoadingDialog.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.content.DialogInterface;

public class KeyReportLoadingDialog {

    private Context mContext;
    private KeyReportProgressDialog waitDialog;
    private boolean mIsLoading = false;

    public KeyReportLoadingDialog(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    private DialogInterface.OnCancelListener mCancelListener
            = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mIsLoading = false;
        }
    };

    public void removeLoadingDialog() {
        try {
            if (null != waitDialog) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        } catch (Exception e) {

        }

        // The reference and the flag are reset even when dismiss threw, so a later show starts
        // from a clean state.
        waitDialog = null;
        mIsLoading = false;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (waitDialog != null) {
            waitDialog.setOnKeyListener(listener);
        }
    }

    public void showLoadingDialog(boolean cancelable) {

        try {
            if (null != waitDialog) {
                waitDialog.dismiss();
                waitDialog = null;
            }

            waitDialog = new KeyReportProgressDialog(mContext);
            waitDialog.setOnCancelListener(mCancelListener);
            waitDialog.showDialog(cancelable);
            waitDialog.setCancelable(cancelable);
            // This is reached only if creating and showing the dialog did not throw.
            mIsLoading = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(boolean cancelable, String loadingText) {
        this.showLoadingDialog(cancelable);
        // Sets the text on the dialog just created and calls show on it again.
        waitDialog.showDialog(cancelable, loadingText);
    }

}

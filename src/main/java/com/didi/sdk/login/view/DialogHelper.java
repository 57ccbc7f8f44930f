package com.didi.sdk.login.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds and shows a {@link CommonDialog}: title and content, the buttons and their texts, and the
 * listener of the buttons. Also shows a plain loading dialog.
 */
public class DialogHelper {

    /** Hears the helper's dialog buttons. */
    public abstract static class DialogHelperListener extends CommonDialog.CommonDialogListener {
    }

    private final CommonDialog mDialog;

    public DialogHelper(Context context) {
        mDialog = new CommonDialog(context);
    }

    public void setTitleContent(String title, String content) {
        mDialog.setTitleContent(title, content);
    }

    public void setTitleContent(String title, String[] contentLines) {
        mDialog.setTitleContent(title, contentLines);
    }

    public void setButtonType(CommonDialog.ButtonType type) {
        mDialog.setButtonType(type);
    }

    public void setSubmitBtnText(String text) {
        mDialog.setSubmitBtnText(text);
    }

    public void setCancelBtnText(String text) {
        mDialog.setCancelBtnText(text);
    }

    /** With no listener, a button only closes the dialog. */
    public void setListener(DialogHelperListener listener) {
        mDialog.setListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Shows a spinning loading dialog with the message over the activity, unless it is finishing. */
    public static ProgressDialog loadingDialog(Activity activity, String message, boolean cancelable,
                                               DialogInterface.OnCancelListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}

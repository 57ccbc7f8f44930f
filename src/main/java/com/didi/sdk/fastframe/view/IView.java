package com.didi.sdk.fastframe.view;

import android.os.Bundle;

import com.didi.sdk.login.view.CommonDialog;

/**
 * The view side of a fastframe page, which its presenter drives; a page's own view interface
 * extends it with what its presenter shows. Every page loads its content, shows it, an empty
 * page, a waiting dialog, toasts and dialogs.
 */
public interface IView {

    void loadContentView(Bundle savedInstanceState);

    void showContentView();

    void showEmptyView();

    boolean inContentView();

    void showProgressDialog(boolean cancelable);

    void showProgressDialog(String msg, boolean cancelable);

    void dismissProgressDialog();

    void showToast(String text);

    void showToastComplete(String msg);

    void showToastComplete(String msg, boolean longTime);

    void showToastInfo(String msg);

    void showToastInfo(String msg, boolean longTime);

    void showToastError(String msg);

    void showToastError(String msg, boolean longTime);

    void showDialog(String titleText, String msg, String positiveText, String negativeText,
                    CommonDialog.ButtonType buttonType, CommonDialog.CommonDialogListener listener);
}

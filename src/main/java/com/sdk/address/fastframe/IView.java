package com.sdk.address.fastframe;

import android.os.Bundle;

/**
 * What the address pages' presenters ask of a page (BaseActivity, BaseFragment and the view
 * contracts that extend this): its strings, the loading dialogs, toasts and the content or empty
 * state.
 */
public interface IView {

    String getString(int resId);

    void loadContentView(Bundle savedInstanceState);

    boolean inContentView();

    void showContentView();

    void showEmptyView();

    void showProgressDialog(boolean canCancel);

    void showProgressDialog(String message, boolean cancelable);

    void dismissProgressDialog();

    /** The second loading dialog; a page that keeps only one (the city list) shows that one. */
    default void showProgressDialogV2(boolean canCancel) {
        showProgressDialog(canCancel);
    }

    default void showProgressDialogV2(String message, boolean cancelable) {
        showProgressDialog(message, cancelable);
    }

    default void dismissProgressDialogV2() {
        dismissProgressDialog();
    }

    void showDialog(String title, String msg, String okStr, String noStr);

    void showToast(String msg);

    void showToastInfo(String msg);

    void showToastInfo(String msg, boolean isLongTime);

    void showToastError(String msg);

    void showToastError(String msg, boolean isLongTime);

    void showToastErrorV2(String msg);

    void showToastComplete(String msg);

    void showToastComplete(String msg, boolean isLongTime);
}

package com.didi.payment.creditcard.global.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * The base of the global card pages: one waiting dialog at a time (a loading one the user may
 * cancel, a progress one while a card is submitted that he may not) and the toast.
 */
public class GlobalBaseActivity extends FragmentActivity {
    private ProgressDialogFragment loadingDialog;

    public Context getContext() {
        return this;
    }

    public void showLoadingDialog(String text) {
        showWaiting(text, true);
    }

    public void showProgressDialog(String text) {
        showWaiting(text, false);
    }

    private void showWaiting(String text, boolean cancelable) {
        hideLoading();
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setContent(text, cancelable);
        loadingDialog.show(getSupportFragmentManager(), "global_card_loading");
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void showToast(String msg) {
        PayBaseToast.showInfo(this, msg);
    }
}

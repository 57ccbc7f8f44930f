package com.didi.payment.creditcard.china.view.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * Base for the card activities: getContext and getActivity return the activity itself so
 * fragment-style code can run in it, and it tracks at most one loading dialog.
 */
public class CreditCardBaseActivity extends FragmentActivity {
    public ProgressDialogFragment loadingDialog;

    /**
     * 获取上下文
     */
    public Context getContext() {
        return this;
    }

    /**
     * 获取Activity
     */
    public FragmentActivity getActivity() {
        return this;
    }

    public  void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示loading框
     */
    public void showLoadingDialog(final String text) {
        // Dismisses the old dialog before replacing the field, so repeated calls never leave a
        // showing dialog that is no longer referenced.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setContent(text, true);
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "");
        }
    }
}

package com.didi.payment.creditcard.china.view.activity;

import com.didi.payment.creditcard.R;
import com.didi.payment.mpgs.Gateway3DSecureActivity;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * Extends the gateway 3-D Secure activity so its loading hooks also show or dismiss this module's
 * progress dialog after the base behaviour runs. showLoading dismisses any earlier dialog before
 * creating a new one, so only one is tracked.
 */
public class CreditCardMpgs3DActivity extends Gateway3DSecureActivity {
    public ProgressDialogFragment loadingDialog;


    @Override public void hideLoading() {
        super.hideLoading();

        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override public void showLoading() {
        super.showLoading();

        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

        String message = getString(R.string.one_payment_creditcard_loading);

        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setContent(message, true);
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "");
        }
    }
}

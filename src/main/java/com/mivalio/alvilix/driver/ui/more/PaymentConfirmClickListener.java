package com.mivalio.alvilix.driver.ui.more;

import android.text.TextUtils;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.wallet.WalletManager;
import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.util.ToastUtils;

/**
 * Confirm on the payment page: the amount, entered in yuan, is recharged in fen; an empty or
 * zero amount is refused with a toast.
 */
final class PaymentConfirmClickListener extends ClickListener {

    private final PaymentActivity activity;

    PaymentConfirmClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickView(View v) {
        String amountText = activity.amountInput.getText().toString();
        if (TextUtils.isEmpty(amountText)) {
            ToastUtils.show(activity, R.string.payment_empty_toast);
            return;
        }
        // Rounded to whole fen, so 0.1 + 0.2 style decimals don't lose a fen.
        long amount = Math.round(Double.parseDouble(amountText) * 100);
        if (amount > 0) {
            WalletManager.recharge(amount);
        } else {
            ToastUtils.show(activity, R.string.payment_amount_zero_toast);
        }
    }
}

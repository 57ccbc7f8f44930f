package com.mivalio.alvilix.driver.ui.more;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.payment.thirdpay.channel.alipay.AliPayResult;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.ToastUtils;

/**
 * Takes Alipay's answer to a recharge (sent by {@link RechargeRunnable}) to the payment page's
 * thread: paid (9000) closes the page with OK, being confirmed (8000) says so, anything else is
 * a failure.
 */
final class PaymentHandler extends Handler {

    static final int MSG_PAY_RESULT = 1;

    private final PaymentActivity activity;

    PaymentHandler(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_PAY_RESULT) {
            return;
        }
        String resultStatus = new AliPayResult((String) msg.obj).resultStatus;
        if (TextUtils.equals(resultStatus, AliPayResult.STATUS_SUCCESS)) {
            ToastUtils.show(activity, activity.getString(R.string.payment_recharge_success,
                    activity.amountInput.getText().toString()));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (TextUtils.equals(resultStatus, AliPayResult.STATUS_PROCESSING)) {
            ToastUtils.show(activity, R.string.payment_ali_confirming);
        } else {
            ToastUtils.show(activity, R.string.payment_ali_failure);
        }
    }
}

package com.mivalio.alvilix.driver.ui.more;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.mivalio.alvilix.driver.bridge.manager.http.wallet.event.RechargeEvent;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

/**
 * Pays a signed recharge order through Alipay. {@code PayTask.pay} blocks while Alipay's flow
 * runs, so this runs on its own thread and hands the raw answer to the page's handler.
 */
final class RechargeRunnable implements Runnable {

    private static final String TAG = "RechargeRunnable";

    private final PaymentActivity activity;
    private final RechargeEvent rechargeEvent;

    RechargeRunnable(PaymentActivity activity, RechargeEvent rechargeEvent) {
        this.activity = activity;
        this.rechargeEvent = rechargeEvent;
    }

    @Override
    public void run() {
        PLog.i(TAG, "PayTask is started");
        String result = new PayTask(activity).pay(rechargeEvent.orderString, true);
        Message msg = activity.mHandler.obtainMessage(PaymentHandler.MSG_PAY_RESULT, result);
        activity.mHandler.sendMessage(msg);
    }
}

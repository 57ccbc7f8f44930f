/*
 * A recharge screen. It shows a balance in yuan, taken either from an intent extra in cents or
 * from a QueryBalanceResponse event after a query. A confirmed amount is turned into cents and
 * passed to PaymentManager.startAliPayRecharge. The signed order then comes back as an
 * AliSignedInfoResponse event, and the Alipay PayTask is run on a new thread. Its raw result is
 * posted to payHandler on the main thread, where the status code decides the toast and whether the
 * screen closes. The activity registers for events in onCreate and unregisters in onDestroy.
 */
package com.didi.daijia.driver.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.support.ValidTextWatcher;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.payment.thirdpay.channel.alipay.AliPayResult;
import com.didi.daijia.driver.module.payment.PaymentManager;
import com.didi.daijia.driver.module.payment.response.AliSignedInfoResponse;
import com.didi.daijia.driver.module.payment.response.QueryBalanceResponse;
import com.didichuxing.kop.ErrorBean;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值页面
 */
public class PaymentActivity extends BaseActivity {
    public static final String TAG = "PaymentActivity";
    public static final String EXTRA_BALANCE = "ARG_BALANCE";// 传入的余额
    public static final String RESULT_SUCCESS_CODE = "9000";// 支付宝-支付成功
    public static final String RESULT_CONFIRMING_CODE = "8000";// 支付宝-支付处理中，请查询结果
    /**
     * Accepts whole numbers or numbers with a dot and at most two decimals. For example "12",
     * "12." and "12.50" match, but "12.345" does not.
     */
    public static final String AMOUNT_PATTERN = "(\\d+|\\d+\\.\\d{0,2})";// 充值金额.金额允许输入整数，或者带有2位小数的数字
    public EditText amountEdit;
    public TextView balanceText;

    public static final int MSG_PAY_RESULT = 1;
    /**
     * Built during construction on the main thread, so the pay result posted from the worker
     * thread is handled where views can be touched.
     */
    public final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAY_RESULT) {
                AliPayResult result = new AliPayResult((String) msg.obj);
                String resultStatus = result.resultStatus;

                // 判断resultStatus
                if (TextUtils.equals(resultStatus, RESULT_SUCCESS_CODE)) {
                    // The toast takes the amount from the box's current text, not from the value
                    // that was sent.
                    ToastUtils.showToast(PaymentActivity.this, getString(R.string.payment_recharge_success, amountEdit.getText().toString()));
                    // 支付成功后，退出页面
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (TextUtils.equals(resultStatus, RESULT_CONFIRMING_CODE)) {
                    // Status 8000 keeps the screen open, because the outcome is not yet known.
                    ToastUtils.showResToast(PaymentActivity.this, R.string.payment_ali_confirming);
                } else {
                    // 其他resultStatus则代表支付失败
                    ToastUtils.showResToast(PaymentActivity.this, R.string.payment_ali_failure);
                }
            }
        }
    };

    public ValidTextWatcher amountWatcher = new ValidTextWatcher(AMOUNT_PATTERN);

    public OnValidClickListener confirmClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            String amountStr = amountEdit.getText().toString();
            if (TextUtils.isEmpty(amountStr)) {
                ToastUtils.showResToast(PaymentActivity.this, R.string.payment_empty_toast);
                return;
            }

            // 处理精度损失, 注意是分
            long amount = Math.round(Double.valueOf(amountStr) * 100);
            // Rounding absorbs floating-point error. For example, "12.34" times 100 gives
            // 1233.9999999999998, which rounds to 1234 cents; "0" or "0.00" gives 0 and shows the
            // zero-amount toast.
            if (amount > 0) {
                // The signed order arrives later as an AliSignedInfoResponse event, and failures
                // as an ErrorBean event.
                PaymentManager.startAliPayRecharge(amount);
            } else {
                ToastUtils.showResToast(PaymentActivity.this, R.string.payment_amount_zero_toast);
            }
        }
    };

    public static String formatYuan(double yuan) {
        // Always two decimals. For example, 1234 cents / 100.0 gives 12.34, and 5 cents gives
        // "0.05".
        return String.format(Locale.CHINESE, "%.2f", yuan);
    }

    @Override
    public String getPageName() {
        return "Recharge";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        amountEdit = findViewById(R.id.edit_amount);
        amountEdit.addTextChangedListener(amountWatcher);

        ToolBar toolBar = findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        balanceText = findViewById(R.id.text_balance);
        findViewById(R.id.btn_confirm).setOnClickListener(confirmClickListener);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_BALANCE)) {
            // The extra is in cents, so a value of 1500 is shown as 15.00.
            long balance = getIntent().getLongExtra(EXTRA_BALANCE, 0);
            // 余额单位是分
            double balanceDouble = balance / 100.0;
            balanceText.setText(formatYuan(balanceDouble));
        } else {
            // The placeholder stays until a QueryBalanceResponse event replaces it.
            balanceText.setText("--");
            // 当余额数额未知时，获取余额数额
            PaymentManager.queryWithdrawAmount();
        }
        // Registration comes after the views are found, because the event handlers write to
        // balanceText.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        // Drops a pay result still waiting in the queue so it is not handled after the screen is
        // gone.
        payHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventManager.unregisterIfRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryBalanceResponse response) {
        // allowWithdrawAmount is in cents and is shown as yuan.
        balanceText.setText(formatYuan(response.allowWithdrawAmount / 100.0));
    }

    @Override
    public void onPause() {
        // Hides the keyboard of the amount box when the screen loses the foreground.
        CommonUtils.setSoftInputVisible(amountEdit, false, this);
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AliSignedInfoResponse response) {
        // PayTask.pay blocks until the payment flow returns, so it runs on a new thread instead of
        // the main thread that delivers this event.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                DJLog.logNotify(TAG, "PayTask is started");
                String result = alipay.pay(response.orderString, true);
                // The result string goes back to the main thread through payHandler to be parsed
                // there.
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        new Thread(payRunnable).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorBean error) {
        // Only errors from the recharge API are shown here; errors from other APIs are ignored by
        // this screen.
        if (TextUtils.equals(error.apiName, "lj.p.d.rechargeFromAliPay")) {
            ToastUtils.showToast(PaymentActivity.this, error.msg);
        }
    }
}

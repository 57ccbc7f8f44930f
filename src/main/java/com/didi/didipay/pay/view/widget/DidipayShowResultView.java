/*
 * Shows a payment-success panel with the amount, order details and an optional discount, and
 * closes itself through an IResultView callback when the button is tapped or a three-second
 * CountDownTimer ends. Callers pass the callback with setIResult, fill the data with showResult
 * and then call startCountDown. Each tick rewrites the button text with the seconds left.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayResultInfo;
import com.didi.didipay.pay.util.DidipayMoneyTextUtil;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.IResetHeight;
import com.didi.didipay.pay.view.IResultView;

public class DidipayShowResultView extends ConstraintLayout implements IResetHeight {

    public DidipayOrderInfoView orderInfoView;

    public TextView payButton;

    public TextView amountText;

    public TextView discountText;

    public View marginView;

    public View.OnClickListener clickListener;

    public static final int countdownSeconds = 3;
    /**
     * 3 * 1000 = 3000 ms in total, with one tick per second.
     */
    public static final long totalDurationMs = countdownSeconds * 1000L;
    public static final long tickIntervalMs = 1000L;

    public IResultView resultCallback;

    /**
     * Built with the view. onTick uses payButton, and onFinish closes through resultCallback only
     * if setIResult was called before the timer ended.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(totalDurationMs, tickIntervalMs) {
        @Override
        public void onTick(long millisUntilFinished) {
            payButton.setText(formatRemainingText(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            if (resultCallback != null) {
                resultCallback.close();
            }
        }
    };

    public DidipayShowResultView(Context context) {
        super(context);
        initViews();
    }

    public DidipayShowResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DidipayShowResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_show_result_view, this);
        orderInfoView = findViewById(R.id.didipay_result_order_info_view);
        payButton = findViewById(R.id.didipay_result_paybtn);
        amountText = findViewById(R.id.didipay_result_amount);
        discountText = findViewById(R.id.didipay_result_discount);
        payButton.setText(String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), countdownSeconds));
        marginView = findViewById(R.id.didipay_margin_view);
        bindClickListener();
        // marginView must already be looked up before this call, because resetHeight uses it.
        resetHeight();
    }

    private void bindClickListener() {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                // If no callback is set, a tap does nothing and the countdown keeps running.
                if (viewId == R.id.didipay_result_paybtn) {
                    if (resultCallback != null) {
                        countDownTimer.cancel();
                        resultCallback.close();
                    }
                }
            }
        };
        payButton.setOnClickListener(this.clickListener);
    }

    public void setIResult(IResultView result) {
        this.resultCallback = result;
    }

    public void startCountDown() {
        countDownTimer.start();
    }

    public void cancelCountDown() {
        countDownTimer.cancel();
    }

    public final String formatRemainingText(long remainingMillis) {
        // Integer division drops the partial second and the +1 rounds up. For example, 2998 ms
        // gives 2 + 1 = 3, and 400 ms gives 1.
        int remainingSeconds = (int) (remainingMillis / 1000L) + 1;
        return String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), remainingSeconds);
    }

    @Override
    public void resetHeight() {
        // Only height mode 2 has an effect. This method never hides the margin view.
        if (PreferencesUtil.getInstance(getContext()).getHeightMode() == 2) {
            marginView.setVisibility(View.VISIBLE);
        }
    }

    public void showResult(DidipayResultInfo resultInfo) {
        if (resultInfo == null) {
            return;
        }
        amountText.setText(DidipayMoneyTextUtil.buildSizedSpannableAlt(resultInfo.getPayInfo(), 36));
        orderInfoView.setData(resultInfo.getOrderInfoList());
        // The label is only ever made visible, so a later call with an empty description leaves
        // the earlier discount on screen.
        if (!TextUtils.isEmpty(resultInfo.getDiscountDesc())) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(resultInfo.getDiscountDesc());
        }
    }
}

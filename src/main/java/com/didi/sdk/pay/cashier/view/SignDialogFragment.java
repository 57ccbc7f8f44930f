/*
 * Sign-up variant of the pay dialog that offers WeChat, Alipay and credit card through a
 * SignDialogPresenter. It sends a tap on the open button to the presenter method for the selected
 * channel and records show, open and close events with Omega. Cancelling the dialog reports
 * failure like the close button does.
 */
package com.didi.sdk.pay.cashier.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.presenter.IPayDialogPresenter;
import com.didi.sdk.pay.cashier.presenter.SignDialogPresenter;
import com.didi.sdk.payment.R;
import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

@Deprecated
public class SignDialogFragment extends PayDialogFragment {
    @Override
    public String getItemHint(int channel) {
        // Any other channel, cash included, gets an empty label, so setItemText leaves that row as
        // inflated.
        if (channel == mPresenter.getWeChatChannel()) {
            return getString(R.string.one_payment_sign_wechat_item);
        } else if (channel == mPresenter.getAlipayChannel()) {
            return getString(R.string.one_payment_sign_alipay_item);
        } else if (channel == mPresenter.getCreditCardChannel()) {
            return getString(R.string.one_payment_verify_credit_card_item);
        }
        return "";
    }

    @Override
    public IPayDialogPresenter getPresenter() {
        return new SignDialogPresenter(this);
    }

    @Override
    public void handleBindClick() {
        Map<String, Object> paramMap = getTraceEventMap();
        // Only the two wallet branches add an "option" entry; the credit card branch and unmatched
        // channels are tracked without it.
        if (mCurrentChannel == mPresenter.getWeChatChannel()) {
            paramMap.put("option", "alipay");
            mPresenter.openWeChat(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getAlipayChannel()) {
            paramMap.put("option", "we");
            mPresenter.openAlipay(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getCreditCardChannel()) {
            mPresenter.openCreditCard(this, mProductLine);
        }
        // The open event is tracked on every tap, even when no channel branch matched.
        Omega.trackEvent("tone_p_x_mmopenpay_open_ck", paramMap);
    }

    @Override
    public void initChannelInfo(TextView openButtonTextView, View feeLayout,
            TextView titleTextView, TextView subtitleTextView) {
        openButtonTextView.setText(R.string.one_payment_sign_btn_text);
        titleTextView.setText(R.string.one_payment_sign_title);
        subtitleTextView.setText(R.string.one_payment_sign_subtitle);
        // Also applies the 32dp top margin to the list.
        resetListLayoutParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View dialogView = super.onCreateView(inflater, container, savedInstanceState);
        // The show event is tracked after the base view is built, including when the view is
        // created again.
        Omega.trackEvent("tone_p_x_fcall_mmopenpay_sw", getTraceEventMap());
        return dialogView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or a tap outside cancels the dialog; this reports onFail just as the close
        // button does.
        super.onCancel(dialog);
        if (mCompleteCallback != null) {
            mCompleteCallback.onFail();
        }
    }

    @Override
    public void traceCloseBtnEvent() {
        Omega.trackEvent("tone_p_x_mmopenpay_close_ck", getTraceEventMap());
    }
}

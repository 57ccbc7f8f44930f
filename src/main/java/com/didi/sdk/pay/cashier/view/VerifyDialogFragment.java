/*
 * Verify variant of the pay dialog that adds a cash channel. A cash choice reports success
 * straight to a ParamsCompleteCallback and closes the dialog, while the other channels go to a
 * VerifyDialogPresenter. Selecting cash switches the open button to send-order text, and any other
 * channel restores mDefaultOpenBtnText. That field follows the latest non-empty button text from
 * initChannelInfo or refreshText.
 */
package com.didi.sdk.pay.cashier.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.presenter.IPayDialogPresenter;
import com.didi.sdk.pay.cashier.presenter.VerifyDialogPresenter;
import com.didi.sdk.payment.R;
import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

@Deprecated
public class VerifyDialogFragment extends PayDialogFragment {
    /**
     * Button text restored when a non-cash channel is selected: first the verify default, then any
     * non-empty text passed to refreshText.
     */
    private String mDefaultOpenBtnText;
    /**
     * Filled from the CASH argument before the base onCreateView calls getPresenter, so the
     * presenter receives the argument's value.
     */
    private boolean mCashFlag = false;

    @Override
    public String getItemHint(int channel) {
        if (channel == mPresenter.getWeChatChannel()) {
            return getString(R.string.one_payment_verify_wechat_item);
        } else if (channel == mPresenter.getAlipayChannel()) {
            return getString(R.string.one_payment_verify_alipay_item);
        } else if (channel == mPresenter.getCreditCardChannel()) {
            return getString(R.string.one_payment_verify_credit_card_item);
        } else if (channel == mPresenter.getCashChannel()) {
            return getString(R.string.one_payment_verify_cash_item);
        }
        return "";
    }

    @Override
    public IPayDialogPresenter getPresenter() {
        // Called from the base onCreateView after mCashFlag has been read.
        return new VerifyDialogPresenter(this, mCashFlag, getActivity());
    }

    @Override
    public void handleBindClick() {
        Map<String, Object> paramMap = getTraceEventMap();

        if (mCurrentChannel == mPresenter.getWeChatChannel()) {
            paramMap.put("option", "alipay");//添加获取绑定渠道方式
            mPresenter.openWeChat(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getAlipayChannel()) {
            paramMap.put("option", "we");
            mPresenter.openAlipay(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getCreditCardChannel()) {
            mPresenter.openCreditCard(this, mProductLine);
        } else if (mCurrentChannel == mPresenter.getCashChannel()) {
            // Only a ParamsCompleteCallback gets the cash result and closes the dialog; with a
            // plain CompleteCallback or none, the tap has no effect beyond tracking.
            if (mCompleteCallback != null) {
                if (mCompleteCallback instanceof ParamsCompleteCallback) {
                    ParamsCompleteCallback callback = (ParamsCompleteCallback) mCompleteCallback;
                    callback.onSuccess(mCurrentChannel, "");//现金情况下选中默认不绑定
                    closeDialogFragment();
                }
            }
        }
        Omega.trackEvent("tone_p_x_openpay_open_ck", paramMap);
    }

    @Override
    public void initChannelInfo(TextView openButtonTextView, View feeLayout,
            TextView titleTextView, TextView subtitleTextView) {
        mDefaultOpenBtnText = getString(R.string.one_payment_verify_btn_text);
        openButtonTextView.setText(mDefaultOpenBtnText);
        titleTextView.setText(R.string.one_payment_verify_title);
        subtitleTextView.setText(R.string.one_payment_verify_subtitle);
        resetListLayoutParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must come before the super call, which creates the presenter from this flag.
        mCashFlag = getArguments().getBoolean("CASH", false);
        View dialogView = super.onCreateView(inflater, container, savedInstanceState);
        Omega.trackEvent("tone_p_x_fcall_openpay_sw", getTraceEventMap());
        return dialogView;
    }

    @Override
    public void traceCloseBtnEvent() {
        Omega.trackEvent("tone_p_x_openpay_close_ck", getTraceEventMap());
    }

    @Override
    public void refreshText(String title, String subTitle, String btnText) {
        super.refreshText(title, subTitle, btnText);
        // Keeps the restore text equal to an argument or presenter override, so a later non-cash
        // selection does not revert to the built-in default.
        if (!TextUtils.isEmpty(btnText)) {
            mDefaultOpenBtnText = btnText;
        }
    }

    @Override
    public void setCurrentChannel(int channel) {
        mCurrentChannel = channel;
        // Example: selecting the cash row shows the send-order text; tapping WeChat afterwards
        // puts mDefaultOpenBtnText back.
        if (channel == mPresenter.getCashChannel()) {
            setOpenBtnText(getString(R.string.one_payment_verify_btn_send_order));
        } else {
            setOpenBtnText(mDefaultOpenBtnText);
        }
    }
}

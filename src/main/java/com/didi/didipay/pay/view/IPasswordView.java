/*
 * Contract for the password page, implemented by DidipayPasswordView. It covers callback wiring,
 * switching between the content, loading, success, error and result states, clearing input and
 * controlling the back button.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

public interface IPasswordView extends IPayBaseView {
    void setCallback(PasswordViewCallback callback);

    /*
     * 显示加载成功状态
     * */
    void showLoadingSuccess(String tipMsg);

    /**
     * Replaces the page with the payment result described by the response.
     */
    void showResult(DidipayResultInfoResponse basePayInfo);

    /**
     * In DidipayPasswordView, errorCode picks the button layout, and an empty confirm or
     * customer-service value falls back to the default text or hides that part.
     */
    void showError(int errorCode, String errorMsg, String confirm, String customerServiceName, String customerServicePhoneNum, DidipayErrorStateView.SingleListener singleClickedListener);

    /*
     * 显示loading状态
     * */
    void showLoading();

    /**
     * Shows either the error panel or the content panel and hides the loading state.
     */
    void showContentOrError(boolean isError);

    /*
     * 重置输入控件的输入状态
     * */
    void resetInput();

    /*
     * 设置控件是否可以回退
     * */
    void setBackAble(boolean back);

    /**
     * Takes a drawable resource id for the title's left icon.
     */
    void setCloseDrawable(int resId);

    /*
     * 显示主体内容（密码输入的页面）
     * */
    void showContent();
}

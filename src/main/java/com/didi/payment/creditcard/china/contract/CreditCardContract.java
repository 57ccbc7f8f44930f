/*
 * Defines the view and presenter roles for the credit card binding screen. The presenter receives
 * the session id, the submitted card parameters, cancellation and sign-config requests. The view
 * exposes its context and input, and displays pages, dialogs, messages, loading state and bind
 * results.
 */
package com.didi.payment.creditcard.china.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.china.model.AddCardQueryParam;

/**
 * Contract between the credit card view and its presenter.
 */
public interface CreditCardContract {
    /**
     * Display callbacks the presenter drives; showLoadingDialog and dismissLoadingDialog come as a
     * pair around work.
     */
    interface View {

        Context getContext();

        FragmentActivity getActivity();

        String getCardInput();

        void showAddCardPage(AddCardQueryParam param, String failReason);

        void showInfoDialog(String msg);

        void showMessage(String msg);

        void showNotice(String msg);

        void showResultPage(String url, String postData, String backUrl);

        void onAddCardSuccess(String payToken);

        void onBindResult(boolean isResultSuccess, String failReason);

        void showLoadingDialog(String msg);

        void dismissLoadingDialog();

    }

    /**
     * Actions the view triggers. cancelRequest aborts whatever submitCardInfo or requestSignConfig
     * started.
     */
    interface Presenter {

        void onSessionCreated(String sessionId);

        void submitCardInfo(AddCardQueryParam param);

        void cancelRequest();

        void requestSignConfig();

    }

}

/*
 * Prepay-page additions to the base pay-view callbacks: close, confirm, tab change by index,
 * retry, event logging, pay-info request and pay results.
 */
package com.didi.universal.pay.onecar.view.listener;

public interface UniversalPrepayViewListener extends UniversalPayViewBaseListener {

    void onPrepayClose();

    void onPrepayConfirm();

    void onPrepayTabChanged(int index);

    void onPrepayRetry();

    void doOmegaEvent(String event);

    void doGetPayInfo();

    void onPrepayResult(int resultCode, int methodId, String subChannelId);
}

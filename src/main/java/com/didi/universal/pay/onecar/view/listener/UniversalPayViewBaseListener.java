/*
 * Callbacks the pay view listeners share: state changes, cancel, failure and the view being shown.
 */
package com.didi.universal.pay.onecar.view.listener;

public interface UniversalPayViewBaseListener {

    /**
     * change state
     */
    void onPayStateChanged(int state, boolean isPreprocessed);

    void onPayCancel();

    void onPayFailed(int failType, String msg);

    void onViewShown();
}

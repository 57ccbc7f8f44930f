package com.didi.payment.hummer.listener;

/**
 * One callback, onCallTaxi, which receives a title string.
 */
public interface OnlyCallTaxiListener {
    void onCallTaxi(String title);
}

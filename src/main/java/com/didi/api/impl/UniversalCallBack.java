package com.didi.api.impl;

/** The end of a payment or prepay screen: paid, or left without paying. */
public interface UniversalCallBack {

    void onSuccess();

    void onCancel();
}

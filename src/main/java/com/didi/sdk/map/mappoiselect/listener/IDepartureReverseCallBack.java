/*
 * Three callbacks for a reverse request's start, success and failure, each taking one string.
 */
package com.didi.sdk.map.mappoiselect.listener;

public interface IDepartureReverseCallBack {
    void onReverseSuccess(String address);

    void onReverseFail(String errorno);

    void onReverseStart(String addr);
}

/*
 * Delivers a string result, or a failure code and message, or a detailed failure.
 */
package com.didi.safety.onesdk.callback;

public interface GlobalFppCallback {

    void onResult(String result);

    void onFailure(int code, String message);

    void onFailureDetail(int oneSdkCode, String desp, String oneFailure);
}

/*
 * Receives a payment outcome as one of three codes, plus message and data.
 */
package com.didi.pay;

public interface PayListener {
    int CODE_CANCEL = 0;
    int CODE_SUCCESS = 1;
    int CODE_FAILED = 2;

    void onPayResult(int code, String msg, Object data);
}

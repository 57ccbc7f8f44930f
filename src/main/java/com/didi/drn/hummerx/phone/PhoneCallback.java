/*
 * Reports a dial outcome: success, or an error code with message.
 */
package com.didi.drn.hummerx.phone;

interface PhoneCallback {
    void onSuccess();

    void onError(int code, String msg);
}

/*
 * Final outcome of makeCall: success, or an error code with message.
 */
package com.didi.drn.hummerx.vkvoip;

interface SecurityCallCallback {

    void onSuccess();

    void onError(int code, String msg);
}

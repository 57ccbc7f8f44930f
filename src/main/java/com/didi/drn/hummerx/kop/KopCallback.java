/*
 * Receives an operation's outcome: either a result object or an integer code with a message.
 */
package com.didi.drn.hummerx.kop;

public interface KopCallback {
    void onSuccess(Object result);
    void onError(int code, String msg);
}

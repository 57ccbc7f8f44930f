/*
 * Two-outcome asynchronous result: either a success value, or an integer error code with a
 * message.
 */
package com.didi.hummerx2.internal.http.callback;

public interface Callback<T> {
    void onSuccess(T response);

    void onFail(int errCode, String errMsg);
}

/*
 * Result callback: onSuccess receives the typed response, and onFail receives an HTTP status code
 * and a message.
 */
package com.didi.bike.services.passport;

public interface Callback<T> {
    void onSuccess(T response);

    void onFail(int httpStatusCode, String errMsg);
}

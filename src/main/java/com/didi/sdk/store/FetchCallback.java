package com.didi.sdk.store;

/**
 * The result of a fetch: the value, or an error number.
 */
public interface FetchCallback<T> {

    void onSuccess(T value);

    void onFail(int errorNo);
}

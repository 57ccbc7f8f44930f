package com.didi.sdk.app.delegate;

/**
 * Told of each delegate a manager loads, with the id its provider is registered under.
 */
public interface DelegateListener<T> {

    void onDelegate(String id, T delegate);
}

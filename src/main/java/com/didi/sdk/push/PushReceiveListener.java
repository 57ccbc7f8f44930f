package com.didi.sdk.push;

/**
 * Receives the messages of the {@link PushKey} it is registered for with
 * {@link PushClient#registerMessageListener}; called on the push connection's thread.
 */
public interface PushReceiveListener<T extends PushResponse> {
    void onReceive(T response);
}

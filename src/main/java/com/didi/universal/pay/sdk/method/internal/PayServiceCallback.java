/*
 * Reports a service call's outcome: a typed response on success, or a net-model Error on failure.
 */
package com.didi.universal.pay.sdk.method.internal;

import androidx.annotation.Keep;

@Keep
public interface PayServiceCallback<T> {

    void onSuccess(T response);

    void onFail(com.didi.universal.pay.sdk.net.model.Error response);
}

/*
 * Prepay result callback with untyped arguments and a Throwable on failure.
 */
package com.didi.universal.pay.sdk.method.internal;

import androidx.annotation.Keep;

@Keep
public interface PrepayCallback {
    void onSuccess(Object obj, Object o);

    void onFailure(Object obj, Throwable throwable);
}

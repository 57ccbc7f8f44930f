/*
 * Declares the failure report shared by payment-method callbacks: an error code, a non-null
 * message and an optional URL.
 */
package com.didi.payment.paymethod.open.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback {

    /**
     * 出错.
     * @param code
     * @param message
     */
    void onFailure(int code, @NonNull String message, @Nullable String pogUrl);

}

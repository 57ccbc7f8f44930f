/*
 * Declares three ways to start a payment: from an order map, from an activity plus a parameter
 * string, or from a parameter map, each taking a PayCallback.
 */
package com.didi.payment.paymethod.open;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.didi.payment.paymethod.open.callback.PayCallback;

import java.util.HashMap;

public interface IPayApi {

    void pay(final @NonNull HashMap<String, Object> payParams, final PayCallback callback);

    void payWithString(final @NonNull Activity activity, final @NonNull String payParams, final PayCallback callback);

    void payWithParams(final @NonNull HashMap<String, Object> payParams, final PayCallback callback);

}

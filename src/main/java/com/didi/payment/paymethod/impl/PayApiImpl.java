/*
 * Implements the three IPayApi payment entry points, taking an order map, an activity with a
 * parameter string, or a parameter map; as written each method returns at once without reading its
 * inputs or calling the callback.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.didi.payment.paymethod.open.IPayApi;
import com.didi.payment.paymethod.open.callback.PayCallback;

import java.util.HashMap;

public class PayApiImpl implements IPayApi {

    @Override
    public void pay(@NonNull final HashMap<String, Object> orderInfos, final PayCallback callback) {

    }

    @Override
    public void payWithString(@NonNull final Activity activity, @NonNull String payParams, final PayCallback callback) {

    }

    @Override
    public void payWithParams(@NonNull final HashMap<String, Object> params, final PayCallback callback) {

    }
}

/*
 * Lighter channel contract in which sign, cancel and query each take a map of named parameters and
 * report through a single Callback.
 */
package com.didi.payment.paymethod.sign.channel;

import androidx.annotation.NonNull;

import com.didi.payment.paymethod.open.callback.Callback;

import java.util.HashMap;

public interface ISimpleSignChannel {
    void sign(@NonNull HashMap<String, Object> params, @NonNull Callback callback);
    void cancelSign(@NonNull HashMap<String, Object> params, @NonNull Callback callback);
    void querySign(@NonNull HashMap<String, Object> params, @NonNull Callback callback);
}

/*
 * Callback that receives a PushMessage through onReceive.
 */
package com.didi.universal.pay.sdk.method.internal;

import androidx.annotation.Keep;

import com.didi.universal.pay.sdk.method.model.PushMessage;

@Keep
public interface PushReceiver {
    void onReceive(PushMessage pushMessage);
}

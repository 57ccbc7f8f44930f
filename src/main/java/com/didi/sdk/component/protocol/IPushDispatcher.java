package com.didi.sdk.component.protocol;

import android.content.Context;

/**
 * Hands a push that a system channel delivered (its text and channel name) to the message center.
 */
public interface IPushDispatcher {
    void dispatchMessageArrived(Context context, String message, String type);

    void dispatchMessageClicked(Context context, String message, String type);

    void dispatchMessagePassThrough(Context context, String message, String type);
}

/*
 * Callback for one push response of a chosen PushResponse subtype.
 */
package com.didi.sdk.push;

public interface PushMsgReceiveListener<T extends PushResponse> {
    void onReceive(T t);
}

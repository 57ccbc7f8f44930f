package com.didi.sdk.push.manager;

/**
 * Receives the pushes of one topic on one push channel.
 */
public interface DPushLisenter {
    String topic();

    void pushBody(DPushBody body);

    DPushType pushType();
}

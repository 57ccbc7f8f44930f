package com.didi.sdk.push.manager;

/**
 * The long-connection channel, as the push manager sends messages through it.
 */
public interface DiDiPushListener {
    void sendPushMessage(int type, byte[] data, byte[] seqIdOut, PushCallback callback);
}

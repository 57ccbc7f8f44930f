package com.didi.beatles.im.access.core;

/**
 * What the IM push side knows of the chat page: the session the open page shows (0 while none),
 * whose incoming messages are being read as they come.
 */
public final class IMPushEngine {

    public static volatile long holdMessageSessionId;

    private IMPushEngine() {
    }
}

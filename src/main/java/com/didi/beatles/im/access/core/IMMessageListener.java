package com.didi.beatles.im.access.core;

/** Told each time new messages have come in from the IM server. */
public interface IMMessageListener {

    void onMessageArrive();
}

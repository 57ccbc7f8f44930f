package com.didi.beatles.im.event;

/** A received message was held back as sensitive: its unique id. */
public class IMMessageHandleSensitiveReceiverEvent {

    public final String uniqMsgId;

    public IMMessageHandleSensitiveReceiverEvent(String uniqMsgId) {
        this.uniqMsgId = uniqMsgId;
    }
}

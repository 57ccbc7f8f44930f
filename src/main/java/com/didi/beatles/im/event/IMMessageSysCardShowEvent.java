package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;

/** A system card message was shown on the chat page. */
public class IMMessageSysCardShowEvent {

    public final IMMessage message;

    public IMMessageSysCardShowEvent(IMMessage message) {
        this.message = message;
    }
}

package com.didi.beatles.im.event;

/** The chat page of that session is to close. */
public class IMMessageDetailFinishEvent {

    public final long finishSessionId;

    public IMMessageDetailFinishEvent(long finishSessionId) {
        this.finishSessionId = finishSessionId;
    }
}

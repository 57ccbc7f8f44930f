package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;
import java.util.List;

/** Sent messages held back as sensitive. */
public class IMMessageHandleSensitiveSenderEvent {

    public final List<IMMessage> updateMessages;

    public IMMessageHandleSensitiveSenderEvent(List<IMMessage> updateMessages) {
        this.updateMessages = updateMessages;
    }
}

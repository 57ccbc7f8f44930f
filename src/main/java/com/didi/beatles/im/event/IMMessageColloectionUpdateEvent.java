package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;
import java.util.List;

/** Messages whose collected state changed. */
public class IMMessageColloectionUpdateEvent {

    public final List<IMMessage> updateMessages;

    public IMMessageColloectionUpdateEvent(List<IMMessage> updateMessages) {
        this.updateMessages = updateMessages;
    }
}

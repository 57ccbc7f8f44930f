package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;
import java.util.List;

/** Messages whose expired pictures were fetched again. */
public class IMMessageHandleExpiredPicEvent {

    public final List<IMMessage> updateMessages;

    public IMMessageHandleExpiredPicEvent(List<IMMessage> updateMessages) {
        this.updateMessages = updateMessages;
    }
}

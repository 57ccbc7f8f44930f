package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;
import java.util.List;

/** Messages the user has read, to tell the server. */
public class IMMessageUpdateReadStatusEvent {

    public final List<IMMessage> list;

    public IMMessageUpdateReadStatusEvent(List<IMMessage> list) {
        this.list = list;
    }
}

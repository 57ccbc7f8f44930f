package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;

/** The picture of that message is to be shown full size. */
public class IMViewImageEvent {

    public final IMMessage message;

    public IMViewImageEvent(IMMessage message) {
        this.message = message;
    }
}

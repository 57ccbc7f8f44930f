package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;

/** A message sent while its chat page was in the background, for the page to show. */
public class IMBackgroundSendMessage {

    public final IMMessage imMessage;

    public IMBackgroundSendMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}

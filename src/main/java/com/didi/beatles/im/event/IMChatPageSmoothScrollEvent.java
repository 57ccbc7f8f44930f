package com.didi.beatles.im.event;

/** The chat page's message list is to scroll by that height. */
public class IMChatPageSmoothScrollEvent {

    public final int scrollHeight;

    public IMChatPageSmoothScrollEvent(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }
}

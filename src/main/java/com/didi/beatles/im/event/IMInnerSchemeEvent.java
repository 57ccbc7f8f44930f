package com.didi.beatles.im.event;

/** An IM-internal link was opened: its action (such as /take_photo, /send_msg) and its data. */
public class IMInnerSchemeEvent {

    public final String action;
    public final Object data;

    public IMInnerSchemeEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}

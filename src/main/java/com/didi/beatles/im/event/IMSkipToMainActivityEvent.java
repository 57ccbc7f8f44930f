package com.didi.beatles.im.event;

/** The page at that url is to open. */
public class IMSkipToMainActivityEvent {

    public final String url;

    public IMSkipToMainActivityEvent(String url) {
        this.url = url;
    }
}

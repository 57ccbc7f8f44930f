package com.didi.beatles.im.protocol.host;

import com.didi.beatles.im.module.entity.IMSession;

/** What the chat page tells a "more" action when the user runs it: the session of the page. */
public class IMActionInvokeEnv {

    private final IMSession session;

    public IMActionInvokeEnv(IMSession session) {
        this.session = session;
    }

    public IMSession getSession() {
        return session;
    }
}

package com.didi.beatles.im.protocol.model;

import com.didi.beatles.im.module.entity.IMSession;

/** What the chat list tells a message card it draws: the session of the page. */
public class IMRenderCardEnv {

    private final IMSession session;

    public IMRenderCardEnv(IMSession session) {
        this.session = session;
    }

    public IMSession getSession() {
        return session;
    }
}

package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.List;

/** What the session module tells a listener about the chat sessions. */
public interface IMSessionCallback {

    /** The status of sessions changed. */
    void onSessionStatusUpdate(List<IMSession> sessions);

    /** The sessions as first loaded. */
    void onSessionLoad(List<IMSession> sessions);

    /** The result of an operation on sessions. */
    void onSessionOptionResult(List<IMSession> sessions, int optRet);
}

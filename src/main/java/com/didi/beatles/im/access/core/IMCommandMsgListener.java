package com.didi.beatles.im.access.core;

/** Hears the command messages of the IM channel: the event id, its content and the message id. */
public interface IMCommandMsgListener {

    void dispatchIMMessage(String eventId, String cont, long mid);
}

package com.didi.beatles.im.module;

import com.didi.beatles.im.api.entity.IMSendMessageResponse;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/** What the message module tells the page of one session about its messages. */
public interface IMMessageCallback {

    /** The session the page shows. */
    long getSid();

    /** Messages of the session read from the database; init for the first page the chat shows. */
    void onHistoryMessageLoad(List<IMMessage> messages, boolean init);

    /** Whether the peer read these messages: asked by the page ({@code pullRequest}) or reported by it. */
    void onReadStatusChange(List<IMMessage> messages, boolean pullRequest);

    /** Messages of the session that came in. */
    void onReceive(List<IMMessage> messages);

    /** A word the server recommends to answer with. */
    void onReceive(String recommend);

    /** A message of the session was sent, or its send failed ({@link IMMessage#STATUS_FAIL}). */
    void onSendStatusChanged(IMMessage message, int status, IMSendMessageResponse response);

    /** A message sent without being stored was sent, or its send failed. */
    void onSendStatusChangedNotInsertDb(IMMessage message, int status, IMSendMessageResponse response);
}

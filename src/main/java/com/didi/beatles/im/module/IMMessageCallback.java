package com.didi.beatles.im.module;

import com.didi.beatles.im.api.entity.IMSendMessageResponse;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/** What the message module tells the page of one session about its messages. */
public interface IMMessageCallback {

    /** Messages of the session read from the database; init for the first page the chat shows. */
    void onHistoryMessageLoad(List<IMMessage> messages, boolean init);

    /** A message of the session was sent, or its send failed ({@link IMMessage#STATUS_FAIL}). */
    void onSendStatusChanged(IMMessage message, int status, IMSendMessageResponse response);
}

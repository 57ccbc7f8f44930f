package com.didi.beatles.im.access.callback;

/** What a host that sends a message through the IM SDK is told once the send is over. */
public interface IMAccessSendMessageCallback {

    /**
     * @param errNo   0 when the message went out, else the error's number
     * @param content the message's content
     * @param errMsg  the error's text, null when the message went out
     */
    void onSendStatusChanged(int errNo, String content, String errMsg);
}

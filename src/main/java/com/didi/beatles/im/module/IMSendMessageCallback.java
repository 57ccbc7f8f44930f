package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMMessage;

/** What the message module tells the sender of one message once the server answered. */
public interface IMSendMessageCallback {

    void onError(String content, int errNo, String errMsg);

    void onSuccess(IMMessage message);
}

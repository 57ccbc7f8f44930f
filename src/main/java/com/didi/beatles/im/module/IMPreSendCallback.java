package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/** Told once messages to be sent are stored, before they are sent. */
public interface IMPreSendCallback {

    void insertSuccess(List<IMMessage> messages);
}

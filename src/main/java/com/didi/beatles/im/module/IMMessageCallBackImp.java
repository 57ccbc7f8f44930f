package com.didi.beatles.im.module;

import com.didi.beatles.im.api.entity.IMSendMessageResponse;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/** An {@link IMMessageCallback} that hears nothing until a page overrides what it needs. */
public abstract class IMMessageCallBackImp implements IMMessageCallback {

    @Override
    public void onHistoryMessageLoad(List<IMMessage> messages, boolean init) {
    }

    @Override
    public void onReadStatusChange(List<IMMessage> messages, boolean pullRequest) {
    }

    @Override
    public void onReceive(List<IMMessage> messages) {
    }

    @Override
    public void onReceive(String recommend) {
    }

    @Override
    public void onSendStatusChanged(IMMessage message, int status, IMSendMessageResponse response) {
    }

    @Override
    public void onSendStatusChangedNotInsertDb(IMMessage message, int status, IMSendMessageResponse response) {
    }
}

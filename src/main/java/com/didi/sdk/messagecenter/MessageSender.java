package com.didi.sdk.messagecenter;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.push.manager.DPushManager;
import com.squareup.wire.Message;

/**
 * Sends messages from the client to the server over the long connection. A message sent with a
 * unify id goes out as that type; one sent without goes to the dispatch server as a request that
 * gets no response. The callback learns the result the connection reports.
 */
class MessageSender {

    private static final MessageSender INSTANCE = new MessageSender();

    static MessageSender getInstance() {
        return INSTANCE;
    }

    void send(Message message) {
        send(message, null);
    }

    void send(int unifyID, Message message) {
        send(unifyID, message, null);
    }

    void send(Message message, PushCallback callback) {
        send(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), message, callback);
    }

    void send(int unifyID, Message message, final PushCallback callback) {
        if (message == null) {
            return;
        }
        DPushManager.getInstance().sendPushMessage(unifyID, message.toByteArray(), null,
                new com.didi.sdk.push.manager.PushCallback() {
                    @Override
                    public void onRequest(CallbackInfo info) {
                        if (callback != null) {
                            callback.onRequest(new PushCallback.CallbackInfo(info.retCode, info.msgType, info.seqId));
                        }
                    }
                });
    }
}

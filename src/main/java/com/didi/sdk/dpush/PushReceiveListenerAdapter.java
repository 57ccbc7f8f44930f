/*
 * Adapts an AbsPushRcvDataListener to the ThreadModePushRcvListener interface that PushClient
 * calls. It maps the listener's thread mode enum onto the push package's enum and turns every
 * incoming PushResponse into a byte array for the listener's onReceive.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushResponse;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.push.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.BinaryMsg;

/**
 * PushClient.Listener 的 适配器
 */
class PushReceiveListenerAdapter implements ThreadModePushRcvListener<PushResponse> {
    private AbsPushRcvDataListener listener;

    public PushReceiveListenerAdapter (AbsPushRcvDataListener listener) {
        this.listener = listener;
    }

    /**
     * 获取线程模式
     */
    @Override
    public ThreadMode getThreadMode() {
        // The switch converts between two different ThreadMode enums, from the dpush package to
        // the push package. A null listener or an unmatched mode falls back to MAIN.
        if (listener != null) {
            switch (listener.getThreadMode()) {
                case MAIN:
                    return ThreadMode.MAIN;
                case BACKGROUND:
                    return  ThreadMode.BACKGROUND;
                case ASYNC:
                    return  ThreadMode.ASYNC;
                default:
                    return ThreadMode.MAIN;
            }
        }
        return ThreadMode.MAIN;
    }

    /**
     * 收到新的推送信号
     */
    @Override
    public void onReceive(PushResponse pushResponse) {
        // With a null listener, nothing is built or delivered.
        if (listener != null) {
            byte[] originData = null;
            if (pushResponse instanceof ByteArrayPushResponse) {
                originData =  ((ByteArrayPushResponse) pushResponse).getOriginData();
            } else {
                // Any response that is not a ByteArrayPushResponse is treated as a
                // PushMsgResponse. Its type and payload are rewrapped in a BinaryMsg so that the
                // listener always gets serialized bytes in one format.
                PushMsg pushMsg = ((PushMsgResponse) pushResponse).getPushMsg();
                BinaryMsg.Builder msgBuilder = new BinaryMsg.Builder();
                msgBuilder.type(pushMsg.type);
                msgBuilder.payload(pushMsg.payload);
                BinaryMsg binaryMsg = msgBuilder.build();
                originData = binaryMsg.toByteArray();
            }
            listener.onReceive(originData);
        }
    }
}

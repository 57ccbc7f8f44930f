/*
 * Adapts a PushReceiverDataWithSeqIdListener to PushClient's ThreadModePushRcvListener. On each
 * push it gets the raw bytes and the response's seqId, parses the bytes into a tpush PushMsg, and
 * calls the listener's two-argument onReceive. The one-argument onReceive is final and empty in
 * that listener type, so this path is the only way data reaches it.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushResponse;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.push.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.PushMsg;
import com.squareup.wire.Wire;

import java.io.IOException;

/**
 * PushClient.Listener 的 适配器
 */
class PushReceiveWithSeqIdListenerAdapter implements ThreadModePushRcvListener<PushResponse> {
    private PushReceiverDataWithSeqIdListener listener;

    public PushReceiveWithSeqIdListenerAdapter (PushReceiverDataWithSeqIdListener listener) {
        this.listener = listener;
    }

    /**
     * 获取线程模式
     */
    @Override
    public ThreadMode getThreadMode() {
        // This is the same enum mapping as in the plain adapter. A null listener or an unmatched
        // mode gives MAIN.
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
        byte[] originData = null;
        if (pushResponse instanceof ByteArrayPushResponse) {
            originData =  ((ByteArrayPushResponse) pushResponse).getOriginData();
        } else {
            // A PushMsgResponse is serialized back to bytes so that both response kinds go through
            // the same parse step below.
            originData = ((PushMsgResponse) pushResponse).getPushMsg().toByteArray();
        }
        byte[] seqId = pushResponse.getSeqId();
        // The message is dropped, after a log call, unless both the data and the seqId are
        // non-empty.
        if (originData == null || originData.length == 0 || seqId == null || seqId.length == 0) {
            LogUtil.d(LogUtil.TPUSH_TAG, "TPushMsgDispatcher handleAppPushMessageReq data exception");
            return;
        }

        PushMsg pushMsg = null;
        try {
           // The bytes are decoded as the tpush PushMsg type. An IOException ends handling for
           // this message without reaching the listener.
           pushMsg = new Wire().parseFrom(originData, PushMsg.class);
        } catch (IOException e) {
            LogUtil.d(LogUtil.TPUSH_TAG, "TPushMsgDispatcher handleAppPushMessageReq PushMsg parse exception");
            e.printStackTrace();
            return;
        }

        if (pushMsg == null) {
            LogUtil.d(LogUtil.TPUSH_TAG, "TPushMsgDispatcher handleAppPushMessageReq PushMsg is null");
            return;
        }

        if (listener != null) {
            listener.onReceive(seqId, pushMsg);
        }

    }
}

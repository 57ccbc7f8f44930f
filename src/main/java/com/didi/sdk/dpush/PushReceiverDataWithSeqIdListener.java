package com.didi.sdk.dpush;

import com.didi.sdk.dpush.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.PushMsg;

/**
 *
 * GPUSH及TPUSH长连接消息接收回调
 *
 * 功能点：<br> 1.支持回调接收
 *         2.支持切换回调线程，默认回调在主线程  MAIN
 *          ThreadMode.MAIN：回调在主线程，
 *          ThreadMode.ASYNC：回调在 线程池中
 *          ThreadMode.BACKGROUND：回调在继承 Thread 类中
 */
public abstract class PushReceiverDataWithSeqIdListener extends AbsPushRcvDataListener {


    /**
     * 消息注册的时候需要定义监听
     * 因为该监听实例可被复用，故为了节约消息资源
     *
     * 例如：可以公用一个TPushReceiverDataListener的实例来监听 订单状态信息 以及 聊天信息
     *
     * @param msgType 需要监听的消息回调指令
     * @param payloadType 对于透传的具体的敲定。
     * @param threadMode 回调是在什么线程
     */
    public PushReceiverDataWithSeqIdListener(int msgType, int payloadType, ThreadMode threadMode) {
        // No shorter constructors exist, so subclasses must set msgType, payloadType and
        // threadMode explicitly.
        super(msgType, payloadType, threadMode);
    }

    /**
     * Final and empty so the byte-only callback can never be used; data arrives through the seq-id
     * overload.
     */
    @Override
    final public void onReceive(byte[] message) {
        //do nothing for this listener
    }

    /**
     * 追加一个后台给出的SeqId
     * @param seqId 某几个字节的字节数组
     * @param message
     */
    public abstract void onReceive(byte[] seqId, PushMsg message);
}

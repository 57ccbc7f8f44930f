package com.didi.sdk.dpush;

import com.didi.sdk.dpush.thread.ThreadMode;

/**
 * 长连接消息接收回调 抽象类
 * 功能点：<br>
 * 1.支持回调接收
 * 2.支持切换回调线程，默认回调在主线程
 *   支持线程池优化
 *   ThreadMode.MAIN：回调在主线程，
 *   ThreadMode.ASYNC：回调在 ThreadPool 线程池中
 *   ThreadMode.BACKGROUND：回调在继承 Thread 类中
 */
public abstract class AbsPushRcvDataListener {
    /**
     * With a message type of -1, the default constructor keeps a listener that is not tied to a
     * specific type.
     */
    public static final int DEFAULT_MSG_TYPE = -1;
    public static final int DEFAULT_PAYLOAD_TYPE = 0;
    /**
     * All three fields are final, so a listener's routing and thread mode are fixed once
     * constructed.
     */
    private final ThreadMode mThreadMode;
    private final int mMsgType;
    private final int mPayloadType;


    /**
     * onReceive 的具体的实现方法
     * @param originData 原始的Protobuf数据
     */
    abstract public void onReceive(byte[] originData);

    /**
     * 获取消息回调类型
     * @return 消息回调类型
     */
    public int getMsgType () {
        return mMsgType;
    }

    /**
     * 透传payload的类型
     * @return 透传payload的类型
     */
    public int getPayloadType () {
        return mPayloadType;
    }

    /**
     * 获取设置的回调线程模式，默认为主线程
     * @return 回调线程模式
     */
    public ThreadMode getThreadMode() {
        // A null thread mode passed to the constructor is returned as is; the adapters switch on
        // it.
        return mThreadMode;
    }

    /**
     * 消息注册的时候需要定义监听
     * 因为该监听实例可被复用，故为了节约消息资源
     *
     * 例如：可以公用一个AbsPushRcvDataListener的实例来监听 订单状态信息 以及 聊天信息
     *
     */
    public AbsPushRcvDataListener () {
        this(DEFAULT_MSG_TYPE);
    }

    /**
     * 消息注册的时候需要定义监听
     * 因为该监听实例可被复用，故为了节约消息资源
     *
     * 例如：可以公用一个AbsPushRcvDataListener的实例来监听 订单状态信息 以及 聊天信息
     *
     * @param msgType 需要监听的消息回调指令
     */
    public AbsPushRcvDataListener (int msgType) {
        this(msgType, DEFAULT_PAYLOAD_TYPE);
    }

    /**
     * 消息注册的时候需要定义监听
     * 因为该监听实例可被复用，故为了节约消息资源
     *
     * 例如：可以公用一个AbsPushRcvDataListener的实例来监听 订单状态信息 以及 聊天信息
     *
     * @param msgType 需要监听的消息回调指令
     * @param payloadType 对于透传的具体的敲定。
     */
    public AbsPushRcvDataListener (int msgType, int payloadType) {
        // Listeners default to main-thread callbacks unless a thread mode is given.
        this(msgType, payloadType, ThreadMode.MAIN);
    }

    /**
     * 消息注册的时候需要定义监听
     * 因为该监听实例可被复用，故为了节约消息资源
     *
     * 例如：可以公用一个AbsPushRcvDataListener的实例来监听 订单状态信息 以及 聊天信息
     *
     * @param msgType 需要监听的消息回调指令
     * @param payloadType 对于透传的具体的敲定。
     * @param threadMode 回调是在什么线程
     */
    public AbsPushRcvDataListener (int msgType, int payloadType, ThreadMode threadMode) {
        // The constructors chain down to this one, so defaults are -1, 0 and MAIN.
        this.mThreadMode = threadMode;
        mMsgType = msgType;
        mPayloadType = payloadType;
    }


}

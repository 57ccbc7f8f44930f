/*
 * Eager singleton front for push receive handling. It delegates every call to a
 * PushRecvDataManagerImplV2 that it creates once in its private constructor. Callers register or
 * unregister listeners here, and the implementation links them to PushClient.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.tpush.protobuf.PushMsg;

import java.util.concurrent.ExecutorService;

public class PushRecvDataManager {

    private static PushRecvDataManager INSTANCE = new PushRecvDataManager();
    private PushRecvDataManagerInterface mPushRecvManagerImpl;

    private PushRecvDataManager() {
        mPushRecvManagerImpl = new PushRecvDataManagerImplV2();
    }

    public static PushRecvDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取内部使用的线程池，供外界执行一些耗时操作
     *
     * @return 线程池
     */
    public ExecutorService getExecutorService() {
        // This returns whatever the current implementation supplies.
        return mPushRecvManagerImpl.getExecutorService();
    }

    /**
     * The processid argument is passed on as the implementation's pushType parameter.
     */
    public void handleReceiveData(int processid, int type, byte[] realData, byte[] businessData) {
        mPushRecvManagerImpl.handleReceiveData(processid, type, realData, businessData);
    }

    public void handleReceiveDataWithSeqId(int processid, int type, byte[] businessData, PushMsg pushMsg) {
        mPushRecvManagerImpl.handleReceiveDataWithSeqId(processid, type, businessData, pushMsg);
    }

    /**
     * Registering the same listener again replaces its adapter, and the earlier adapter is
     * unregistered from PushClient.
     */
    public void regRcvDataListener(AbsPushRcvDataListener listener) {
        mPushRecvManagerImpl.regRcvDataListener(listener);
    }

    /**
     * This is the seq-id counterpart of regRcvDataListener. Registering the same listener again
     * replaces its adapter in the same way.
     */
    public void regRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        mPushRecvManagerImpl.regRcvDataWithSeqIdListener(listener);
    }

    public void unRegRcvDataListener(AbsPushRcvDataListener listener) {
        mPushRecvManagerImpl.unRegRcvDataListener(listener);
    }

    public void unRegRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        mPushRecvManagerImpl.unRegRcvDataWithSeqIdListener(listener);
    }
}
